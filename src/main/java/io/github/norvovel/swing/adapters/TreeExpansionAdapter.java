/*
 * No-op TreeExpansionListener, so a subclass overrides only the callback it needs and the other
 * ignores its event.
 */
package io.github.norvovel.swing.adapters;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

public class TreeExpansionAdapter implements TreeExpansionListener {
    @Override
    public void treeExpanded(TreeExpansionEvent event) {

    }

    @Override
    public void treeCollapsed(TreeExpansionEvent event) {

    }
}
