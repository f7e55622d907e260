package com.calbedor.plugin.uchuang.kerkee.bridge;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotation used for JS bridge
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface KerkeeMethod {

}
