/*
 * Exercises TargetLocator.getTarget's selector forms on a tree whose root panel holds a form
 * panel, which in turn holds a label and an ok button. "$" reads a public field of the holder
 * object, and a bare name finds a component by its name or returns null. A leading ":" walks a
 * path from the root by names, [index], "..", or the [content] macro. A missing step in a path
 * throws IllegalArgumentException, and an index past the end throws IndexOutOfBoundsException.
 */
package io.github.norvovel.swing.core;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class TargetLocatorTest {
    /**
     * Names the component and returns it, so the tree can be built inline.
     */
    private static <T extends Component> T named(T component, String name) {
        component.setName(name);
        return component;
    }

    /**
     * The class and its field are public so that the "$field" selector can read the field through
     * reflection.
     */
    public static class Holder {
        public Component field;
    }

    @Test
    void selectorsResolveFieldsNamesPathsAndMacros() {
        JPanel root = new JPanel();
        JPanel form = named(new JPanel(), "form");
        JButton ok = named(new JButton(), "ok");
        form.add(named(new JLabel(), "label"));
        form.add(ok);
        root.add(form);
        Holder holder = new Holder();
        holder.field = ok;

        assertSame(ok, TargetLocator.getTarget("$field", root, holder));
        assertSame(ok, TargetLocator.getTarget("ok", root, holder));
        assertNull(TargetLocator.getTarget("missing", root, holder));
        assertSame(ok, TargetLocator.getTarget(":form/ok", root, holder));
        // The label was added first at index 0, so index 1 is the button.
        assertSame(ok, TargetLocator.getTarget(":form/[1]", root, holder));
        // Each ".." climbs one parent, from ok to form and then to root.
        assertSame(root, TargetLocator.getTarget(":form/ok/../..", root, holder));
        assertThrows(IllegalArgumentException.class, () -> TargetLocator.getTarget(":form/missing", root, holder));
        // form has only two children, so index 2 is out of range.
        assertThrows(IndexOutOfBoundsException.class, () -> TargetLocator.getTarget(":form/[2]", root, holder));

        JFrame frame = new JFrame();
        JButton inFrame = named(new JButton(), "ok");
        frame.add(inFrame);
        // [content] steps into the frame's content pane, where frame.add placed the button.
        assertSame(inFrame, TargetLocator.getTarget(":[content]/ok", frame, holder));
        frame.dispose();
    }
}
