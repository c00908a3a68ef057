/*
 * Tree model for the explore tree, where in-place edits to UserQuery and UserGraph nodes set their
 * visible name instead of the default behaviour of replacing the node's user object; other nodes
 * keep their value.
 */
package com.pribelor.analyzer.sqlite;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

@SuppressWarnings("serial")
public class DBExploreTreeModel extends DefaultTreeModel {

	public DBExploreTreeModel(TreeNode root) {
		super(root);
	}

	@Override
	public void valueForPathChanged(TreePath path, Object newValue) {
		MutableTreeNode aNode = (MutableTreeNode)path.getLastPathComponent();
		
		if (aNode instanceof UserQuery){
			UserQuery uq = (UserQuery)aNode;
			uq.setVisibleName((String)newValue);
		}else if (aNode instanceof UserGraph) {
		    final UserGraph ugnew = (UserGraph)aNode;
		    ugnew.setVisibleName((String)newValue);
		}
		// Sent for every edit, so views repaint the node even when nothing was renamed.
		nodeChanged(aNode);
	}
}
