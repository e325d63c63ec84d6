/*
 * Table cell editor for Character values that uses a centred text field; only an entry of exactly
 * one character becomes a Character.
 */
package io.github.norvovel.swing.inspector.editors;

import javax.swing.DefaultCellEditor;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class CharacterCellEditor extends DefaultCellEditor {
    public CharacterCellEditor() {
        super(new JTextField());
        JTextField textField = (JTextField) getComponent();
        textField.setHorizontalAlignment(SwingConstants.CENTER);
    }

    @Override
    public Object getCellEditorValue() {
        String text = ((JTextField) getComponent()).getText();
        // Typing "a" yields 'a'. Typing "ab" shows an error dialog and yields null, and empty text
        // also yields null.
        if (text.length() == 1) {
            return text.charAt(0);
        } else if (text.length() > 1) {
            JOptionPane.showMessageDialog(getComponent(), "Input must be a single character.", "Error", JOptionPane.ERROR_MESSAGE);
            return null;
        }
        return null;
    }
}
