/*
 * Turns right-click menu commands on a CheckableTree into checkbox changes. The caller records the
 * clicked row with setSelRow before the menu fires. actionPerformed then picks the command by its
 * text, sets a selection mode and selected flag on a node, and tells the DefaultTreeModel the root
 * changed. The level command instead walks the whole tree through visitAllNodes to mark matching
 * nodes, then calls rePaintTree.
 */
package com.pribelor.analyzer.panels.controls;

import com.pribelor.analyzer.sqlite.DBRootNode;
import com.pribelor.analyzer.sqlite.DBTreeNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class CheckableTreeRightClickMenuActions implements ActionListener {
	
	private CheckableTree mTree = null;
	/**
	 * Row of the node the menu was opened on, set through setSelRow; defaults to 0, the root row.
	 */
	private int selRow = 0;
	
	public CheckableTreeRightClickMenuActions(JTree pTree){
		// Any JTree that is not a CheckableTree fails here with a ClassCastException.
		this.mTree = (CheckableTree)pTree;
	}

	/**
	 * basic idea is to on selected node set the node's selection mode, flip selected status and then send a node changed to the
	 * DefaultTreeModel... the JTree then does the right thing as if it were one of the checkboxes being clicked.
	 */
	@Override
	public void actionPerformed(ActionEvent pE) {
		if(pE.getActionCommand().equals("Select Current Node")){
			TreePath currentSelection = mTree.getPathForRow(selRow);
			if (currentSelection != null) {
				CheckableTreeNode currentNode = (CheckableTreeNode) (currentSelection.getLastPathComponent());
				// SINGLE_SELECTION so the toggle is set on this node alone.
				currentNode.setSelectionMode(CheckableTreeNode.SINGLE_SELECTION);
				currentNode.setSelected(!(currentNode.isSelected())); 						
				((DefaultTreeModel)mTree.getModel()).nodeChanged((CheckableTreeNode)mTree.getModel().getRoot()); 						
				// An explicit repaint is queued only when the toggled node is on row 0.
				if (selRow==0) {
					rePaintTree();
				}				
			}
			return;
		}else if(pE.getActionCommand().equals("Check All")){
			// Check All and UnCheck All always act on row 0 and ignore selRow. Both use DIG_IN_SELECTION.
			TreePath currentSelection = mTree.getPathForRow(0);
			if (currentSelection != null) {
				CheckableTreeNode currentNode = (CheckableTreeNode) (currentSelection.getLastPathComponent());
				currentNode.setSelectionMode(CheckableTreeNode.DIG_IN_SELECTION);
				currentNode.setSelected(true); 		
				((DefaultTreeModel)mTree.getModel()).nodeChanged((CheckableTreeNode) mTree.getModel().getRoot());					
				if (selRow==0) {
					rePaintTree();
				}
			}
			return;
		}else if(pE.getActionCommand().equals("UnCheck All")){
			TreePath currentSelection = mTree.getPathForRow(0);
			if (currentSelection != null) {
				CheckableTreeNode currentNode = (CheckableTreeNode) (currentSelection.getLastPathComponent());
				currentNode.setSelectionMode(CheckableTreeNode.DIG_IN_SELECTION);
				currentNode.setSelected(false); 		
				((DefaultTreeModel)mTree.getModel()).nodeChanged((CheckableTreeNode) mTree.getModel().getRoot());					
				if (selRow==0) {
					rePaintTree();
				}
			}
			return;
		}else if(pE.getActionCommand().equals("Select nodes at current level")){
			TreePath currentSelection = mTree.getPathForRow(selRow);		
			
			final CheckableTreeNode currentNode = (CheckableTreeNode) (currentSelection.getLastPathComponent());
			// The root has no parent label to compare, so the command does nothing there.
			if(currentNode.isRoot()){
				return;
			}
			int levelTobeSet = currentNode.getLevel();
			String certName = currentNode.getLabel();
			CheckableTreeNode root = (CheckableTreeNode)mTree.getPathForRow(0).getLastPathComponent();
			// For example, clicking a level-2 node labelled X under parent P selects level-2 nodes
			// labelled X under a parent labelled P.
			visitAllNodes(root, levelTobeSet, certName, ((CheckableTreeNode)currentNode.getParent()).getLabel(), new ArrayList<DBTreeNode>());
			rePaintTree();
			return;
		}else if(pE.getActionCommand().equals("Cancel")){
			return;
		}
	}
	
	
	/**
	 * Depth-first walk that selects a node when its level, its label (ignoring case), its parent's
	 * exact label and its not-yet-seen database root all match, then recurses into each child. The
	 * list allows at most one selected node per database root; nodes without a reader share the
	 * null entry, so only the first of them is selected.
	 */
	public void visitAllNodes(CheckableTreeNode tree, int levelTobeSet, String certName, String parentName, List<DBTreeNode> crawledNamesDbRootNodes) {
		int treeLevel = tree.getLevel();
		String treeCertName = tree.getLabel();
		
		DBRootNode treeDBRootNode = null;
		
		if(null != tree.getUserObject() 
				&& null != ((DBTreeNode)tree.getUserObject()).getSqlReader()) {
			
			treeDBRootNode = ((DBTreeNode)tree.getUserObject()).getSqlReader().getDBRootNode();
			
		}
		
		// The level test runs first, so the level-0 root is never asked for its parent, because
		// the caller never passes level 0.
		if(treeLevel == levelTobeSet && treeCertName.equalsIgnoreCase(certName) && ((CheckableTreeNode)tree.getParent()).getLabel().equals(parentName) && !crawledNamesDbRootNodes.contains(treeDBRootNode)) {
			
			crawledNamesDbRootNodes.add(treeDBRootNode);
			
			tree.setSelectionMode(CheckableTreeNode.SINGLE_SELECTION);
			tree.setSelected(true); 	
			
		}
		
		if (tree.getChildCount() >= 0) {		
			for (Enumeration<?> e = tree.children(); e.hasMoreElements();) {
				CheckableTreeNode n = (CheckableTreeNode) e.nextElement();
				visitAllNodes(n, levelTobeSet, certName, parentName, crawledNamesDbRootNodes);			
			}
		}
	}
	

	public CheckableTree getTree() {
		return mTree;
	}

	public void setTree(CheckableTree pTree) {
		this.mTree = pTree;
	}

	public int getSelRow() {
		return selRow;
	}

	public void setSelRow(int selRow) {
		this.selRow = selRow;
	}

	/**
	 * revalidate and repaint run later on the event dispatch thread, after the current event has
	 * been handled.
	 */
	public void rePaintTree(){
		 // Queue the repainting event on the Swing thread
		SwingUtilities.invokeLater(new Runnable() 
		{
			public void run() 
			{
				mTree.revalidate();
				mTree.repaint();
			}
		});	
	}
	

}
