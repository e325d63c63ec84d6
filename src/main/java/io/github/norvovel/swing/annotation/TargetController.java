/*
 * Field annotation, kept at run time, pairing a required string value with a required controller
 * class.
 */
package io.github.norvovel.swing.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
@java.lang.annotation.Target(ElementType.FIELD)
public @interface TargetController {
    String value();
    Class<?> controller();
}
