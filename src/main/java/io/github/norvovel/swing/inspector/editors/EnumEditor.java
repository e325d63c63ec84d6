/*
 * Table cell editor that offers every constant of one enum class in a combo box. It preselects the
 * cell's current value when editing starts and hands back whatever item is selected when editing
 * ends.
 */
package io.github.norvovel.swing.inspector.editors;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class EnumEditor<E extends Enum<E>> extends AbstractCellEditor implements TableCellEditor {
    private final JComboBox<E> combo;

    public EnumEditor(Class<E> enumClass) {
        this.combo = new JComboBox<>(enumClass.getEnumConstants());
    }

    @Override
    public Object getCellEditorValue() {
        return combo.getSelectedItem();
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        combo.setSelectedItem(value);
        return combo;
    }
}
