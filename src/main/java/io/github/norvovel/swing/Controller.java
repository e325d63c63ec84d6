/*
 * Base class for controllers whose public final lifecycle methods are each marked with @Lifecycle
 * and forward to a protected hook that subclasses may override. Every hook is empty except
 * onLoadUI, which returns null. postUILoad stores the loaded component in ui, and $, select and
 * subscribe resolve selectors against that root. eventAdded records each connection so that
 * destroy can disconnect them all before it clears its state.
 */
package io.github.norvovel.swing;

import io.github.norvovel.swing.annotation.Event;
import io.github.norvovel.swing.annotation.Lifecycle;
import io.github.norvovel.swing.core.TargetLocator;
import io.github.norvovel.swing.event.EventConnection;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public abstract class Controller {
    @Lifecycle(Event.PRE_INJECT)
    public final void preInject() {
        onPreInject();
    }

    @Lifecycle(Event.UI_LOAD)
    public final Component loadUI() {
        return onLoadUI();
    }

    @Lifecycle(Event.POST_UI_LOAD)
    public final void postUILoad(Component ui) {
        // ui is assigned before onPostUILoad runs, so selector lookups made inside the hook
        // already see the loaded root.
        this.ui = ui;
        onPostUILoad(ui);
    }

    @Lifecycle(Event.POST_INJECT)
    public final void postInject() {
        onPostInject();
    }

    @Lifecycle(Event.DESTROY)
    public final void destroy() {
        // onDestroy runs first, while ui and the connection list are still intact.
        onDestroy();
        // Every connection recorded through eventAdded is disconnected before ui is passed to
        // Arcana.destroyUI and cleared.
        for (EventConnection connection : eventConnections) {
            connection.disconnect();
        }
        Arcana.destroyUI(ui);
        ui = null;
        // destroys the internal eventConnection collection, mark for GC
        eventConnections.clear();
        // After this, any later eventAdded call fails with NullPointerException on the null list.
        eventConnections = null;
    }

    @Lifecycle(Event.EVENT_ADDED)
    public final void eventAdded(EventConnection connection) {
        // The connection is stored before onEventAdded runs, so the hook already finds it in
        // eventConnections.
        eventConnections.add(connection);
        onEventAdded(connection);
    }

    // selects a component
    protected Component $(String selector) {
        // Lookups use ui as the root, and ui stays null until postUILoad sets it.
        return TargetLocator.getTarget(selector, ui, this);
    }

    protected Component select(String selector) {
        return $(selector);
    }

    protected EventConnection subscribe(String target, String event, Consumer<Object[]> listener) {
        // The target goes through select, so it follows the same selector rules as $.
        return Arcana.SUBSCRIBER.subscribe(select(target), this, listener, event);
    }

    protected void onPreInject() {

    }

    protected Component onLoadUI() {
        return null;
    }

    protected void onPostUILoad(Component ui) {

    }

    protected void onPostInject() {

    }

    protected void onDestroy() {

    }

    protected void onEventAdded(EventConnection connection) {

    }

    // just a collection for connections
    // no need for the complexities of a connector
    public List<EventConnection> eventConnections = new ArrayList<>();
    /**
     * Root component of this controller, set by postUILoad and cleared to null by destroy.
     */
    public Component ui;
}
