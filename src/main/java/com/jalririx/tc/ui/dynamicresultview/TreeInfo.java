package com.jalririx.tc.ui.dynamicresultview;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The data class from which information about a tree is known
 *
 */
public class TreeInfo {
	JTree jTree;
	DRVSelectionTreeNode parentNode; 
	DRVSelectionTreeNode currentNode;
	TreePath pathToCurrentNode;
	String typeOfTreeNode; //This can be "Counter" or "Config"
	int rowIndex;
	int childIndex;
	private String currentNodeFullPath ;
	private String currentNodeCaption = "";
	
	public TreeInfo(JTree tree) {
		jTree = tree;
	 	initTreeData();
	}
	
	/**
	 * Snapshot of the selection at construction; later selection changes are not seen. With
	 * nothing selected this throws. parentNode is null for the root.
	 */
	private void initTreeData() {
		pathToCurrentNode = jTree.getSelectionPath();
		currentNode = (DRVSelectionTreeNode) pathToCurrentNode.getLastPathComponent();
		parentNode = (DRVSelectionTreeNode) currentNode.getParent();
		rowIndex = jTree.getRowForPath(pathToCurrentNode);
	}
	
	/*
	 * @return The node above the node at the path.
	 */
	public DRVSelectionTreeNode getParentNode() {		
		return parentNode;
	}

	/**
	 * Prepends the parent's name: path "A", parent "B" gives "B.A". An empty path gives just "B".
	 */
	private String generatePath(String path, DRVSelectionTreeNode parentNode) {
		String pathName;
		if (path.length() > 0)
			pathName =  parentNode.toString() + "." + path;
		else 
			pathName = parentNode.toString();
		return pathName;
	}
	
	/**
	 * Walks up from the parent to the node named "Project", which must exist, building an
	 * outermost-first dotted path. Parents A under B under Project give "B.A". Counter trees skip
	 * GroupNode ancestors. typeOfTreeNode must be set first unless the parent is "Project".
	 */
	public String getParentHierarchyString() {
		String pathNode = "";
		String path = "";
		DRVSelectionTreeNode parent = getParentNode();
		while ( !(parent.toString().equals("Project")) ){
			if (!(parent.toString().equals("Project")) && !("GroupNode".equals(parent.getTag()))
					&& typeOfTreeNode.equals("Counter")) {
				pathNode = generatePath(path, parent);
				path = pathNode;
			} else if(!(parent.toString().equals("Project")) && typeOfTreeNode.equals("Config")) {
				pathNode = generatePath(path, parent);
				path = pathNode;
			}
			parent = (DRVSelectionTreeNode) parent.getParent();
		}
		return path;
	}
	public DRVSelectionTreeNode getCurrentNode() {
		return currentNode;
	}
	
	public TreePath getCurrentNodeTreePath() {
		return pathToCurrentNode;
	}
	/***
	 * Gives the tree path in the row after the current node,
	 * or in the row before it if there is no next row.
	 * Returns null if neither row exists.
	 */
	public  TreePath getNeighboringTreePath() {
		// Uses the row stored at construction. Expanding or collapsing since then can shift which
		// node that row holds.
		TreePath pathToNeighboringNode = jTree.getPathForRow(getCurrentNodeRowIndex() + 1);
		if ( null == pathToNeighboringNode) {
			pathToNeighboringNode = jTree.getPathForRow(getCurrentNodeRowIndex() - 1);
		}
		return pathToNeighboringNode;
	}
	public int getCurrentNodeRowIndex(){
		return rowIndex;
	}
	
	public DefaultTreeModel getTreeModel() {
		return (DefaultTreeModel) jTree.getModel();
	}
	
	/**
	 * @param childIndex 
	 * sets the index of the counter node in the
	 * closest parent node
	 */
	public void setChildIndex(int childIndex) {
		this.childIndex = childIndex;
	}
	public int getChildIndex(){
		return childIndex;
	}
	public void setTypeOfTreeNode(String typeOfTreeNode) {
		this.typeOfTreeNode = typeOfTreeNode;
	}
	
	public String getTypeOfTreeNode(){
		return typeOfTreeNode;
	}
	
	public void setNodeEffectiveName(String labelName) {
		currentNodeFullPath = labelName;
	}
	
	public String getNodeEffectiveName() {
		return currentNodeFullPath;
	}
	
	public void setNodeCaption(String caption) {
		currentNodeCaption = caption;
	}
	
	public String getNodeCaption() {
		return currentNodeCaption;
	}
}
