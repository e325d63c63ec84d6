/*
 * Checks that a TreeExpansionAdapter or InputMethodAdapter subclass overriding one callback hears
 * only that callback.
 */
package io.github.norvovel.swing.adapters;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.InputMethodEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;

import org.junit.jupiter.api.Test;

class AdaptersTest {
    @Test
    void subclassesOverrideOnlyTheCallbacksTheyNeed() {
        List<String> seen = new ArrayList<>();
        JTree tree = new JTree();
        tree.addTreeExpansionListener(new TreeExpansionAdapter() {
            @Override
            public void treeExpanded(TreeExpansionEvent event) {
                seen.add("expanded");
            }
        });
        tree.expandRow(1);
        // The collapse reaches the inherited treeCollapsed, which must add nothing.
        tree.collapseRow(1);

        JTextField field = new JTextField();
        field.addInputMethodListener(new InputMethodAdapter() {
            @Override
            public void caretPositionChanged(InputMethodEvent event) {
                seen.add("caret");
            }
        });
        // The text-change event goes to the inherited callback and must be silent, unlike the
        // caret event after it.
        field.dispatchEvent(new InputMethodEvent(field, InputMethodEvent.INPUT_METHOD_TEXT_CHANGED, null, null));
        field.dispatchEvent(new InputMethodEvent(field, InputMethodEvent.CARET_POSITION_CHANGED, null, null));
        assertEquals(List.of("expanded", "caret"), seen);
    }
}
