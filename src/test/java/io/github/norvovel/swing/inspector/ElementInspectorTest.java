/*
 * Drives an ElementInspector against a live frame that holds a button, a text field and a password
 * field. Every step runs on the event dispatch thread through onEdt. The test finds the
 * inspector's tree and property table by their type, selects components through the tree, and
 * edits properties through the table's cell editors, then checks that each change reached the real
 * component. It also checks the highlight layer that the inspector installs as the frame's content
 * pane and the pixels of the preview. Finally it checks that disposing the inspector puts the
 * original content pane back.
 */
package io.github.norvovel.swing.inspector;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.norvovel.swing.TestDialogs;
import io.github.norvovel.swing.inspector.editors.CharacterCellEditor;
import io.github.norvovel.swing.inspector.editors.ColorEditor;
import io.github.norvovel.swing.inspector.editors.EnumEditor;
import io.github.norvovel.swing.inspector.editors.GeometryEditor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.function.Consumer;

import javax.swing.DropMode;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLayer;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

class ElementInspectorTest {
    private final JButton button = new JButton("OK");
    private final JTextField text = new JTextField("text");
    private final JPasswordField password = new JPasswordField("secret");
    /**
     * These are set inside the first onEdt block and read by the later ones; invokeAndWait
     * finishes each block before the next one starts.
     */
    private JFrame frame;
    private ElementInspector inspector;
    private JTree tree;
    private ComponentPropertyTable table;

    /**
     * Unlike Runnable, this lets a step throw checked exceptions.
     */
    private interface EdtStep {
        void run() throws Exception;
    }

