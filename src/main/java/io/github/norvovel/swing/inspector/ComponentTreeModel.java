/*
 * Serves the window's component tree on demand. Every call that needs children asks the container
 * for its current components and wraps each one in a new node. Because nodes are rebuilt on each
 * ask, a node's identity rests only on the wrapped component, which is what lets JTree match paths
 * across asks.
 */
package io.github.norvovel.swing.inspector;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * The inspected window's component tree, read live: a node's children are its component's
 * children as they are when the tree asks.
 */
public class ComponentTreeModel extends DefaultTreeModel {
    public ComponentTreeModel(Window window) {
        // The root wraps the window and has no parent.
        super(new ComponentNode(window, null));
    }

    /**
     * Nodes are equal when they wrap the same component, so paths made on another ask still select
     * and expand the same rows.
     */
    public static class ComponentNode implements TreeNode {
        private final Component component;
        private final ComponentNode parent;

        public ComponentNode(Component component, ComponentNode parent) {
            this.component = component;
            this.parent = parent;
        }

        public Component getComponent() {
            return component;
        }

        private List<ComponentNode> getChildren() {
            // Non-containers have no children, and a container with none is still a leaf.
            Component[] children = component instanceof Container container ? container.getComponents() : new Component[0];
            return Stream.of(children).map(child -> new ComponentNode(child, this)).toList();
        }

        @Override
        public TreeNode getChildAt(int childIndex) {
            // Each call rebuilds the full list, so an index taken from an earlier getChildCount
            // can be out of range if the container changed in between.
            return getChildren().get(childIndex);
        }

        @Override
        public int getChildCount() {
            return getChildren().size();
        }

        @Override
        public TreeNode getParent() {
            return parent;
        }

        @Override
        public int getIndex(TreeNode node) {
            // indexOf uses equals, so a node from an earlier ask is still found. It gives -1 once
            // the component has left this parent.
            return getChildren().indexOf(node);
        }

        @Override
        public boolean getAllowsChildren() {
            // A container with no children allows children yet is a leaf.
            return component instanceof Container;
        }

        @Override
        public boolean isLeaf() {
            return getChildCount() == 0;
        }

        @Override
        public Enumeration<? extends TreeNode> children() {
            return Collections.enumeration(getChildren());
        }

        @Override
        public boolean equals(Object other) {
            // The parent is not compared, only the component by reference.
            return other instanceof ComponentNode node && node.component == component;
        }

        @Override
        public int hashCode() {
            // Identity hash, consistent with the reference equality above.
            return System.identityHashCode(component);
        }

        @Override
        public String toString() {
            String name = component.getName();
            // Example: javax.swing.JButton (ok) for a button named ok, or the bare class name for
            // an unnamed one.
            return component.getClass().getName() + (name != null ? " (" + name + ")" : "");
        }
    }
}
