/*
 * Writes geometry values as comma-separated numbers that GeometryEditor parses back.
 */
package io.github.norvovel.swing.inspector.renderers;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a Dimension, Point, Rectangle or Insets as the text GeometryEditor reads.
 */
public class GeometryRenderer extends DefaultTableCellRenderer {
    // "w, h", "x, y", "x, y, w, h" and "top, left, bottom, right"
    public static String toText(Object geometry) {
        return switch (geometry) {
            case Dimension d -> d.width + ", " + d.height;
            case Point p -> p.x + ", " + p.y;
            case Rectangle r -> r.x + ", " + r.y + ", " + r.width + ", " + r.height;
            case Insets i -> i.top + ", " + i.left + ", " + i.bottom + ", " + i.right;
            // Null and any other type give an empty text.
            case null, default -> "";
        };
    }

    @Override
    protected void setValue(Object value) {
        // Called by the superclass each time a cell is rendered.
        setText(toText(value));
    }
}
