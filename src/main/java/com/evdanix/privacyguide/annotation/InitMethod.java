/*
 * Marker for methods that stays visible at runtime through reflection, with two defaulted
 * settings: a threading flag and an integer priority.
 */
package com.evdanix.privacyguide.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface InitMethod {

    /**
     * 该方法在子线程中执行
     */
    boolean isAsync() default false;

    /**
     * 该方法执行的优先级
     */
    int priority() default 0;
}
