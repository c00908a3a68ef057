package com.jalririx.tc.ui.dynamicresultview;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.DefaultTreeModel;

/**
 * This class represents a tree structure to which the GroupNodes and LeafNodes get
 * populated using methods implemented in a class that extends this class.
 *
 */
public abstract class SelectionTreeModel extends DefaultTreeModel {
	protected transient DRVDataResource drvData;
	protected transient DRVSelectionTreeNode selectionTreeRoot = null;
	protected transient String sourceComboBoxValue;
	protected transient String nodeFilter = "";
	protected transient List<DRVSelectionTreeNode> nodesToBeDeleted = null;
	protected transient boolean bIsRecursed = true;
	
	public SelectionTreeModel(DRVDataResource drvData, DRVSelectionTreeNode selectionTreeNode, String sourceComboBoxValue) {
		super(selectionTreeNode);
		selectionTreeRoot = selectionTreeNode;
		this.drvData = drvData;
		this.sourceComboBoxValue = sourceComboBoxValue;
	}

	/**
	 * Populates the current selection tree below the given node.
	 * @param selectionTreeNode
	 * @param sourceNode
	 */
	protected abstract void buildTree(DRVSelectionTreeNode selectionTreeNode, String sourceNode);
	
	/**
	 * this function takes a parent node, a label and a tag,
	 * adds a new node with that label and tag to the parent node
	 * and hands the new node back.
	 * The new node's index, used for move up / move down
	 * within the tree, is the parent's child count
	 * 
	 * @param parentNode
	 * @param name
	 * @param nodeTag
	 * @return childTreeNode
	 */
	protected DRVSelectionTreeNode addChildToTree(DRVSelectionTreeNode parentNode, String name, String nodeTag) {
		DRVSelectionTreeNode newChild = new DRVSelectionTreeNode(name);
		parentNode.add(newChild);
		newChild.addTag(nodeTag);
		// Set after add, so the index is 1-based: the first child of a parent gets 1, the second
		// 2.
		newChild.setIndex(parentNode.getChildCount());
		return newChild; 
	}
	
	public String getNodeFilter(){
		return nodeFilter;
	}
	
	public DRVSelectionTreeNode getRoot(){
		return selectionTreeRoot;
	}
	
	/**
	 * Stores the filter and rebuilds the current selection tree
	 * from a new root, then removes empty folders.
	 * Does nothing when the source is empty.
	 * @param filter
	 */
	protected void setNodeFilter(String filter) {

		// With an empty source, the previous tree and filter are kept.
		if(!drvData.isbIsSourceEmpty()){
			bIsRecursed = true;
			nodeFilter = filter;

			// A fresh root means nothing built under the previous filter survives.
			selectionTreeRoot = new DRVSelectionTreeNode(drvData.getRootNodeStringForCountersTree());

			setRoot(selectionTreeRoot);

			buildTree(selectionTreeRoot, sourceComboBoxValue);
			//Removing empty GroupNodes from the tree.
			nodesToBeDeleted = new ArrayList<DRVSelectionTreeNode>();
			removeEmptyFolders(selectionTreeRoot);

			for (int i = 0; i<nodesToBeDeleted.size(); i++) {
				DRVSelectionTreeNode parent = (DRVSelectionTreeNode) nodesToBeDeleted.get(i).getParent();
				if (null!= parent)
					parent.remove(nodesToBeDeleted.get(i));
			}

			reload(selectionTreeRoot);
		}
	}
	
	/**
	 * Marks, without removing, childless non-leaf nodes and folders whose children are all marked.
	 * Children are judged before their parent, so a GroupNode holding only an empty GroupNode is
	 * marked too. LeafNodes are never marked. Every child must have a tag.
	 */
	protected void removeEmptyFolders(DRVSelectionTreeNode parentNode) {
		boolean folderEmpty = true;  //for tree folder to be deleted
		for (int i=0; i<parentNode.getChildCount(); i++) {
			DRVSelectionTreeNode childNode = (DRVSelectionTreeNode)parentNode.getChildAt(i);
			if (childNode.getChildCount() == 0 && childNode.getTag().equals("GroupNode")) {
				nodesToBeDeleted.add(childNode);
				continue;
			} else if (childNode.getChildCount()!= 0) {
				removeEmptyFolders(childNode);
			}

			if (childNode.getTag().equals("LeafNode") || nodesToBeDeleted.contains(childNode)) {
				continue;
			}
			for (int j=0; j<childNode.getChildCount(); j++) {
				if (nodesToBeDeleted.contains(childNode.getChildAt(j))) {
					folderEmpty = folderEmpty ? true : false;
				}  else {
					folderEmpty = false;
				}
			}
			if (folderEmpty)
				nodesToBeDeleted.add(childNode);
			else
				folderEmpty = true;
		}
	}
}
