/*
 * Runtime-retained annotation for methods and constructors, carrying a moduleName string that
 * defaults to DEFAULT_MODULE when omitted.
 */
package com.fenrorel.nfc.util.aop.log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 日志注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD,ElementType.CONSTRUCTOR})
public @interface LogAnno {

    public String moduleName() default "DEFAULT_MODULE";

}
