/*
 * Edits a Color cell through a button tinted with the current colour. A click opens a modal
 * JColorChooser seeded with that colour. Whether the user picks or cancels, editing then stops, so
 * the table stores getCellEditorValue.
 */
package io.github.norvovel.swing.inspector.editors;

import io.github.norvovel.swing.inspector.ElementInspector;

import java.awt.Color;
import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * A button in the cell opens a JColorChooser, and the colour picked there is the cell's new value.
 */
public class ColorEditor extends AbstractCellEditor implements TableCellEditor {
    private final JButton button = new JButton();
    /**
     * Set when editing starts and replaced only by a picked colour.
     */
    private Color color;

    public ColorEditor() {
        button.addActionListener(e -> {
            // Cancelling the chooser keeps the old colour.
            Color picked = JColorChooser.showDialog(button, ResourceBundle.getBundle(ElementInspector.class.getName()).getString("editor.color.title"), color);
            if (picked != null) {
                color = picked;
            }
            // Stopping even on cancel means the table writes the unchanged colour back through the
            // setter.
            fireEditingStopped();
        });
    }

    @Override
    public Object getCellEditorValue() {
        return color;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // A null value leaves the button with no background of its own.
        color = (Color) value;
        button.setBackground(color);
        return button;
    }
}