    /**
     * invokeAndWait blocks the test thread until the step is done. A checked exception is wrapped
     * in IllegalStateException, and an assertion failure is an Error, so it skips the catch and
     * still reaches the test through invokeAndWait.
     */
    private static void onEdt(EdtStep step) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            try {
                step.run();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /**
     * A depth-first search in pre-order that tests the component itself first and returns the
     * first match, or null when there is none.
     */
    private static <T> T find(Component component, Class<T> type) {
        if (type.isInstance(component)) {
            return type.cast(component);
        }
        // A component that is not a Container gets an empty array, which ends the search down that
        // branch.
        for (Component child : component instanceof Container container ? container.getComponents() : new Component[0]) {
            T found = find(child, type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Finds a component's node in the inspector's tree by identity. The cast assumes that every
     * node in the model is a ComponentNode.
     */
    private static TreeNode nodeOf(TreeNode node, Component component) {
        if (((ComponentTreeModel.ComponentNode) node).getComponent() == component) {
            return node;
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            TreeNode found = nodeOf(node.getChildAt(i), component);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void select(Component component) {
        ComponentTreeModel model = (ComponentTreeModel) tree.getModel();
        // The selection path must run from the root to the node, so getPathToRoot builds it.
        tree.setSelectionPath(new TreePath(model.getPathToRoot(nodeOf((TreeNode) model.getRoot(), component))));
    }

    /**
     * Column 0 holds the property name and column 1 holds its value. A property that has no row
     * fails the test at once.
     */
    private int row(String property) {
        for (int row = 0; row < table.getRowCount(); row++) {
            if (property.equals(table.getValueAt(row, 0))) {
                return row;
            }
        }
        throw new AssertionError("no row for " + property);
    }

    /**
     * Opens the value cell, checks the editor's class, and feeds the input to the editor
     * component. It then commits with stopCellEditing, unless the input has already ended editing
     * itself.
     */
    private void edit(String property, Class<?> editorType, Consumer<Component> input) {
        assertTrue(table.editCellAt(row(property), 1), property);
        assertInstanceOf(editorType, table.getCellEditor());
        input.accept(table.getEditorComponent());
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
    }

    /**
     * Paints the component onto an image filled beforehand with the given background, so
     * see-through areas compare equal. It returns width times height RGB ints in row-major order.
     */
    private static int[] pixels(Component component, Color background, Dimension size) {
        BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(background);
        g.fillRect(0, 0, size.width, size.height);
        component.paint(g);
        g.dispose();
        return image.getRGB(0, 0, size.width, size.height, null, 0, size.width);
    }

    @Test
    void inspectsAndEditsTheLiveWindow() throws Exception {
        // A one-slot array, because the lambda can only capture an effectively final local; it
        // keeps the content pane from before the inspector wraps it.
        Container[] contentPane = new Container[1];
        onEdt(() -> {
            frame = new JFrame();
            JPanel panel = new JPanel();
            button.setName("ok");
            panel.add(button);
            panel.add(text);
            panel.add(password);
            frame.add(panel);
            // Captured before the inspector exists, so it holds the frame's own content pane.
            contentPane[0] = frame.getContentPane();
            frame.pack();
            frame.setVisible(true);
            inspector = new ElementInspector(frame);
            inspector.setVisible(true);
            tree = find(inspector.getContentPane(), JTree.class);
            table = find(inspector.getContentPane(), ComponentPropertyTable.class);
            select(button);
            assertEquals("OK", table.getValueAt(row("text"), 1));
        });
        // The sleep happens on the test thread, so the event dispatch thread stays free to run the
        // inspector's queued updates before the next block.
        Thread.sleep(300);
        onEdt(() -> {
            // the timer's updates keep the selection, and the highlight and the preview follow it
            assertSame(button, ((ComponentTreeModel.ComponentNode) tree.getSelectionPath().getLastPathComponent()).getComponent());
            // The inspector has swapped the frame's content pane for a JLayer.
            JLayer<?> layer = (JLayer<?>) frame.getContentPane();
            // The highlight must equal the button's bounds converted into the layer's coordinates.
            assertEquals(SwingUtilities.convertRectangle(button.getParent(), button.getBounds(), layer), ((HighlightLayer) layer.getUI()).highlightBounds);
            // The preview is the bottom component of the split pane on the right.
            Component preview = ((JSplitPane) find(inspector.getContentPane(), JSplitPane.class).getRightComponent()).getBottomComponent();
            // Both are painted at the button's size over the same background, and every pixel must
            // match.
            assertArrayEquals(pixels(button, preview.getBackground(), button.getSize()), pixels(preview, preview.getBackground(), button.getSize()));

            // Plain properties use the table's default Object editor, so the editor's class is
            // compared rather than an instance.
            edit("text", table.getDefaultEditor(Object.class).getClass(), editor -> ((JTextField) editor).setText("Go"));
            // GeometryEditor turns "120, 40" into Dimension(120, 40), which is checked further
            // down.
            edit("preferredSize", GeometryEditor.class, editor -> ((JTextField) editor).setText("120, 40"));
            // The click turns enabled from true to false.
            edit("enabled", table.getDefaultEditor(Boolean.class).getClass(), editor -> ((JCheckBox) editor).doClick());
            // The color editor is only opened here; pressing its button shows a dialog, which is
            // handled in the next step.
            assertTrue(table.editCellAt(row("background"), 1));
            assertInstanceOf(ColorEditor.class, table.getCellEditor());
        });
        // The first argument clicks the editor's button, and the second sets MAGENTA in the
        // chooser and confirms it with the dialog's default button.
        TestDialogs.answer(() -> {
            ((JButton) table.getEditorComponent()).doClick();
            return null;
        }, dialog -> {
            ((JColorChooser) dialog.getContentPane().getComponent(0)).setColor(Color.MAGENTA);
            dialog.getRootPane().getDefaultButton().doClick();
        });
        onEdt(() -> {
            assertEquals("Go", button.getText());
            assertEquals(new Dimension(120, 40), button.getPreferredSize());
            assertFalse(button.isEnabled());
            assertEquals(Color.MAGENTA, button.getBackground());

            select(password);
            // echoChar is a char, so it gets CharacterCellEditor, and "#" becomes '#'.
            edit("echoChar", CharacterCellEditor.class, editor -> ((JTextField) editor).setText("#"));
            assertEquals('#', password.getEchoChar());
            select(text);
            // dropMode is an enum, so EnumEditor offers its constants in a combo box.
            edit("dropMode", EnumEditor.class, editor -> ((JComboBox<?>) editor).setSelectedItem(DropMode.INSERT));
            assertEquals(DropMode.INSERT, text.getDropMode());

            inspector.dispose();
            // Disposing the inspector must restore the content pane that was captured at the
            // start.
            assertSame(contentPane[0], frame.getContentPane());
            frame.dispose();
        });
    }
}
