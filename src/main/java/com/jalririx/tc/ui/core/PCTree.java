package com.jalririx.tc.ui.core;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

/**
 * Tree control for browsing property containers.
 */
public class PCTree extends JTree {
    /**
     * Adds nothing to JTree; all content and events come from the given model.
     */
    public PCTree(TreeModel treemdl) {
        super(treemdl);
    }

}
