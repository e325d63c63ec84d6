package io.github.norvovel.swing.event;

/**
 * One listener registered on one component, as EventSubscriber made it.
 */
public interface EventConnection {
    // removes the listener from its component
    void disconnect();
}
