package com.calbedor.plugin.uchuang.bean;

import java.io.Serializable;

/**
 * Base of the media beans (play addresses) kept as plain serializable data.
 */
public class CommonEntity implements Serializable {
    private static final long serialVersionUID = 1L;
}
