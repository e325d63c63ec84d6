/*
 * Table cell editor for numeric wrapper types that uses a locale-formatted text field. Each edit
 * first loads the cell's value. When editing stops, getCellEditorValue commits the text and
 * converts the parsed number to the wrapper type given at construction. If parsing fails, it falls
 * back to the starting value.
 */
package io.github.norvovel.swing.inspector.editors;

import java.awt.Component;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.AbstractCellEditor;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class NumberCellEditor extends AbstractCellEditor implements TableCellEditor {
    private final JFormattedTextField formattedField = new JFormattedTextField(NumberFormat.getInstance());
    private final Class<?> type;
    /**
     * The value the cell held when editing began, returned when the text cannot be parsed or
     * commits to something that is not a Number.
     */
    private Object currentValue;

    public NumberCellEditor(Class<?> numberType) {
        this.type = numberType;
        // On focus loss, valid text is committed and invalid text reverts to the last value.
        formattedField.setFocusLostBehavior(JFormattedTextField.COMMIT_OR_REVERT);
        // Pressing Enter in the field ends the edit, which makes the table ask for
        // getCellEditorValue.
        formattedField.addActionListener(e -> fireEditingStopped());
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        this.currentValue = value;
        formattedField.setValue(value);
        return formattedField;
    }

    @Override
    public Object getCellEditorValue() {
        try {
            formattedField.commitEdit();
            Object value = formattedField.getValue();
            if (value instanceof Number number) {
                return convertToType(number, type);
            }
        } catch (ParseException e) {
            JOptionPane.showMessageDialog(formattedField, "Invalid number format.", "Error", JOptionPane.ERROR_MESSAGE);
            return currentValue;
        }
        // Reached when the committed value is not a Number.
        return currentValue;
    }

    // Convert the parsed number to the correct type
    private Object convertToType(Number num, Class<?> targetType) {
        if (targetType.equals(Integer.class)) {
            return num.intValue();
        } else if (targetType.equals(Long.class)) {
            return num.longValue();
        } else if (targetType.equals(Float.class)) {
            return num.floatValue();
        } else if (targetType.equals(Double.class)) {
            return num.doubleValue();
        } else if (targetType.equals(Short.class)) {
            return num.shortValue();
        } else if (targetType.equals(Byte.class)) {
            return num.byteValue();
        }
        return num; // default return if type is unknown
    }
}
