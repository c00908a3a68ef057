/*
 * Shows the layout contents model as a tree with its root hidden, editable labels and a mouse
 * handler for context menus. selectObject selects a node by asking the model for the node's path
 * from the root.
 */
package com.pribelor.analyzer.template;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class LayoutContentsTree extends JTree
{

    /**
     * @param layoutContentsTreeModel
     */
    public LayoutContentsTree(TreeModel layoutContentsTreeModel)
    {
        super(layoutContentsTreeModel);
        setRootVisible(false);
        setShowsRootHandles(true);
        setEditable(true);
        addMouseListener(new LayoutContentsTreeAction(this));
    }

    /**
     * Simply select it in the tree.
     * @param targetObj
     */
    public void selectObject(Object targetObj)
    {
    	if(null != targetObj)
    	{
	    	// The cast requires the model to be a LayoutContentsTreeModel, which supplies
	    	// getPathToRoot.
	    	LayoutContentsTreeModel treeModel = (LayoutContentsTreeModel)getModel(); 
	    	Object[] paths = treeModel.getPathToRoot(targetObj);
	        setSelectionPath(new TreePath(paths));
    	}
    }

}
