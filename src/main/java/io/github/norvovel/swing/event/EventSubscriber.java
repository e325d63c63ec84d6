/*
 * Scans the target's public methods for the first add...Listener whose single interface parameter
 * declares a method named by the event. It then registers a dynamic proxy of that interface, which
 * forwards only that method's arguments to the consumer. The connection it returns removes that
 * same proxy through the matching remove...Listener. Every successful connection is announced to
 * the controller through Arcana.fire with EVENT_ADDED before it is returned.
 */
package io.github.norvovel.swing.event;

import io.github.norvovel.swing.Arcana;
import io.github.norvovel.swing.annotation.Event;

import java.awt.Component;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.function.Consumer;

/**
 * Connects a listener method, named by the event, to a component through the component's own
 * add...Listener and remove...Listener methods.
 */
public class EventSubscriber {
    /**
     * getMethods gives no fixed order, so when two listener interfaces of the target declare the
     * same name, which one wins is not fixed. For a JButton and "actionPerformed", the match is
     * addActionListener.
     */
    public EventConnection subscribe(Component target, Object controller, Consumer<Object[]> listener, String event) {
        for (Method add : target.getClass().getMethods()) {
            Class<?>[] params = add.getParameterTypes();
            if (!add.getName().matches("add\\w+Listener") || params.length != 1 || !params[0].isInterface()
                    || Arrays.stream(params[0].getMethods()).noneMatch(m -> m.getName().equals(event))) {
                continue;
            }
            Class<?> type = params[0];
            // Only the named method reaches the listener, the interface's other methods do nothing.
            Object proxy = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (self, method, args) -> switch (method.getName()) {
                // equals and hashCode are answered by identity, so a remove method that searches
                // by equals finds this proxy. Listener methods are void, so the default branch
                // yields null.
                case "equals" -> self == args[0];
                case "hashCode" -> System.identityHashCode(self);
                case "toString" -> type.getSimpleName() + " for " + event;
                default -> {
                    if (method.getName().equals(event)) {
                        listener.accept(args);
                    }
                    yield null;
                }
            });
            try {
                // Dropping "add" maps addActionListener to removeActionListener. The lookup comes
                // before add.invoke, so a component without the remover throws before anything is
                // registered.
                Method remove = target.getClass().getMethod("remove" + add.getName().substring(3), type);
                add.invoke(target, proxy);
                EventConnection connection = () -> {
                    try {
                        remove.invoke(target, proxy);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("Cannot disconnect " + event, e);
                    }
                };
                Arcana.fire(controller, Event.EVENT_ADDED, connection);
                return connection;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot connect " + event, e);
            }
        }
        // Reached only when no add method matched, as for the "noSuchEvent" that ArcanaTest
        // expects to be refused.
        throw new IllegalArgumentException("No listener of " + target.getClass().getName() + " declares " + event);
    }
}
