package com.pribelor.analyzer.panels.controls;

import com.pribelor.analyzer.sqlite.CsvWorker;
import com.pribelor.analyzer.sqlite.QueryableDBTreeNode;
import com.pribelor.analyzer.sqlite.STCExplorerPanel;
import com.pribelor.analyzer.sqlite.TableTreeNode;
import com.pribelor.analyzer.sqlite.TemplateGraphTreeNode;
import com.pribelor.analyzer.sqlite.UserGraph;
import com.jalririx.tc.dynamicresultview.DynamicResultViewNode;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Tree node with checked and enabled flags, plus a mode that decides how a check spreads.
 * DIG_IN_SELECTION cascades to children, DRV_SELECTION changes only this node, and
 * DynamicResultViewNode nodes act like radio buttons among siblings.
 */
public class CheckableTreeNode extends DefaultMutableTreeNode 
{
	// Selection mode variables.
	public static final int SINGLE_SELECTION = 0;
	public static final int DIG_IN_SELECTION = 4;
	public static final int DRV_SELECTION = 5;
	
	protected int mSelectionMode = DIG_IN_SELECTION;	// 0 - node (Single Selection); 4 - Children(Multiple Selection)
	protected boolean mIsSelected = false;	// true means selected, false is not.
	protected boolean mIsEnabled = true;

	protected String mLabel = null;
	/**
	 * Set only in the constructor, so a later setUserObject does not update it.
	 */
	protected Object treeNodeObject = null;
	
	/**
	 * Default constructor, this is here for completeness.
	 */
	
	public CheckableTreeNode() 
	{
		this(null, "");
	}
	
	/**
	 * Constructor for this node.
	 */
	
	public CheckableTreeNode(Object userObject, String inLabel) 
	{
		this(userObject, true, false, inLabel);
	}

	
	/**
	 * Constructor for this node.
	 * allowsChildren - tells if this node is a leaf or not.
	 * isSelected - indicates if node is currently selected.
	 * label - to use for node instead of using node object tostring() method.
	 */
	
	public CheckableTreeNode(Object userObject, boolean allowsChildren, boolean isSelected, String label) 
	{
		super(userObject, allowsChildren);
		treeNodeObject = userObject;
		
		// Init member variables.
		mIsSelected = isSelected;
		// New nodes start in DIG_IN_SELECTION. The initial flag is stored without cascading.
		setSelectionMode(DIG_IN_SELECTION);
		mLabel = label;
	}

	public void setLabel(String inLabel) 
	{
		mLabel = inLabel;
	}
	
	/**
	 * Returns label for this node, if any.
	 * if no label return null.
	 */
	
	public String getLabel() 
	{
		return mLabel;
	}
	
	/**
	 * Sets how selections from this node should be handled.
	 */
	public void setSelectionMode(int mode) 
	{
		mSelectionMode = mode;
	}
	
	/**
	 * Gets how selections from this node should be handled.
	 */
	public int getSelectionMode() 
	{
		return mSelectionMode;
	}	
	
	/**
	 * Sets the enabled flag used for radio button selection
	 */
	public void setEnabled(boolean isEnabled)
	{
		mIsEnabled =  isEnabled;
	}		

	/**
	 * Sets this node selected.  If this node has children, then recursively
	 * set all of it's children.
	 */
	
