/*
 * Paints a Color cell as a plain swatch in that colour, with no text.
 */
package io.github.norvovel.swing.inspector.renderers;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The whole cell is a swatch of the colour.
 */
public class ColorRenderer extends DefaultTableCellRenderer {
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Passing null clears the text. The background is set afterwards because the superclass
        // sets its own colours.
        super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
        setBackground((Color) value);
        return this;
    }
}
