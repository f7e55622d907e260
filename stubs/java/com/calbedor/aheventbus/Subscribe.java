/** Stand-in for the host library's Subscribe (com.calbedor.aheventbus): marks a one-argument public method that receives posted events of its parameter type. */
package com.calbedor.aheventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    ThreadMode threadMode() default ThreadMode.POSTING;
}
