/*
 * Presents every node of a Swing tree model as one flat combo-box list, in depth-first order with
 * each parent just before its children and the root at index 0. The node count is computed by a
 * recursive walk and cached, and any tree event recomputes it and tells every registered list
 * listener that the whole contents changed. getElementAt repeats the same walk order to find the
 * node at a given index. The selected item is only stored, and no listener is told when it
 * changes.
 */
package com.jalririx.tc.ui.core;

import com.pribelor.analyzer.sqlite.STCExplorerPanel;
import com.jalririx.tc.core.log.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

/**
 * Combo box model presenting every node of the explorer tree as a flat list
 */
public class ComboTreeSelectorModel implements ComboBoxModel, TreeModelListener
{
	/**
	 * Tree being flattened; the constructor registers this model as its listener.
	 */
	private final transient DefaultTreeModel		modelTree;
	/**
	 * Cached node count returned by getSize; it is refreshed only by updateSize.
	 */
	private transient int							ciNodes			= 0;
	private transient List<ListDataListener>		listListeners	= new ArrayList<ListDataListener>(3);
	private transient Object						objSelected		= null;

	// //////////////////////////////////////////////////////////////////////////
	public ComboTreeSelectorModel(STCExplorerPanel paramTreePanel)
	{
		// The size is counted before the listener is added, so getSize is valid as soon as the
		// model is built.
		modelTree = paramTreePanel.getTreeModel();
		updateSize();
		modelTree.addTreeModelListener(this);
	}

	// //////////////////////////////////////////////////////////////////////////
	private void notifyListenersOfTotalChange()
	{
		// Recount first, so the event's end index reflects the tree after the change.
		updateSize(); // ensure counts are up to date...

		// One event covers the whole list from 0 to the new size, whichever nodes actually
		// changed.
		ListDataEvent eventTotalChange = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, 0, getSize());
		Iterator itListeners = listListeners.iterator();
		while (itListeners.hasNext())
		{
			ListDataListener listenThis = (ListDataListener) itListeners.next();
			listenThis.contentsChanged(eventTotalChange);
		}
	}

	/*
		 * Simple brain dead implementation to ensure combo
		 * selection is updated as well...
		 */
	public void treeNodesChanged(TreeModelEvent paramTMEvent)
	{
		// Each of the four tree callbacks does the same thing, so inserts, removals and
		// restructures are all reported as a full contents change.
		notifyListenersOfTotalChange();
	}

	// //////////////////////////////////////////////////////////////////////////
	public void treeNodesInserted(TreeModelEvent paramTMEvent)
	{
		notifyListenersOfTotalChange();
	}

	// //////////////////////////////////////////////////////////////////////////
	public void treeNodesRemoved(TreeModelEvent paramTMEvent)
	{
		notifyListenersOfTotalChange();
	}

	// //////////////////////////////////////////////////////////////////////////
	public void treeStructureChanged(TreeModelEvent paramTMEvent)
	{
		notifyListenersOfTotalChange();
	}

	// //////////////////////////////////////////////////////////////////////////
	public void setSelectedItem(java.lang.Object paramObjSelectedItem)
	{
		// Any object, including null, is stored as is, and no ListDataEvent is fired.
		objSelected = paramObjSelectedItem;
	}

	// //////////////////////////////////////////////////////////////////////////
	public java.lang.Object getSelectedItem()
	{
		return objSelected;
	}

	// //////////////////////////////////////////////////////////////////////////
	private int getNodeCount(TreeModel paramModelTree, Object paramNodeStart, int paramICurrent)
	{
		// Returns the running total passed in plus the size of this subtree; for example, a root
		// with two leaf children gives 0 + 3 = 3.
		paramICurrent++; // this counts as one...
		int cChildren = paramModelTree.getChildCount(paramNodeStart);
		for (int iChildren = 0; iChildren < cChildren; iChildren++)
		{
			Object objChild = paramModelTree.getChild(paramNodeStart, iChildren);
			paramICurrent = getNodeCount(paramModelTree, objChild, paramICurrent);
		}
		return paramICurrent;
	}

	private void updateSize()
	{
		// Recursively count all nodes of the tree
		Log.debug("***Count = " + getNodeCount(modelTree, modelTree.getRoot(), 0));
		// Walks from the root on every call, so the cost grows with the size of the whole tree.
		ciNodes = getNodeCount(modelTree, modelTree.getRoot(), 0);
	}

	// //////////////////////////////////////////////////////////////////////////
	public int getSize()
	{
		return ciNodes;
	}

	/**
	 * Carries the running pre-order index and the match across recursive calls, because an int
	 * parameter could not pass the count back to the caller.
	 */
	private class NodeInfo
	{
		public Object	objNode;
		public int		iiNode;
	}; // NodeInfo

	public void getTreeNodeAtPosition(TreeModel paramModelTree, Object paramObjThis, NodeInfo paramInfo, int paramPosition)
	{
		int cChildren = paramModelTree.getChildCount(paramObjThis);
		Log.debug("Object: " + paramObjThis + "  index: " + paramInfo.iiNode);
		// The counter equals the number of nodes visited before this one, so a match means this
		// node sits at the requested index.
		if (paramInfo.iiNode == paramPosition)
		{
			paramInfo.objNode = paramObjThis;
			return;
		}
		else if (paramInfo.iiNode < paramPosition)
		{
			for (int iChild = 0; iChild < cChildren; iChild++)
			{
				// The counter is raised before each child is visited, so the child's index is one
				// past everything already seen; with root A, child B and grandchild C, index 2
				// reaches C.
				paramInfo.iiNode++;
				Object objChild = paramModelTree.getChild(paramObjThis, iChild);
				getTreeNodeAtPosition(paramModelTree, objChild, paramInfo, paramPosition);
				// A match found deeper in the tree ends the walk at every level above it.
				if (null != paramInfo.objNode)
				{
					return;
				}
			}
			return;
		}

		int iTarget = paramPosition - paramInfo.iiNode;
		paramInfo.objNode = paramModelTree.getChild(paramObjThis, iTarget - 1);
	}

	// //////////////////////////////////////////////////////////////////////////
	public java.lang.Object getElementAt(int paramI)
	{
		NodeInfo info = new NodeInfo();
		info.objNode = null;
		info.iiNode = 0;

		// To solve this, do a recursive iterator...
		// start at top and find the object at the target point...
		getTreeNodeAtPosition(modelTree, modelTree.getRoot(), info, paramI);
		// Stays null when the index is at or past the node count, because the walk ends without a
		// match.
		return info.objNode;
	}

	// //////////////////////////////////////////////////////////////////////////
	public void addListDataListener(javax.swing.event.ListDataListener paramListener)
	{
		listListeners.add(paramListener);
	}

	// //////////////////////////////////////////////////////////////////////////
	public void removeListDataListener(javax.swing.event.ListDataListener paramListener)
	{
		listListeners.remove(paramListener);
	}

} // ComboTreeSelectorModel
