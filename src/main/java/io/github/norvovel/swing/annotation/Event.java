/*
 * Names the lifecycle stages that a @Lifecycle method can be tied to.
 */
package io.github.norvovel.swing.annotation;

public enum Event {
    PRE_INJECT,
    UI_LOAD,
    POST_UI_LOAD,
    POST_INJECT,
    DESTROY, EVENT_ADDED,
}
