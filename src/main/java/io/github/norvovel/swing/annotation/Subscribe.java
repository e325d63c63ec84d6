/*
 * Method annotation, kept at run time, naming a target selector and an event name, both required.
 */
package io.github.norvovel.swing.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
@java.lang.annotation.Target(ElementType.METHOD)
public @interface Subscribe {
    String target();
    String event();
}
