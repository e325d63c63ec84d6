/*
 * Method annotation, kept at run time, tying a method to one Event stage; Controller marks its
 * lifecycle methods with it.
 */
package io.github.norvovel.swing.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
@java.lang.annotation.Target(ElementType.METHOD)
public @interface Lifecycle {
    Event value();
}
