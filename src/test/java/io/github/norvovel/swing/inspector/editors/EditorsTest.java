/*
 * Tests the inspector's cell editors on their own, with no table behind them. Each test starts an
 * editor on an old value, types text into the JTextField it returns, and reads getCellEditorValue.
 * Bad text brings up an error dialog. valueAfterError answers that dialog through TestDialogs and
 * records its message, and the editor returns the old value, or null in the case of the character
 * editor.
 */
package io.github.norvovel.swing.inspector.editors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import io.github.norvovel.swing.TestDialogs;

import java.awt.Insets;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class EditorsTest {
    /**
     * Error messages in the order their dialogs appeared.
     */
    private final List<Object> messages = new ArrayList<>();

    /**
     * Reads the editor's value while TestDialogs closes the error dialog that appears and hands
     * back its message.
     */
    private Object valueAfterError(javax.swing.CellEditor editor) throws Exception {
        return TestDialogs.answer(editor::getCellEditorValue, dialog -> messages.add(TestDialogs.closeMessage(dialog)));
    }

    @Test
    void numberEditorNarrowsToItsTypeAndKeepsTheOldValueOnBadText() throws Exception {
        NumberCellEditor editor = new NumberCellEditor(Byte.class);
        // The table is null, the row is 0, the column is 1, and the old value is 5.
        JTextField field = (JTextField) editor.getTableCellEditorComponent(null, (byte) 5, false, 0, 1);
        field.setText("300");
        // 300 does not fit in a byte, and narrowing keeps the low 8 bits, so 300 - 256 = 44.
        assertEquals((byte) 44, editor.getCellEditorValue());
        field.setText("abc");
        // "abc" fails to parse, so the old value 5 comes back after the dialog.
        assertEquals((byte) 5, valueAfterError(editor));
        assertEquals(List.of("Invalid number format."), messages);
    }

    @Test
    void characterEditorTakesOneCharacterOnly() throws Exception {
        CharacterCellEditor editor = new CharacterCellEditor();
        JTextField field = (JTextField) editor.getTableCellEditorComponent(null, 'a', false, 0, 1);
        field.setText("");
        // Empty text yields null without any dialog; the single message checked below confirms
        // that no dialog appeared here.
        assertNull(editor.getCellEditorValue());
        field.setText("xy");
        // Two characters are an error, and the result is null rather than the old 'a'.
        assertNull(valueAfterError(editor));
        assertEquals(List.of("Input must be a single character."), messages);
    }

    @Test
    void geometryEditorParsesItsNumbersAndKeepsTheOldValueOnBadText() throws Exception {
        GeometryEditor editor = new GeometryEditor(Rectangle.class);
        Rectangle old = new Rectangle(1, 2, 3, 4);
        JTextField field = (JTextField) editor.getTableCellEditorComponent(null, old, false, 0, 1);
        // The rectangle is shown as x, y, width and height joined by ", ".
        assertEquals("1, 2, 3, 4", field.getText());
        // Spaces around the numbers and commas are ignored.
        field.setText(" 5,6 , 7, 8");
        assertEquals(new Rectangle(5, 6, 7, 8), editor.getCellEditorValue());
        // Too few numbers and a non-number each show one dialog, and each keeps the old rectangle.
        field.setText("5, 6");
        assertEquals(old, valueAfterError(editor));
        field.setText("5, x, 7, 8");
        assertEquals(old, valueAfterError(editor));
        assertEquals(2, messages.size());

        // The same editor also handles Insets, with the four numbers taken in the Insets
        // constructor order: top, left, bottom and right.
        GeometryEditor insets = new GeometryEditor(Insets.class);
        ((JTextField) insets.getTableCellEditorComponent(null, new Insets(0, 0, 0, 0), false, 0, 1)).setText("1, 2, 3, 4");
        assertEquals(new Insets(1, 2, 3, 4), insets.getCellEditorValue());
    }
}
