/*
 * Marker annotation without members, kept at runtime so reflection can detect it.
 */
package com.calbedor.plugin.uchuang.JHybrid.bridge;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface JHybridMethod {

}
