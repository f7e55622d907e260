/*
 * Serializable record of one user's id, name, picture URL and status flags in public fields.
 */
package com.calbedor.plugin.uchuang.bean.owner;

import java.io.Serializable;

public class UserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Boxed Long, so it is null when unset.
     */
    public Long userid;

    public String name;

    public String maxpic;

    public boolean isnewspfvuser;

    public int iscarowner;

    public int isbusinessauth;

    public String mycarname;
}
