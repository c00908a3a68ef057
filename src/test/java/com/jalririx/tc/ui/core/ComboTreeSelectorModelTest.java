/*
 * Replaces the explorer tree's children with a.db (holding Port) and b.db, then reads every
 * element of a ComboTreeSelectorModel built on that explorer. The expected order is preorder:
 * root, a.db, its child Port, then b.db.
 */
package com.jalririx.tc.ui.core;

import static org.junit.Assert.assertEquals;

import com.pribelor.analyzer.sqlite.STCExplorerPanel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.junit.Test;

/**
 * The tool bar's tree combo lists every node of the explorer's tree in the tree's order.
 */
public class ComboTreeSelectorModelTest {

	@Test
	public void listsTheNodesOfEarlierSubtreesInTreeOrder() {
		STCExplorerPanel explorer = new STCExplorerPanel(false, null);
		DefaultTreeModel tree = explorer.getTreeModel();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getRoot();
		// This clears whatever nodes the explorer started with, so the expected list is exactly
		// the four nodes added here.
		root.removeAllChildren();
		DefaultMutableTreeNode first = new DefaultMutableTreeNode("a.db");
		DefaultMutableTreeNode firstChild = new DefaultMutableTreeNode("Port");
		DefaultMutableTreeNode second = new DefaultMutableTreeNode("b.db");
		first.add(firstChild);
		root.add(first);
		root.add(second);
		// reload tells the model's listeners that the structure changed after the direct node
		// edits.
		tree.reload();

		ComboTreeSelectorModel model = new ComboTreeSelectorModel(explorer);
		List<Object> items = new ArrayList<Object>();
		for (int i = 0; i < model.getSize(); i++) {
			items.add(model.getElementAt(i));
		}

		// Elements are compared by identity with the tree's own nodes, not with their names.
		assertEquals(Arrays.asList(root, first, firstChild, second), items);
	}
}
