package com.pribelor.analyzer.template;

import java.awt.Component;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Serves as both the tree model and its cell renderer. Shape: root, then "Pages" (plus "Master
 * Pages" with SHOW_NEW_FEATURES), then each NamedLayout. A NamedLayout's child 0 is its contents
 * LayoutList. For a NamedLayoutPage with new features, child 1 is its LayoutLayersList. The items
 * in those lists come last.
 */
public class LayoutContentsTreeModel extends DefaultTreeCellRenderer implements TreeModel
{
    /**
     * Shared by every instance. getChild, getChildCount and getIndexOfChild must describe the same
     * shape for each setting, and a change needs fireTreeChanged to reach open trees.
     */
    public static boolean SHOW_NEW_FEATURES = false;

    private Vector                mListeners              = new Vector();
	protected transient ImageIcon mTreeNodeMasterPage   = null;
	protected transient ImageIcon mTreeNodePage         = null;
	protected transient ImageIcon mTreeNodeContents     = null;
	protected transient ImageIcon mTreeNodeText         = null;
	protected transient ImageIcon mTreeNodeImage        = null;
	protected transient ImageIcon mTreeNodeTable        = null;
	protected transient ImageIcon mTreeNodeGraph        = null;

	protected transient TemplateData mTemplateData      = null;
	/**
	 * Group nodes are these String objects and are matched with ==, so each field must keep
	 * referring to one object while the model is in use.
	 */
	protected transient String mRootNode                = "Layout";
    protected transient String mMasterPages             = "Master Pages";
    protected transient String mPages                   = "Pages";
    protected String      mLayers               = "Layers";    			
    protected String      mContents               = "Contents";    			


    /**
     * @param templateData
     */
    public LayoutContentsTreeModel(TemplateData templateData)
    {
    	mTemplateData = templateData;
        ClassLoader classLoader = getClass().getClassLoader();
        // getResource looks at the classpath root. A missing image gives null, the ImageIcon
        // constructor then fails, and the model cannot be built.
        mTreeNodeMasterPage = new ImageIcon(classLoader.getResource("treeNodeMasterPage.png"));
        mTreeNodePage       = new ImageIcon(classLoader.getResource("treeNodePage.png"));
        mTreeNodeContents   = new ImageIcon(classLoader.getResource("treeNodeContents.png"));
        mTreeNodeText       = new ImageIcon(classLoader.getResource("treeNodeText.png"));
        mTreeNodeImage      = new ImageIcon(classLoader.getResource("treeNodeImage.png"));
        mTreeNodeTable      = new ImageIcon(classLoader.getResource("treeNodeTable.png"));
        mTreeNodeGraph      = new ImageIcon(classLoader.getResource("treeNodeGraph.png"));
    }

    public void setData(TemplateData templateData)
    {
    	mTemplateData = templateData;
    	// Fires a structure change from the root, since the whole tree may differ.
    	fireTreeChanged();
    }
    
    
    /**
     * Adds a listener for the <code>TreeModelEvent</code>
     * posted after the tree changes.
     */
    public void addTreeModelListener(TreeModelListener l)
    {
        mListeners.addElement(l);
    }
    
    /**
     * Returns the child of <code>parent</code> at index <code>index</code>
     * in the parent's
     * child array.  <code>parent</code> must be a node previously obtained
     * from this data source.
     * 
     * @param   parent  a node in the tree, obtained from this data source
     * @param   index   the index of the child
     * @return  the child of <code>parent</code> at index <code>index</code>
     */
    public Object getChild(Object parent, int index)
    {
    	// With new features off the root has one child and every index yields "Pages". With them
    	// on, an index past 1 falls through and returns null.
    	if(parent == mRootNode)
    	{
            if(!SHOW_NEW_FEATURES)
            {
                return mPages;
            }
            else
            {
            	switch(index)
            	{
            	case 0:
            		return mMasterPages;
            	case 1:
            		return mPages;
            	default:
            		break;
            	}
            }
    	}
        else if(parent == mMasterPages)
        {
            // Out-of-range indexes throw from the list.
            return mTemplateData.getLayoutMasterPages().get(index);
        }
        else if(parent == mPages)
        {
            return mTemplateData.getLayoutPages().get(index);
        }
    	else if(parent instanceof NamedLayout)
    	{
    		NamedLayout nl = (NamedLayout)parent;
            if(nl instanceof NamedLayoutPage)
            {
                NamedLayoutPage nlp = (NamedLayoutPage)nl;
                // Any index other than the layers slot returns the contents list.
                if(SHOW_NEW_FEATURES && index == 1)
                {
                	return nlp.getLayers();
                }
            }
            return nl.getContents();
    	}
        else if(parent instanceof LayoutLayersList)
        {
        	LayoutLayersList loList = (LayoutLayersList)parent;
        	return loList.get(index);
        }
        else if(parent instanceof LayoutList)
        {
        	LayoutList loList = (LayoutList)parent;
        	return loList.get(index);
        }
        // Content items and unknown objects have no children.
        return null;
    }

    /** 
     * Returns the number of children of <code>parent</code>.  Returns 0 if the node
     * is a leaf or if it has no children.  <code>parent</code> must be a node
     * previously obtained from this data source.
     * 
     * @param   parent  a node in the tree, obtained from this data source
     * @return  the number of children of the node <code>parent</code>
     */
    public int getChildCount(Object parent)
    {
    	if(parent == mRootNode)
    	{
            if(SHOW_NEW_FEATURES)
            {
                return 2;
            }
            else
            {
                return 1;
            }
    	}
        else if(parent == mMasterPages)
        {
            return mTemplateData.getLayoutMasterPages().size();
        }
        else if(parent == mPages)
        {
            return mTemplateData.getLayoutPages().size();
        }
    	else if(parent instanceof NamedLayout)
    	{
    		NamedLayout namedLayout = (NamedLayout)parent;
            // Pages also show their layers when new features are enabled
            if(SHOW_NEW_FEATURES && namedLayout instanceof NamedLayoutPage)
    		{
    			return 2;
    		}
    		else
    		{
    			return 1;
    		}
    	}
        else if(parent instanceof LayoutLayersList)
        {
        	LayoutLayersList loList = (LayoutLayersList)parent;
        	return loList.size();
        }
        else if(parent instanceof LayoutList)
        {
        	LayoutList loList = (LayoutList)parent;
        	return loList.size();
        }
    	return 0;
    }
    
    
    /** 
     * Returns the index of child in parent.
     * 
     * @param parent  a node in the tree, obtained from this data source
     * @param child  the node we are interested in
     * @return the index of the child in the parent
     */
    public int getIndexOfChild(Object parent, Object child)
    {
    	// Unknown parents yield 0, not -1.
    	if(parent == mRootNode)
    	{
            if(SHOW_NEW_FEATURES)
            {
            	if(child == mMasterPages)
            	{
            		return 0;
            	}
            	else
            	{
	                return 1;
            	}
            }
            else
            {
	            return 0;
            }
    	}
        else if(parent == mMasterPages)
        {
            return mTemplateData.getLayoutMasterPages().indexOf(child);
        }
        else if(parent == mPages)
        {
            return mTemplateData.getLayoutPages().indexOf(child);
        }
    	else if(parent instanceof NamedLayout)
    	{
            if(SHOW_NEW_FEATURES && child instanceof LayoutLayersList)
    		{
    			return 1;
    		}
    		else
    		{
	    		return 0;
    		}
        }
        else if(parent instanceof LayoutLayersList)
        {
        	LayoutLayersList loList = (LayoutLayersList)parent;
        	return loList.indexOf(child);
        }
        else if(parent instanceof LayoutList)
        {
        	LayoutList loList = (LayoutList)parent;
        	return loList.indexOf(child);
        }
    	return 0;
    }
    
    /**
     * Returns the root of the tree.
     * 
     * @return  the root of the tree
     */
    public Object getRoot()
    {
    	return mRootNode;
    }
    
	
    /**
     * Returns true if <code>node</code> has no children.
     * 
     * @param   node  a node in the tree, obtained from this data source
     * @return  true if <code>node</code> is a leaf
     */
    public boolean isLeaf(Object node)
    {
    	// Leaves follow the child count, so an empty contents list also shows as a leaf.
    	return getChildCount(node) == 0;
    }
    
	
    /**
     * Removes a listener previously added with <b>addTreeModelListener()</b>.
     *
     * @see #addTreeModelListener
     */
    public void removeTreeModelListener(TreeModelListener l)
    {
        mListeners.removeElement(l);
    }
    
    /**
     * Messaged when the user has altered the value for the item identified
     * by <code>path</code> to <code>newValue</code>.
     * 
     * @param path path to the node that the user has altered.
     * @param newValue the new value from the TreeCellEditor.
     */
	public void valueForPathChanged(TreePath path, Object newValue)
	{
		Object selectedNode = path.getLastPathComponent();
		// Only contents and pages take a new name; other nodes ignore the edit. No event is fired
		// here.
		if(selectedNode instanceof LayoutContent)
		{
			LayoutContent lc = (LayoutContent)selectedNode;
			lc.setName((String)newValue);
		}
		else if(selectedNode instanceof NamedLayoutPage)
		{
			NamedLayout namedPage = (NamedLayout)selectedNode;
			namedPage.getName();
			namedPage.setName((String)newValue);
		}

	}

    /**
     * Builds the parents of node up to and including the root node,
     * where the original node is the last element in the returned array.
     * The length of the returned array gives the node's depth in the
     * tree.
     *
     * @param aNode  the TreeNode to get the path for
     * @return an array of TreeNodes giving the path from the root to the
     *         specified node 
     */ 
    public Object[] getPathToRoot(Object aNode)
    {
        return getPathToRoot(aNode, 0);
    }
    
    /**
     * Builds the parents of node up to and including the root node,
     * where the original node is the last element in the returned array.
     * The length of the returned array gives the node's depth in the
     * tree.
     *
     * @param aNode  the TreeNode to get the path for
     * @param depth  an int giving the number of steps already taken towards
     *        the root (on recursive calls), used to size the returned array
     * @return an array of TreeNodes giving the path from the root to the
     *         specified node 
     */
    protected Object[] getPathToRoot(Object aNode, int depth)
    {
    	// depth counts the nodes already walked below aNode. The array is sized once, at the root,
    	// and each level writes its node at length - depth on the way back. For content c in list
    	// L of page P, the chain c, L, P, "Pages", root gives depth 5: root lands at 0 and c at 4.
    	Object[] retNodes;

    	/*  Check for null, in case someone passed in a null node, or
    	   they passed in an element that isn't rooted at root. */
    	if(aNode == null)
    	{
    		// A node with no parent under the root yields a path that starts at that node instead
    		// of the root. A null start returns null.
    		if(depth == 0)
    		{
    			return null;
    		}
    		else
    		{
    			retNodes = new Object[depth];
    		}
    	}
    	else
    	{
    		depth++;
    		if(aNode == getRoot())
    		{
    			retNodes = new Object[depth];
    		}
    		else
    		{
    			retNodes = getPathToRoot(findParent(aNode), depth);
    		}
    		retNodes[retNodes.length - depth] = aNode;
    	}
    	return retNodes;
    }
    
	public Object findParent(Object node)
	{
		// Depth-first search by identity from the root, so its cost grows with the tree and
		// getPathToRoot repeats it per level. Layers are unreachable while new features are off,
		// so their parent is null then.
		if(node == getRoot())
		{
			return null;
		}
		else
		{
			return findParent(getRoot(), node);
		}
	}
    
	/**
	 * @param root
	 * @param target
	 * @return the parent of target below root, or null
	 */
	protected Object findParent(Object root, Object target)
	{
		// Returns the first parent found, so a node listed under two parents resolves to the first
		// in tree order.
		for(int i = 0; i < getChildCount(root); i++)
		{
			Object child = getChild(root, i);
			if(child == target)
			{
				return root;
			}
			Object val = findParent(child, target);
			if(val != null)
			{
				return val;
			}
		}
		return null;
	}
	
    /**
     * Returns the nearest NamedLayout on the path from the root to the given node.
     * If it finds none, it returns null.
     */
    public NamedLayout findParentNamedLayout(Object obj)
    {
        // Scans from the node toward the root, so the node itself counts if it is a NamedLayout.
        // obj must not be null, since a null path has no length.
        Object[] array = getPathToRoot(obj);
        for(int i = array.length - 1; i >= 0; i--)
        {
            if(array[i] instanceof NamedLayout)
            {
                return (NamedLayout)array[i];
            }
        }
        return null;
    }

	
	public void moveNodeUp(Object node)
	{
		Object parent = findParent(node);
		// Only pages can be reordered; other nodes are ignored. With [A, B, C], moving C up gives
		// index 2. Removal leaves [A, B], and inserting at 1 gives [A, C, B].
		if(parent == mPages)
		{
			List pages = mTemplateData.getLayoutPages();
			int index = pages.indexOf(node);
			if(index == 0) return;
			pages.remove(node);
			pages.add(index-1, node);
			fireTreeChanged();
		}
	}
	
	public void moveNodeDown(Object node)
	{
		Object parent = findParent(node);
		if(parent == mPages)
		{
			List pages = mTemplateData.getLayoutPages();
			int index = pages.indexOf(node);
			// The last page stays put. With [A, B, C], moving A down leaves [B, C] after removal,
			// and inserting at 1 gives [B, A, C].
			if(index == (pages.size() - 1)) return;
			pages.remove(node);
			pages.add(index+1, node);
			fireTreeChanged();
		}
	}

	
	public void removeFromModel(Object node)
	{
		boolean bRemoved = false;
		Object parent = findParent(node);
        // Removal goes through the list that findParent reports, and only that parent is
        // refreshed. A node not found changes nothing and fires no event.
        if(parent instanceof LayoutList)
        {
        	LayoutList loList = (LayoutList)parent;
        	loList.remove(node);
        	bRemoved = true;
        }
		else if(parent == mPages)
		{
			mTemplateData.getLayoutPages().remove(node);
			bRemoved = true;
		}
		else if(parent == mMasterPages)
		{
			mTemplateData.getLayoutMasterPages().remove(node);
			bRemoved = true;
		}     
        else if(parent instanceof LayoutLayersList)
        {
        	LayoutLayersList loList = (LayoutLayersList)parent;
        	loList.remove(node);
        	bRemoved = true;
        }
        
        if(bRemoved)
        {
        	fireTreeChanged(parent);
        }
	}
	
	public boolean canRemoveFromModel(Object node)
	{
		// Must cover the same cases as removeFromModel. The root, the group nodes and the contents
		// and layers lists themselves are not removable.
		boolean retVal = false;
		Object parent = findParent(node);
        if(parent instanceof LayoutList)
        {
        	retVal = true;
        }
		else if(parent == mPages)
		{
			retVal = true;
		}     
		else if(parent == mMasterPages)
		{
			retVal = true;
		}     
        else if(parent instanceof LayoutLayersList)
        {
        	retVal = true;
        }
        return retVal;
	}
	
    public Component getTreeCellRendererComponent(JTree jtree, Object obj, boolean flag, boolean flag1, boolean flag2, int i, boolean flag3)
    {
        // The superclass call sets text, selection colours and the default icon first; the type
        // checks then replace the icon. Master pages are tested before NamedLayoutPage, so a node
        // matching both gets the master icon. Layers lists and group nodes keep the default icon.
        super.getTreeCellRendererComponent(jtree, obj, flag, flag1, flag2, i, flag3);
        if (obj instanceof NamedLayoutMasterPage)                   setIcon(mTreeNodeMasterPage);
        else if (obj instanceof NamedLayoutPage)                    setIcon(mTreeNodePage);
        else if(obj instanceof LayoutList)                          setIcon(mTreeNodeContents);
        else if(obj instanceof TextContent)                         setIcon(mTreeNodeText);
        else if (obj instanceof ImageContent)                       setIcon(mTreeNodeImage);
        else if (obj instanceof TableLayoutContent)                 setIcon(mTreeNodeTable);
        else if (obj instanceof GraphLayoutContent)                 setIcon(mTreeNodeGraph);
        return this;
    }
    public void fireTreeChanged()
    {
        fireTreeChanged(mRootNode);
    }

    public void fireTreeChanged(Object parent)
    {
        // The event path runs from the root to the given node.
        if(null == parent) return;
        TreeModelEvent e = new TreeModelEvent(this, getPathToRoot(parent));
        for(Enumeration enu = mListeners.elements(); enu.hasMoreElements();)
        {
            ((TreeModelListener) enu.nextElement()).treeStructureChanged(e);
        }
    }

	public void expandAllPages(JTree tree)
	{
		// Selects the first page. With JTree's default of expanding selected paths, this opens its
		// ancestors. With no pages nothing changes.
		List pages = mTemplateData.getLayoutPages();
		if(pages.size() > 0)
		{
			Object[] paths = getPathToRoot(pages.get(0));
		    tree.setSelectionPath(new TreePath(paths));
		}
    }

}
