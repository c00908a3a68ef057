package com.pribelor.analyzer.panels.controls;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * JTree whose nodes must all be CheckableTreeNode. A left click or space toggles a node's checked
 * flag, and a right click opens a popup of bulk actions.
 */
public class CheckableTree extends JTree 
{	

	public static final String SELECT_CURRENT_NODE = "Select Current Node";
	public static final String SELECT_ALL_NODES = "Check All";
	public static final String DESELECT_ALL_NODES = "UnCheck All";
	public static final String SELECT_AT_CUR_LEVEL = "Select nodes at current level";
	public static final String CANCEL_COL_MENU = "Cancel";

	/**
	 * Constructor.
	 */
	
	public CheckableTree(Object[] value) 
	{
		super(value);
		// The base tree makes default nodes from the values; the listener needs checkable ones.
		setModel(new DefaultTreeModel(toCheckableNode((TreeNode)getModel().getRoot())));
		init();
	}	

	/**
	 * Constructor.
	 */
	
	public CheckableTree(Vector value) 
	{
		super(value);
		// The base tree makes default nodes from the values; the listener needs checkable ones.
		setModel(new DefaultTreeModel(toCheckableNode((TreeNode)getModel().getRoot())));
		init();
	}
	
	/**
	 * Constructor.
	 */
	
	public CheckableTree(TreeNode root, boolean asksAllowsChildren) 
	{
		super(root, asksAllowsChildren);
		init();
	}
	
	/**
	 * Constructor.
	 */
	
	public CheckableTree(TreeNode root) 
	{
		super(root);
		init();
	}
	
	/**
	 * Copies a node that the base tree made from a value, and the nodes below it, into checkable
	 * nodes with the same user objects.
	 */
	
	private static CheckableTreeNode toCheckableNode(TreeNode node) 
	{
		CheckableTreeNode copy = new CheckableTreeNode(((DefaultMutableTreeNode)node).getUserObject(), node.getAllowsChildren(), false, null);
		for (int i = 0; i < node.getChildCount(); i++)
			copy.add(toCheckableNode(node.getChildAt(i)));
		return copy;
	}
	
	/**
	 * Configure this tree. 
	 */
	
	protected void init() 
	{
		// Initialize mouse listener.
		addMouseListener(new NodeSelectionListener(this));
		// Initialize KeyListener.
		addKeyListener(new NodeSelectionListener(this));
	}	

	/**
	 * Overridden to allow setting of node text.
	 */
	
	public String convertValueToText(Object value, boolean isSelected, boolean expanded, boolean leaf, int row, boolean hasFocus) 
	{
		// A label set on the node overrides the user object's text. A null label falls back to the
		// default conversion.
		if (value instanceof CheckableTreeNode) 
		{
			CheckableTreeNode node = (CheckableTreeNode)value;
			
			if (node.getLabel() != null)
				return node.getLabel();
		}
		return super.convertValueToText(value, isSelected, expanded, leaf, row, hasFocus);
	}
	
	/**
	 * Listen for node selections.
	 */
	
	class NodeSelectionListener extends MouseAdapter implements KeyListener 
	{
		JTree mTree = null;
		
		NodeSelectionListener(JTree tree) 
		{
			mTree = tree;
		}
		
		public void mouseClicked(MouseEvent me) 
		{
			// Get x,y position where mouse was clicked.
			int button = me.getButton();
			int x = me.getX();
			int y = me.getY();
			
			// What row was the mouse on.
			int row = mTree.getRowForLocation(x, y);
			// getRowForLocation returns -1 outside any row, and that gives a null path, so clicks
			// on empty space do nothing.
			TreePath path = mTree.getPathForRow(row);
			
			// Make sure path still exists.
			if (path != null) 
			{
				// Get tree node object and change selection mode.
				CheckableTreeNode node = (CheckableTreeNode)path.getLastPathComponent();
				
				if (button == MouseEvent.BUTTON1) 
				{
					// Forcing DIG_IN_SELECTION makes the toggle cascade to all descendants,
					// whatever mode the node was left in.
					node.setSelectionMode(CheckableTreeNode.DIG_IN_SELECTION);
					
					// Toggle selection.
					node.setSelected(!(node.isSelected()));
					
					// Fire this event.
					((DefaultTreeModel)mTree.getModel()).nodeChanged((CheckableTreeNode)mTree.getModel().getRoot());
					
					// row 0 is the root node, if it's selected then repaint the whole tree
					if(row == 0)
					{
						// Toggling the root can change every node's flag, so the whole tree is
						// revalidated and repainted, not just one row.
						mTree.revalidate();
						mTree.repaint();
					}
				} 
				else if (button == MouseEvent.BUTTON3) 
				{
					// The clicked row is handed to the actions before the popup is shown at the
					// pointer.
					CheckableTreeRightClickMenuActions cmActions = new CheckableTreeRightClickMenuActions(mTree);
					cmActions.setSelRow(row);
					JPopupMenu menu = createRightClickMenu(cmActions);
					menu.show(mTree, x, y);
				}
			}
		}

		private JPopupMenu createRightClickMenu(CheckableTreeRightClickMenuActions cmActions) 
		{
			// All items share one listener and differ only by their text, which is one of the
			// public constants above.
			JPopupMenu menu = new JPopupMenu("Menu to Select multiple nodes");
			JMenuItem item = new JMenuItem(SELECT_CURRENT_NODE);
			menu.add(item);
			item.addActionListener(cmActions);
			item.setEnabled(true);

			item = new JMenuItem(SELECT_ALL_NODES);
			menu.add(item);
			item.addActionListener(cmActions);
			item.setEnabled(true);

			item = new JMenuItem(DESELECT_ALL_NODES);
			menu.add(item);
			item.addActionListener(cmActions);
			item.setEnabled(true);

			item = new JMenuItem(SELECT_AT_CUR_LEVEL);
			menu.add(item);
			item.addActionListener(cmActions);
			item.setEnabled(true);

			return menu;
		}
		
		//KeyListener methods
		public void keyPressed(KeyEvent event) 
		{
			// 32 is the key code for space.
			if (event.getKeyCode() == KeyEvent.VK_SPACE) 
			{
				CheckableTree c = (CheckableTree)event.getSource();
				// The keyboard acts on the anchor selection path, the node last selected, not on
				// any mouse position.
				TreePath path = c.getAnchorSelectionPath();
				
				if (path != null) 
				{
					// Get tree node object and change selection mode.
					CheckableTreeNode node = (CheckableTreeNode)path.getLastPathComponent();
					node.setSelectionMode(CheckableTreeNode.DIG_IN_SELECTION);
					
					// Toggle selection.
					node.setSelected(!(node.isSelected()));
					
					// Fire this event.
					((DefaultTreeModel)mTree.getModel()).nodeChanged((CheckableTreeNode)mTree.getModel().getRoot());
					
					// The toggled node may be anywhere in the tree, so the whole tree is always
					// refreshed.
					mTree.revalidate();
					mTree.repaint();
				}
			}
		}
		
		public void keyReleased(KeyEvent event) 
		{

		}
		
		public void keyTyped(KeyEvent event) 
		{

		}
	}	
}