	public void setSelected(boolean isSelected) 
	{
		// A disabled node ignores setSelected entirely, including the cascade to its children.
		if (!isEnabled())
			return;
		
		mIsSelected = isSelected;
		// DRV_SELECTION stores the flag and stops here. The sibling loop below relies on this to
		// avoid recursing.
		if (mSelectionMode == DRV_SELECTION) 
			return;
		
		// DRV nodes never cascade to children. A NAV_PARENT node is always left unchecked, and any
		// other one disables its siblings while it is checked.
		Object userObject = getUserObject();
		if (null != userObject && userObject instanceof DynamicResultViewNode) 
		{
			// check the type of Node
			STCExplorerPanel.TypeOfDRV dataType = ((DynamicResultViewNode)userObject).getTypeOfDRVNode();

			//If it is DRV Node, make sure only one can be selected at a time
			if(dataType == STCExplorerPanel.TypeOfDRV.NAV_PARENT)
				mIsSelected = false;
			else
			{
				// A DRV node without a parent has no siblings, so only its own flag changes.
				if (null == parent)
					return;
				
				Enumeration children = parent.children();
				while (children.hasMoreElements()) 
				{
					Object obj = children.nextElement();
					CheckableTreeNode childObj = (CheckableTreeNode)obj;
					if (this != childObj) 
					{
						// Siblings are disabled while this node is checked. When this node is
						// cleared they are re-enabled first, so the setSelected(false) below can
						// take effect.
						childObj.setEnabled(mIsSelected?false:true);
						int savedMode = childObj.getSelectionMode();
						// Switching to DRV_SELECTION makes the sibling's setSelected stop early
						// instead of re-entering this loop. The saved mode is restored afterwards.
						childObj.setSelectionMode(DRV_SELECTION);
						//This 'false' will trigger, the above block is not taken again.
						childObj.setSelected(false);
						childObj.setSelectionMode(savedMode);
					}
				}				
			}
			return;
		}	
		
		// Check for children and set them too.
		if (mSelectionMode == DIG_IN_SELECTION) 
		{
			// children is the inherited vector, which is null until a child is added, so a leaf
			// skips the cascade.
			if (children != null) 
			{
				Enumeration enum1 = children.elements();
				while (enum1.hasMoreElements()) 
				{
					CheckableTreeNode node = (CheckableTreeNode)enum1.nextElement();
					// Each child is forced into DIG_IN_SELECTION so the whole subtree follows,
					// overwriting any other mode set on descendants.
					node.setSelectionMode(DIG_IN_SELECTION);
					node.setSelected(mIsSelected);
				}
			}
		}
	}	
	
	
	/**
	 * Sets the selected flag without touching other nodes.
	 */
	public void setSelectedNoMode(boolean isSelected) 
	{
		// Unlike setSelected, this ignores both the enabled flag and the mode.
		mIsSelected = isSelected;
	}

	/**
	 * Returns the selected state
	 */
	public boolean isSelected() 
	{
		return mIsSelected;
	}

	/**
	 * Returns the enabled state
	 */
	public boolean isEnabled()
	{
		return mIsEnabled;
	}	
	
	/**
	 * Gets all the children of this node, to see if they are selected
	 */	
	
	public int getBranchSelectedNodeCount(TreeNode treeNode) 
	{ 
		// Counts this node plus every checked CheckableTreeNode below it. Children of any other
		// type are not descended into.
		int count = 0;
		if (mIsSelected)
			count++;
		
		// Side effect: while CsvWorker.bIsEmptyReport is true, a checked treeNode holding one of
		// these user object types clears it. A QueryableDBTreeNode counts only with a non-empty
		// query. The flag is never set back to true here.
		if (CsvWorker.bIsEmptyReport && (treeNode instanceof CheckableTreeNode)) 
		{
			CheckableTreeNode ctnode = (CheckableTreeNode)treeNode;
			if (ctnode.isSelected()) 
			{
				Object userObject = ctnode.getUserObject();
				if(null != userObject) 
				{
					// An IllegalArgumentException thrown in this block leaves the flag unchanged.
					try
					{
						if (userObject instanceof QueryableDBTreeNode) 
						{
							String szQuery = ((QueryableDBTreeNode)userObject).getQuery();
							if (null != szQuery && !szQuery.equals(""))
								CsvWorker.bIsEmptyReport = false;
						}
						else if (userObject instanceof TableTreeNode) 
						{
							CsvWorker.bIsEmptyReport = false;
						}
						else if (userObject instanceof DynamicResultViewNode) 
						{
							CsvWorker.bIsEmptyReport = false;
						} else if (userObject instanceof TemplateGraphTreeNode) 
						{
							CsvWorker.bIsEmptyReport = false;
						} else if (userObject instanceof UserGraph) 
						{
							CsvWorker.bIsEmptyReport = false;
						}
					}
					catch(IllegalArgumentException e){}
				}
			}
		}
			
		Enumeration childIter = children();	
		while (childIter.hasMoreElements()) 
		{
			Object node = childIter.nextElement();
			if(node instanceof CheckableTreeNode)
			{
				CheckableTreeNode childNode = (CheckableTreeNode) node;
				count += childNode.getBranchSelectedNodeCount(childNode);
			}
		}
		return count;
	}

	public Object getTreeNodeObject() 
	{
		return treeNodeObject;
	}
}
