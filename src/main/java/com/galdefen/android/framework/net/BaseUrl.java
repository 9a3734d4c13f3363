/*
 * Declares a deprecated annotation for classes, kept at runtime so reflection can read its one
 * required string value.
 */
package com.galdefen.android.framework.net;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Deprecated
public @interface BaseUrl {
    String value();
}
