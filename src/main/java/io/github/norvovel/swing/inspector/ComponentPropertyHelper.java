/*
 * Introspects a component's class as a JavaBean, lists the properties that have a getter, and
 * reads or writes one property by reflective calls. A failed read gives null and a refused write
 * gives a logged warning, so one bad property does not break the table showing the rest.
 */
package io.github.norvovel.swing.inspector;

import java.awt.Component;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.Arrays;
import java.util.List;

/**
 * Reads a component's bean properties and sets them through their setters.
 */
public class ComponentPropertyHelper {
    private final System.Logger logger = System.getLogger(ComponentPropertyHelper.class.getName());

    // the readable properties, by name
    public List<PropertyDescriptor> getProperties(Component component) {
        try {
            return Arrays.stream(Introspector.getBeanInfo(component.getClass()).getPropertyDescriptors())
                    .filter(property -> property.getReadMethod() != null)
                    .toList();
        } catch (IntrospectionException e) {
            throw new IllegalArgumentException("Cannot read the properties of " + component, e);
        }
    }

    /**
     * A getter that fails, such as locationOnScreen on a hidden component, gives null.
     */
    public Object getValue(Component component, PropertyDescriptor property) {
        try {
            // A getter that throws does so as InvocationTargetException, which is a
            // ReflectiveOperationException and so yields null.
            return property.getReadMethod().invoke(component);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /**
     * A value the setter refuses is logged, and the component keeps its old one.
     */
    public void setValue(Component component, PropertyDescriptor property, Object value) {
        try {
            // Needs a setter. ComponentTableModel allows edits only on such rows, and a value of
            // the wrong type lands in the IllegalArgumentException branch.
            property.getWriteMethod().invoke(component, value);
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            logger.log(System.Logger.Level.WARNING, "Cannot set " + property.getName() + " to " + value, e);
        }
    }
}
