/*
 * Drives Arcana end to end on real, unshown Swing components. It checks lifecycle order, @Target
 * and @Connection injection, @Subscribe and manual subscriptions, disconnection and detaching on
 * destroy, nested controllers through @TargetController, the @UseComponent fallback, and the
 * refusal of an unknown event name.
 */
package io.github.norvovel.swing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.norvovel.swing.annotation.Connection;
import io.github.norvovel.swing.annotation.Subscribe;
import io.github.norvovel.swing.annotation.Target;
import io.github.norvovel.swing.annotation.TargetController;
import io.github.norvovel.swing.annotation.UseComponent;
import io.github.norvovel.swing.event.EventConnection;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class ArcanaTest {
    /**
     * Sets the name that the annotations' strings refer to.
     */
    private static <T extends Component> T named(T component, String name) {
        component.setName(name);
        return component;
    }

    /**
     * Records each lifecycle callback so the test can check their order.
     */
    static class FormController extends Controller {
        final List<String> lifecycle = new ArrayList<>();
        final List<ActionEvent> clicks = new ArrayList<>();
        int entered;
        EventConnection entering;

        @Target("text")
        public JTextField text;
        @Connection("ok")
        public EventConnection okConnection;

        @Override
        protected void onPreInject() {
            lifecycle.add("preInject");
        }

        @Override
        protected Component onLoadUI() {
            lifecycle.add("loadUI");
            JPanel panel = new JPanel();
            panel.add(named(new JTextField(), "text"));
            panel.add(named(new JButton(), "ok"));
            return panel;
        }

        @Override
        protected void onPostUILoad(Component ui) {
            lifecycle.add("postUILoad");
        }

        @Override
        protected void onPostInject() {
            lifecycle.add("postInject");
            // Subscribing works here because injection is finished and the UI is loaded.
            entering = subscribe("text", "actionPerformed", args -> entered++);
        }

        @Subscribe(target = "ok", event = "actionPerformed")
        public void ok(ActionEvent e) {
            clicks.add(e);
        }
    }

    @Test
    void createInjectsAndSubscribesThenDestroyDisconnects() {
        FormController controller = Arcana.create(FormController.class);
        assertEquals(List.of("preInject", "loadUI", "postUILoad", "postInject"), controller.lifecycle);
        assertSame(controller.$("text"), controller.text);
        // The @Subscribe connection made during injection comes first, and the one made in
        // onPostInject second.
        assertEquals(List.of(controller.okConnection, controller.entering), controller.eventConnections);

        JPanel parent = new JPanel();
        // Gives the UI a parent so the test can see destroy detach it.
        parent.add(controller.ui);
        JButton ok = (JButton) controller.$("ok");
        // doClick and postActionEvent notify the action listeners synchronously, so the counts are
        // ready on the next line.
        ok.doClick();
        controller.text.postActionEvent();
        assertSame(ok, controller.clicks.get(0).getSource());
        assertEquals(1, controller.entered);

        // After destroy both listeners are gone, so the counts stay at 1 and the parent is empty.
        controller.destroy();
        ok.doClick();
        controller.text.postActionEvent();
        assertEquals(1, controller.clicks.size());
        assertEquals(1, controller.entered);
        assertEquals(0, parent.getComponentCount());
    }

    /**
     * Has its own onLoadUI, yet as the field of HolderController it receives the form panel
     * instead, which shows a given UI replaces UI_LOAD.
     */
    static class ButtonController extends Controller {
        @Target("ok")
        public JButton ok;

        @Override
        protected Component onLoadUI() {
            return new JPanel();
        }
    }

    static class HolderController extends Controller {
        @TargetController(value = "form", controller = ButtonController.class)
        public ButtonController form;

        @Override
        protected Component onLoadUI() {
            JPanel panel = new JPanel();
            JPanel form = named(new JPanel(), "form");
            form.add(named(new JButton(), "ok"));
            panel.add(form);
            return panel;
        }
    }

    @Test
    void targetControllerGetsTheSelectedComponentAsItsUI() {
        HolderController holder = Arcana.create(HolderController.class);
        assertSame(holder.$("form"), holder.form.ui);
        assertSame(holder.$("ok"), holder.form.ok);
    }

    /**
     * Declares no onLoadUI, and the test asserts its UI is the tagged JPanel.
     */
    @UseComponent(tag = "panel", component = JPanel.class)
    static class TaggedController extends Controller {
    }

    @Test
    void useComponentMakesTheUIWhenNoneIsLoaded() {
        Component ui = Arcana.create(TaggedController.class).ui;
        assertInstanceOf(JPanel.class, ui);
        assertEquals("panel", ui.getName());
    }

    @Test
    void unknownEventIsRefused() {
        FormController controller = Arcana.create(FormController.class);
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> controller.subscribe("ok", "noSuchEvent", args -> { }));
        assertTrue(e.getMessage().contains("noSuchEvent"));
    }
}
