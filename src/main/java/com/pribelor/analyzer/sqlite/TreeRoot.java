package com.pribelor.analyzer.sqlite;

import com.jalririx.tc.core.db.SqlReader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * Represents a root of the Testcenter Results Explorer Tree
 */
public class TreeRoot extends DefaultMutableTreeNode
{
	// the workspace node title (tree)
	public static final String TCL_WORKSPACE_NODE_TITLE = "Tcl Workspaces";

	// the title of the Template Editor tree node
	public static final String TEMPLATE_EDITOR_NODE_TITLE = "Template Editor";

	// provides the String value for this node
	String text = "";

	// holds reference to a Tcl Workspace node - lazily created when needed
	protected DefaultMutableTreeNode mTclWorkspaceNode = null;

	// holds reference to the Template Editor node - lazily created when needed
	protected DefaultMutableTreeNode nodeTemplateEditor = null;

	/**
	 * constructs a TreeRoot with a specified label
	 *
	 * @param text
	 *            the text for the label
	 */
	public TreeRoot(String text)
	{
		this.text = text;
	}

	/**
	 * returns the count of DB (Tcl Results) roots
	 *
	 * @return the count of DB (Tcl Results) roots
	 */
	public int getDBRootCount()
	{
		// Builds a fresh list on every call, so the cost grows with the number of children.
		return getDBRootList().size();
	}

	/**
	 * returns a list of type DBRootNode (not CheckeableTreeNodes).
	 *
	 * @return a list of DBRootNodes (may be empty)
	 */
	public List getDBRootList()
	{
		// holds the list of root children
		List listRoots = new ArrayList();

		// work through all of the roots
		int childCount = getChildCount();
		// Keeps only direct children that are DBRootNodes, in child order. The Tcl Workspace and
		// Template Editor nodes are skipped.
		for (int c = 0; c < childCount; c++)
		{
			TreeNode child = getChildAt(c);
			if (child instanceof DBRootNode)
			{
				listRoots.add(child);
			}
		}

		return listRoots;
	}

	/**
	 * retrieves a DBRoot handling the supplied reader.
	 *
	 * @param reader
	 *            the reader in query
	 * @return the DBRootNode or null if none are found
	 */
	public DBRootNode getDBRootWithReader(SqlReader reader)
	{
		// work through the DB roots
		for (Iterator it = getDBRootList().iterator(); it.hasNext();)
		{
			// create a reference to the current root node
			DBRootNode dbRoot = (DBRootNode) it.next();

			// test for the reader handled by the root node
			if (dbRoot.getSqlReader() == reader)
			{
				// Matches by reference, not equals, so a different reader over the same database
				// does not match. The first matching root wins.
				return dbRoot;
			}
		}

		return null;
	}

	/**
	 * Returns the Template Editor node, creating it when absent and createNode is true; otherwise
	 * the result may be null. The node is created at most once per root.
	 */
	public DefaultMutableTreeNode getTemplateEditorNode(DefaultTreeModel model, boolean createNode)
	{
		// lazy instantiate the Template Editor node
		if ((nodeTemplateEditor == null) && createNode)
		{
			// create the Template Editor node - put it last
			nodeTemplateEditor = new DefaultMutableTreeNode(TreeRoot.TEMPLATE_EDITOR_NODE_TITLE, true);
			// Inserting through the model notifies tree listeners. Using childCount as the index
			// appends it after all current children.
			model.insertNodeInto(nodeTemplateEditor, this, this.getChildCount());
		}

		// return the Template Editor set of nodes
		return nodeTemplateEditor;
	}

	/**
	 * creates or returns the Tcl Workspace node (there can only be one).
	 *
	 * @param model
	 *            the DefaultTreeModel (used for node creation notification if
	 *            necessary)
	 * @param createNode
	 *            whether to create the node or not
	 * @return the defaultMutableTreeNode (may be null if createNode is false)
	 */
	public DefaultMutableTreeNode getTclWorkspaceNode(DefaultTreeModel model, boolean createNode)
	{
		// lazy instantiate the node
		if ((mTclWorkspaceNode == null) && createNode)
		{
			// create the tree node
			mTclWorkspaceNode = new DefaultMutableTreeNode(TreeRoot.TCL_WORKSPACE_NODE_TITLE, true);
			// Appended last, like the Template Editor node, so whichever of the two is created
			// later sits below the other.
			model.insertNodeInto(mTclWorkspaceNode, this, this.getChildCount());
		}

		// return the created or referenced node
		return mTclWorkspaceNode;
	}

	@Override
	public String toString()
	{
		return text;
	}
}
