package com.pribelor.analyzer.tree;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Tree model whose root is a DocumentList. DocumentList, ContainerInterface and ResultDocument
 * nodes have children; any other object is a leaf.
 */
public class ResultsTreeModel implements TreeModel, 
	DocumentListListener
{
	private transient DocumentList mRoot=null;
	private transient Vector mListeners = new Vector();
	
	public ResultsTreeModel(DocumentList root)
	{
		mRoot = root;
	}
	
	// DocumentListListener
    public void documentAdded(ResultDocument inDocument)
    {
    	// Any added document is reported as a structure change at the root, so listeners reload
    	// the whole tree rather than one node.
    	fireNodeContentsChanged(inDocument);
    }
    
    public void documentRemoved(ResultDocument inDocument)
    {
    }
    
	public void setRoot(DocumentList root)
	{
		mRoot = root;
	}
	
	public Object getRoot() 
	{
		return mRoot;
	}


	/**
	 * Get the <code>index</code>th child of <code>parent</code>.
	 */
	public Object getChild(Object parent, int index) 
	{
		Object theChild = null;
		// A parent that is neither a DocumentList nor a ContainerInterface is cast to
		// ResultDocument, so any other type throws ClassCastException here.
		if (parent instanceof DocumentList)
			theChild = ((DocumentList)parent).get(index);
		else if (parent instanceof ContainerInterface)
			theChild = ((ContainerInterface)parent).getChildAt(index);
		else 
			// parent is a ResultDocument
			theChild = ((ResultDocument)parent).getChildAt(index);
			
		return theChild;
	}

	/**
	 * Returns the number of children of <code>parent</code>.
	 */
	public int getChildCount(Object parent) 
	{
		// Leaves return zero before any cast, so plain leaf objects never reach the ResultDocument
		// cast below.
		if (isLeaf(parent))
			return 0;
			
		int theCount = 0;
		if (parent instanceof DocumentList)
			theCount = ((DocumentList)parent).size();
		else if (parent instanceof ContainerInterface)
			theCount = ((ContainerInterface)parent).getChildCount();
		else 
			// parent is a ResultDocument
			theCount = ((ResultDocument)parent).getChildCount();

		return theCount;
	}

	/**
	 * Returns true if <code>node</code> is a leaf.
	 */
	public boolean isLeaf(Object node) 
	{
		// Documents and lists always count as branches, even when they are empty.
		boolean isLeaf=true;
		if (node instanceof ResultDocument || node instanceof DocumentList)
			isLeaf = false;
		else if (node instanceof ContainerInterface)
			isLeaf = ((ContainerInterface)node).isLeaf();
		
		return isLeaf;
	}

	/**
	 * Unused
	 */
	public void valueForPathChanged(TreePath path, Object newValue) 
    {
    }

	/**
	 * Returns the index of <code>child</code>
	 * in <code>parent</code>.
	 */
	public int getIndexOfChild(Object parent, Object child) 
	{
		// Stays -1 when the parent type is not handled. The ResultDocument branch also casts the
		// child to ResultDocument.
		int theIndex = -1;
		if (parent instanceof DocumentList)
			theIndex = ((DocumentList)parent).indexOf(child);
		else if (parent instanceof ContainerInterface)
			theIndex = ((ContainerInterface)parent).indexOfChild(child); 
		else if (parent instanceof ResultDocument)
			theIndex = ((ResultDocument)parent).getChildIndex((ResultDocument)child);
				
		return theIndex;
	}

	/**
	 * Add a listener for the TreeModelEvent
	 * posted after the tree changes.
	 */
	public void addTreeModelListener(TreeModelListener l) 
	{
		mListeners.addElement(l);
	}

	/**
	 * Remove a listener previously added with addTreeModelListener().
	 */
	public void removeTreeModelListener(TreeModelListener l) 
	{
		mListeners.removeElement(l);
	}
	
	public void fireNodeContentsChanged(Object inData)
	{
		Object[] thePath = createPathFromRoot(inData);
		TreeModelEvent theEvent = 
			new TreeModelEvent(this, thePath);	
		
		Enumeration theListeners = mListeners.elements();
		while (theListeners.hasMoreElements()) 
		{
			TreeModelListener theListener = 
				(TreeModelListener)theListeners.nextElement();
			// Every change is sent as treeStructureChanged, never as a finer-grained event.
			theListener.treeStructureChanged(theEvent);
		}
	}
	
	public void fireNodeInserted(Object inData)
	{
		Object[] thePath = createPathFromRoot(inData);
		int[] theChildIndices = new int[1];
		// The index is looked up in the root, so it is meaningful only for direct children of the
		// root.
		theChildIndices[0] = getIndexOfChild(mRoot, inData);
		Object[] theChildren = new Object[1];
		theChildren[0] = inData;
		
		TreeModelEvent theEvent = 
			new TreeModelEvent(this, thePath, theChildIndices, theChildren);	
		
		Enumeration theListeners = mListeners.elements();
		while (theListeners.hasMoreElements()) 
		{
			TreeModelListener theListener = 
				(TreeModelListener)theListeners.nextElement();
			theListener.treeNodesInserted(theEvent);
		}
	}
	
	public TreePath createTreePath(ResultDocument inDoc)
	{
		return new TreePath(getPathToRoot(inDoc));
	}
	
	private Object[] createPathFromRoot(Object inData)
	{
		// The path is always the root alone; inData does not affect it.
		Object[] thePath = new Object[1];
		thePath[0] = mRoot;

		return thePath;
	}
	
	/**
	 * Builds the paths to the root.
	 * 
	 * @param aNode the node to find
	 * @return an array of objects, null if nodes unknown
	 */
	public Object[] getPathToRoot(Object aNode)
	{
		Vector path = new Vector();
		
		// This method is recursive so pass it an object
		// in which to build and return the path
		getPathToRoot(mRoot, aNode, path);
	
		// Empty means the node was not found under the root, so null is returned.
		int n = path.size();
		if (n > 0)
		{
			// If the search was successful
			// 1. Prepare an array to put into a TreePath
			// 2. Add the objects in reverse order
			Object[] pathArray = new Object[n];
			for (int i=0; i<n; i++)
			{
				// Nodes are collected leaf-first and reversed here to root-first. For example,
				// [doc, list] becomes [list, doc].
				pathArray[n-1-i] = path.get(i);
			}
			return pathArray;
		}
		return null;  // couldn't find that node
	}
		
	/** 
	 * Builds the parents of node up to and including the root node
	 */
	protected boolean getPathToRoot(Object start, Object end, Vector path)
	{
		boolean wereFound = false;
		
		// Matches by identity, not equals(), so an equal but different object is not found.
		if (start == end)
		{
			// Found the node target node
			
			// Add the start Object and return 'true'
			path.add(start);
			wereFound = true;
		}
		else
		{
			// Something to search - Check all children
			int n = getChildCount(start);
			if (n > 0)
			{
				// Depth-first search that stops at the first match. Each frame adds its own node
				// after a child succeeds, so the path builds upward from the target.
				for (int i=0; i<n && !wereFound; i++)
				{
					// Search each child - if 'true' returned add start node
					// and stop further searching
					wereFound = getPathToRoot(getChild(start, i), end, path);
					if (wereFound)
						path.add(start);
				}
			}
		}
		
		return wereFound;
	}
}
