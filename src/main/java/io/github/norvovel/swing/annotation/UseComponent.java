/*
 * Type annotation, kept at run time, pairing a required tag string with a required component
 * class.
 */
package io.github.norvovel.swing.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
@java.lang.annotation.Target(ElementType.TYPE)
public @interface UseComponent {
    String tag();
    Class<?> component();
}
