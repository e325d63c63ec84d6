/*
 * Renders a character value centred in its cell.
 */
package io.github.norvovel.swing.inspector.renderers;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * The character, centred as CharacterCellEditor shows it.
 */
public class CharacterRenderer extends DefaultTableCellRenderer {
    public CharacterRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
    }
}
