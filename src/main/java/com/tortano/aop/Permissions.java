/*
 * Runtime-retained method annotation; PermissionsAspect reads value() and runs the method only
 * after all listed permissions are granted.
 */
package com.tortano.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 方法执行前需要的权限,由 {@link PermissionsAspect} 申请
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Permissions {

    String[] value();
}
