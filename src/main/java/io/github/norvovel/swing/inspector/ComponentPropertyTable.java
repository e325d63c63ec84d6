/*
 * Picks the renderer and editor of a value cell per row rather than per column. It asks the
 * ComponentTableModel for the row's property type, boxes primitives, and looks up the table's
 * defaults for that class. Enum types get a new EnumEditor on each call.
 */
package io.github.norvovel.swing.inspector;

import io.github.norvovel.swing.inspector.editors.EnumEditor;

import java.lang.invoke.MethodType;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * A ComponentTableModel's table: each value cell is rendered and edited by what is registered for
 * its row's property type, so one column holds many types.
 */
public class ComponentPropertyTable extends JTable {
    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        // getDefaultRenderer falls back through superclasses, so an unregistered type still gets
        // the Object renderer.
        return isValueColumn(column) ? getDefaultRenderer(getPropertyType(row)) : super.getCellRenderer(row, column);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public TableCellEditor getCellEditor(int row, int column) {
        if (!isValueColumn(column)) {
            return super.getCellEditor(row, column);
        }
        Class<?> type = getPropertyType(row);
        return type.isEnum() ? new EnumEditor(type) : getDefaultEditor(type);
    }

    private boolean isValueColumn(int column) {
        // Converted to a model index so that dragging columns does not move which one is the value
        // column.
        return convertColumnIndexToModel(column) == 1;
    }

    // primitives boxed, so an int property finds the Integer editor
    private Class<?> getPropertyType(int row) {
        // The row is converted too, so a sorted view still asks about the right property. Example:
        // int becomes Integer, while a class type is unchanged.
        Class<?> type = ((ComponentTableModel) getModel()).getPropertyType(convertRowIndexToModel(row));
        return MethodType.methodType(type).wrap().returnType();
    }
}
