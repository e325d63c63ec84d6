/*
 * Edits a geometry value as comma-separated text, starting from the renderer's text. On stop, the
 * text is split on commas, trimmed and parsed as ints, then built into the configured type when
 * the count matches: two for Dimension and Point, four for Rectangle and Insets. Any other outcome
 * shows a modal error dialog and returns the value editing began with, so the property keeps it.
 */
package io.github.norvovel.swing.inspector.editors;

import io.github.norvovel.swing.inspector.ElementInspector;
import io.github.norvovel.swing.inspector.renderers.GeometryRenderer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.DefaultCellEditor;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Edits a Dimension, Point, Rectangle or Insets as its numbers, in the order GeometryRenderer
 * shows them.
 */
public class GeometryEditor extends DefaultCellEditor {
    /**
     * Fixed at construction, so each geometry type needs its own editor.
     */
    private final Class<?> type;
    private Object currentValue;

    public GeometryEditor(Class<?> geometryType) {
        super(new JTextField());
        this.type = geometryType;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // Kept as the fallback when the text cannot be parsed.
        this.currentValue = value;
        return super.getTableCellEditorComponent(table, GeometryRenderer.toText(value), isSelected, row, column);
    }

    @Override
    public Object getCellEditorValue() {
        // With a JTextField, the superclass value is the field's text.
        String text = (String) super.getCellEditorValue();
        try {
            // Example: "3, 4" gives [3, 4]. "3,4," also gives [3, 4], since split drops trailing
            // empty strings. "3,,4" and an empty text throw NumberFormatException.
            int[] n = Arrays.stream(text.split(",")).map(String::trim).mapToInt(Integer::parseInt).toArray();
            if (n.length == 2 && type == Dimension.class) {
                return new Dimension(n[0], n[1]);
            } else if (n.length == 2 && type == Point.class) {
                return new Point(n[0], n[1]);
            } else if (n.length == 4 && type == Rectangle.class) {
                return new Rectangle(n[0], n[1], n[2], n[3]);
            } else if (n.length == 4 && type == Insets.class) {
                // Same top, left, bottom, right order as GeometryRenderer writes.
                return new Insets(n[0], n[1], n[2], n[3]);
            }
        } catch (NumberFormatException e) {
            // told below, like a wrong count of numbers
        }
        ResourceBundle bundle = ResourceBundle.getBundle(ElementInspector.class.getName());
        JOptionPane.showMessageDialog(getComponent(), bundle.getString("editor.geometry.invalid"), bundle.getString("editor.error"), JOptionPane.ERROR_MESSAGE);
        return currentValue;
    }
}
