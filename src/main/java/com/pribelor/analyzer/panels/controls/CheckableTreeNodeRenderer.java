package com.pribelor.analyzer.panels.controls;

import com.jalririx.tc.dynamicresultview.DynamicResultViewNode;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.tree.TreeCellRenderer;

/**
 * Renders a check box beside a TreeLabel, placed by hand. Every value passed in must be a
 * CheckableTreeNode.
 */
public class CheckableTreeNodeRenderer extends JPanel implements TreeCellRenderer 
{
	
	// Components for this cell renderer.
	protected JCheckBox check;
	protected TreeLabel label;
	
	/**
	 * When true, an unchecked parent reflects its descendants, showing a checked but disabled box
	 * if any of them is checked.
	 */
	protected boolean mUseChildStatus = false;
	
	/**
	 * Constructor for this cell rendering object.
	 */
	
	public CheckableTreeNodeRenderer(boolean useChildStatus) 
	{
		mUseChildStatus = useChildStatus;
		// With a null layout, doLayout positions the two children.
		setLayout(null);
		add(check = new JCheckBox());
		add(label = new TreeLabel());
		check.setBackground(UIManager.getColor("Tree.textBackground"));
		label.setForeground(UIManager.getColor("Tree.textForeground"));
	}
	
	/**
	 * Get the component used to render the node.
	 */
	
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row, boolean hasFocus) 
	{
		String stringValue = tree.convertValueToText(value, isSelected, expanded, leaf, row, hasFocus);
		
		setEnabled(tree.isEnabled());
		
		CheckableTreeNode cNode = (CheckableTreeNode)value;

		if(mUseChildStatus)
		{
			if (cNode.isLeaf()) 
			{
				check.setEnabled(true);
				check.setSelected(cNode.isSelected());
			} 
			else if (cNode.isSelected()) 
			{
				check.setEnabled(true);
				check.setSelected(true);
			} 
			// Check all children of this node to see if they are checked.
			else if (noChildrenSelected(cNode)) 
			{
				check.setEnabled(true);
				check.setSelected(false);
			} 
			else 
			{
				// Checked and disabled is the partial marker: some descendant is checked but this
				// node is not.
				check.setEnabled(false);
				check.setSelected(true);
			}
		}
		else
		{
			check.setEnabled(true);
			check.setSelected(cNode.isSelected());
		}

		label.setFont(tree.getFont());
		label.setText(stringValue);
		label.setSelected(isSelected);
		label.setFocus(hasFocus);

		// Need to be careful what kind of object is in here...
		// A node holding a DynamicResultViewNode takes its check box
		// state from the node's own enabled and selected flags.
		Object userObject = cNode.getUserObject();
		// Runs after the branch above and overrides it, so a disabled sibling of a checked DRV
		// node shows greyed out.
		if(userObject instanceof DynamicResultViewNode) 
		{
			check.setEnabled(cNode.isEnabled());
			check.setSelected(cNode.isSelected());
		}

		// The icon follows JTree's leaf argument, not the cNode.isLeaf test used above.
		if (leaf) 
		{
			label.setIcon(UIManager.getIcon("Tree.leafIcon"));
		} 
		else if (expanded) 
		{
			label.setIcon(UIManager.getIcon("Tree.openIcon"));
		} 
		else 
		{
			label.setIcon(UIManager.getIcon("Tree.closedIcon"));
		}
		
		return this;
	}	
	
	/**
	 * Check all children of this node, if all of them are selected return true.
	 */
	
	public boolean allChildrenSelected(CheckableTreeNode node) 
	{
		int i;
		
		// A node with no children returns true.
		for (i = 0; i < node.getChildCount(); i++) 
		{
			CheckableTreeNode child = (CheckableTreeNode)node.getChildAt(i);
			if (!child.isSelected())
				return false;
			
			if (!allChildrenSelected(child))
				return false;
		}
		return true;
	}

	/**
	 * Check all children of this node, if none of them are selected return true.
	 */
	
	public boolean noChildrenSelected(CheckableTreeNode node) 
	{
		int i;
		
		// A node with no children returns true. The search stops at the first checked descendant
		// anywhere in the subtree.
		for (i = 0; i < node.getChildCount(); i++) 
		{
			CheckableTreeNode child = (CheckableTreeNode)node.getChildAt(i);
			if (child.isSelected())
				return false;
			
			if (!noChildrenSelected(child))
				return false;
		}
		return true;
	}
	
	/**
	 * Use to lay out this cell.
	 */
	
	public Dimension getPreferredSize() 
	{
		Dimension dChk = check.getPreferredSize();
		Dimension dComp = label.getPreferredSize();

		// Widths add and the taller height wins, so a 20x18 box and a 60x16 label give 80x18.
		return new Dimension(dChk.width + dComp.width, (dChk.height < dComp.height ? dComp.height : dChk.height));
	}
	
	public void doLayout() 
	{
		Dimension dChk = check.getPreferredSize();
		Dimension dComp = label.getPreferredSize();
		int yChk = 0;
		int yLbl = 0;

		// The shorter part is centred vertically. With heights 18 and 16, the label sits at y=1.
		if (dChk.height < dComp.height) 
			yChk = (dComp.height - dChk.height) / 2;
		else 
			yLbl = (dChk.height - dComp.height) / 2;

		check.setLocation(0, yChk);
		check.setBounds(0, yChk, dChk.width, dChk.height);

		label.setLocation(dChk.width, yLbl);
		label.setBounds(dChk.width, yLbl, dComp.width, dComp.height);
	}
	
	/**
	 * Ignores UI resource colors.
	 */
	
	public void setBackground(Color color) 
	{
		// Look-and-feel colours become null, so getBackground falls back to the parent's colour.
		if (color instanceof ColorUIResource)
			color = null;
		
		super.setBackground(color);
	}
	
	/**
	 * Inner class for the text label.
	 */
	public class TreeLabel extends JLabel 
	{
		boolean isSelected;
		boolean hasFocus;
		
		/**
		 * Ignores UI resource colors.
		 */
		
		public void setBackground(Color color) 
		{
			if (color instanceof ColorUIResource)
				color = null;
			
			super.setBackground(color);
		}
		
		/**
		 * Paints the text background and focus border behind the label.
		 */
		
		public void paint(Graphics g) 
		{
			String str;
			if ((str = getText()) != null) 
			{
				if (0 < str.length()) 
				{
					if (isSelected) 
						g.setColor(Color.LIGHT_GRAY);
					else 
						g.setColor(UIManager.getColor("Tree.textBackground"));
					
					Dimension d = getPreferredSize();
					int imageOffset = 0;
					Icon currentI = getIcon();
					// The fill starts after the icon and most of the text gap. A 16-pixel icon
					// with a gap of 4 gives an offset of 19.
					if (currentI != null) 
						imageOffset = currentI.getIconWidth() + Math.max(0, getIconTextGap() - 1);
					
					// The fill is drawn before super.paint so the text lands on top. The width is
					// one less to match the drawRect outline.
					g.fillRect(imageOffset, 0, d.width - 1 - imageOffset, d.height);
					if (hasFocus) 
					{
						g.setColor(UIManager.getColor("Tree.selectionBorderColor"));
						g.drawRect(imageOffset, 0, d.width - 1 - imageOffset, d.height - 1);
					}
					
				}
			}
			super.paint(g);
		}
		
		/**
		 * Adds a few pixels of width to the label's preferred size.
		 */
		
		public Dimension getPreferredSize() 
		{
			Dimension retDimension = super.getPreferredSize();
			
			// The label grows 3 pixels wider, so a width of 60 becomes 63.
			if (retDimension != null)
				retDimension = new Dimension(retDimension.width + 3, retDimension.height);
			return retDimension;
		}

		public void setSelected(boolean inSel) 
		{
			isSelected = inSel;
		}

		public void setFocus(boolean inFoc) 
		{
			hasFocus = inFoc;
		}
	}
}
