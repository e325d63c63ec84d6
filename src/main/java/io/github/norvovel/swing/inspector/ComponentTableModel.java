/*
 * Exposes one component's readable bean properties as rows. The list comes from
 * ComponentPropertyHelper once per setComponent, while column 1 reads the live value on every
 * call. Only value cells of properties with a setter are editable. An edit goes through the helper
 * and then refreshes its row, so the table shows whatever the setter actually kept.
 */
package io.github.norvovel.swing.inspector;

import java.awt.Component;
import java.beans.PropertyDescriptor;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * A row for each readable property of one component: its name, then its current value.
 */
public class ComponentTableModel extends AbstractTableModel {
    private final ComponentPropertyHelper helper;
    private Component component;
    /**
     * Empty until setComponent runs, so the row count starts at 0.
     */
    private List<PropertyDescriptor> properties = List.of();

    public ComponentTableModel(Component component, ComponentPropertyHelper helper) {
        this.helper = helper;
        setComponent(component);
    }

    // null leaves no rows
    public void setComponent(Component component) {
        // The property list is replaced without firing a table event here.
        this.component = component;
        properties = component == null ? List.of() : helper.getProperties(component);
    }

    public Class<?> getPropertyType(int row) {
        return properties.get(row).getPropertyType();
    }

    @Override
    public int getRowCount() {
        return properties.size();
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public String getColumnName(int column) {
        // Header text comes from ElementInspector.BUNDLE under column.property and column.value.
        return ElementInspector.BUNDLE.getString(column == 0 ? "column.property" : "column.value");
    }

    @Override
    public Object getValueAt(int row, int column) {
        PropertyDescriptor property = properties.get(row);
        return column == 0 ? property.getName() : helper.getValue(component, property);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return column == 1 && properties.get(row).getWriteMethod() != null;
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        // Only column 1 is editable, so the column is not checked. Refreshing the row makes a
        // refused value show as the old one again.
        helper.setValue(component, properties.get(row), value);
        fireTableRowsUpdated(row, row);
    }
}
