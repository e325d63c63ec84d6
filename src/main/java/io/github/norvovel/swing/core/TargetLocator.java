/*
 * Resolves a selector string to a Swing component, relative to a root component and a controller
 * object. getTarget dispatches on the first character: '$' reads a public field of the controller,
 * ':' walks a slash-separated path from the root, and any other selector searches the descendants
 * by name. Before a path is walked, it is expanded so that shorthand segments like [content]
 * become real steps. Each step then moves to the parent, to the content pane, to a child by index
 * or to a child by name.
 */
package io.github.norvovel.swing.core;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.swing.RootPaneContainer;

public class TargetLocator {
    /**
     * Bracketed text containing no digits, such as [content], counts as a macro, while [2] is left
     * to the index pattern.
     */
    public static final Pattern TARGET_MACRO_PATTERN = Pattern.compile("\\[\\D+]");
    public static final Pattern TARGET_INDEX_PATTERN = Pattern.compile("\\[\\d+]");
    public static final String CONTENT_PANE_SHORTENER = "[content]";
    // A frame's, dialog's or window's panes have no names to walk by, so this step asks the
    // RootPaneContainer for its content pane.
    public static final String CONTENT_PANE_EXPANDED = "contentPane";

    /**
     * Leading characters that getTarget uses to choose field, path or name lookup, along with the
     * path separator.
     */
    public static final char TARGET_FIELDS = '$';
    public static final char TARGET_PATH_SEPARATOR = '/';
    public static final char TARGET_PATH = ':';

    /**
     * Only the exact [content] segment has an expansion; every other segment is returned
     * unchanged.
     */
    private static String expandName(String name) {
        if (name.equals(CONTENT_PANE_SHORTENER)) {
            return CONTENT_PANE_EXPANDED;
        }
        return name;
    }

    /**
     * Splits on '/' and re-expands until no segment looks like a macro. For example,
     * "a/[content]/b" becomes [a, contentPane, b]. A bracketed name with no expansion keeps
     * matching, so it ends in the exception after 100 passes.
     */
    private static List<String> expandTarget(String target) {
        // split drops trailing empty strings but keeps leading and inner ones, so "a//b" keeps an
        // empty segment, which is then looked up as a child named by the empty string.
        List<String> pre = List.of(target.split(Character.toString(TARGET_PATH_SEPARATOR))); // initial pass
        final int MAX_PASSES = 100;
        int passCount = 0;
        while (true) {
            if (++passCount > MAX_PASSES) {
                throw new IllegalStateException("Macro expansion exceeded maximum depth.");
            }

            boolean needsAnotherPass = false;
            List<String> next = new ArrayList<>();

            for (String part : pre) {
                String expanded = expandName(part);
                // Splitting again lets an expansion that contains '/' turn into several segments.
                String[] items = expanded.split(Character.toString(TARGET_PATH_SEPARATOR));

                for (String item : items) {
                    if (TARGET_MACRO_PATTERN.matcher(item).matches()) {
                        needsAnotherPass = true;
                    }
                    next.add(item);
                }
            }

            if (!needsAnotherPass) {
                return next;
            }

            pre = next;
        }
    }

    /**
     * Adds descendants in pre-order: each child and then its whole subtree, before moving to the
     * next sibling.
     */
    private static void getDescendants0(Container container, List<Component> descendants) {
        Objects.requireNonNull(descendants);
        for (Component child : container.getComponents()) {
            descendants.add(child);
            if (child instanceof Container childContainer) {
                getDescendants0(childContainer, descendants);
            }
        }
    }

    private static Component getTargetFromField(String target, Component givenComponent, Object controller) {
        try {
            Class<?> controllerClass = controller.getClass();
            // The name after '$' must be a public field, because getField finds only public
            // fields, inherited ones included; givenComponent is not used here.
            Field field = controllerClass.getField(target.substring(1));
            field.setAccessible(true);
            Object object = field.get(controller);
            // A null field value also fails this check and throws.
            if (!(object instanceof Component component)) {
                throw new IllegalArgumentException("Target's type is not an instance of Component");
            }
            return component;
        } catch (NoSuchFieldException e) {
            throw new RuntimeException("Target cannot be found", e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Target cannot be accessed", e);
        }
    }

    private static Component getTargetFromPath(String target, Component givenComponent) {
        target = target.substring(1); // remove :
        // A bare ':' selects the root itself.
        if (target.isEmpty()) return givenComponent;

        List<String> path = expandTarget(target);

        Component component = givenComponent;
        for (int i = 0; i < path.size(); i++) {
            String name = path.get(i);
            if (component instanceof Container container) {
                Component[] children = container.getComponents();
                Component child = null;
                // '..' moves to the parent; at the top the parent is null, so the not-found check
                // below throws.
                if (name.equals("..")) {
                    child = component.getParent();
                } else if (name.equals(CONTENT_PANE_EXPANDED) && component instanceof RootPaneContainer rootPaneContainer) {
                    // Only RootPaneContainers reach this branch; on any other container,
                    // contentPane falls through to the name lookup.
                    child = rootPaneContainer.getContentPane();
                } else if (TARGET_INDEX_PATTERN.matcher(name).matches()) {
                    // For [3], the brackets are dropped and 3 is parsed; digits beyond the int
                    // range make parseInt throw NumberFormatException.
                    int index = Integer.parseInt(name.substring(1, name.length() - 1));
                    // exceptions will be thrown if index is out of bounds
                    Objects.checkIndex(index, children.length);
                    child = children[index];
                } else for (Component c : children) {
                    // The loop does not break, so among children with the same name the last one
                    // wins, and a child with a null name never matches.
                    if (name.equals(c.getName())) {
                        child = c;
                    }
                }
                if (child == null) {
                    throw new IllegalArgumentException("Child " + name + " not found on " + target + "; " + path);
                }
                component = child;
            } else if (i < path.size() - 1) {
                // the child in the path cannot possibly be a component (for our use case)
                // because the child is not the last path
                throw new IllegalArgumentException("Referencing a child that isn't a Container: " + name + " from " + target + "; " + path);
            }
        }
        // Returns the last component reached; for ":a/.." the walk goes from the root to child a
        // and back to a's parent, the root.
        return component;
    }

    /**
     * The given container itself is never a candidate, and when several descendants share a name,
     * the one first in pre-order is kept; unnamed components are keyed by class name and hash
     * code.
     */
    private static Component findFirstTargetByName(String target, Container givenComponent) {
        List<Component> allComponents = new ArrayList<>();
        getDescendants0(givenComponent, allComponents);
        Map<String, Component> nameToComponent = allComponents.stream().collect(Collectors.toMap(k -> {
            String name = k.getName();
            return name != null ? name : k.getClass().getName() + "@" + k.hashCode();
        }, v -> v, (first, second) -> first));
        // Returns null, not an exception, when no descendant has that name.
        return nameToComponent.get(target);
    }

    public static Component getTarget(String target, Component givenComponent, Object controller) {
        // A blank selector, including one of only whitespace, returns the root unchanged.
        if (target.isBlank()) return givenComponent;

        if (target.startsWith(Character.toString(TARGET_FIELDS))) {
            // controller's field
            return getTargetFromField(target, givenComponent, controller);
        } else if (target.startsWith(Character.toString(TARGET_PATH))) {
            // ../.. or name/name
            return getTargetFromPath(target, givenComponent);
        } else { // fallback, name
            // Name search needs a Container root; a null root also fails this check and throws.
            if (givenComponent instanceof Container container) {
                return findFirstTargetByName(target, container);
            }
            throw new IllegalArgumentException("Given component is not a container.");
        }
    }
}
