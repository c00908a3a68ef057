/*
 * Shows a modal dialog in which the user ticks which loaded database roots go into a report. init
 * builds a checkable tree whose root, Everything, has one child per DBRootNode in the given list,
 * all ticked at the start. The OK and Cancel buttons share one listener that records the choice
 * and disposes the dialog. Because the dialog is modal, a caller that shows it gets control back
 * only after it closes, and can then read isOK and getSelectedNodes.
 */
package com.pribelor.analyzer.pdf.custom;

import com.pribelor.analyzer.panels.controls.CheckableTree;
import com.pribelor.analyzer.panels.controls.CheckableTreeNode;
import com.pribelor.analyzer.panels.controls.CheckableTreeNodeRenderer;
import com.pribelor.analyzer.sqlite.DBRootNode;
import com.jalririx.tc.ui.core.Utility;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.tree.TreeSelectionModel;

public class DBSelectDialog extends JDialog
{
	private static final long serialVersionUID = 1977628955232165823L;
	/**
	 * The order of this list sets the order of the tree children and of the list getSelectedNodes
	 * returns.
	 */
	private transient ArrayList<DBRootNode> loadedSupporedDB = null;
	private transient CheckableTree checkableTree = null;
	private transient CheckableTreeNode everythingTreeNode = null;
	private transient JButton mCancelButton = new JButton("Cancel");
	private transient JButton mOKButton = new JButton("OK");

	/**
	 * Stays false unless OK is pressed, so closing the window any other way reads as a cancel.
	 */
	private transient boolean mOKChose = false;

	public DBSelectDialog(Frame parent, ArrayList<DBRootNode> loadedSupporedDB)
	{
		super(parent, true);
		this.setTitle("Choose Report Contents");
		this.loadedSupporedDB = loadedSupporedDB;
		init();
	}

	public void init()
	{
		TitledBorder border = new TitledBorder("Choose Report Contents");
		border.setTitleFont(new Font("Dialog", Font.PLAIN, 18));
		JPanel panel = new JPanel(new GridBagLayout());
		// Margin in pixels: the panel asks for the screen size less 200 on every side. The dialog
		// sits 300 from the left and 200 from the top, with width screen less 600 and height
		// screen less 400. On a 1920 by 1080 screen that gives a 1320 by 680 dialog at (300, 200).
		int inset = 200;
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension preferredSize = toolkit.getScreenSize();
		panel.setPreferredSize(new Dimension(preferredSize.width - 2 * inset, preferredSize.height - 2
				* inset));
		panel.setBorder(border);

		this.setLayout(new GridBagLayout());
		Utility.constrainExpandBoth(getContentPane(), panel, 1, 1);
		everythingTreeNode = new CheckableTreeNode(null, "Everything");
		everythingTreeNode.setSelected(true);
		CheckableTreeNode checkableTreeNode = null;
		DBRootNode treeNode = null;
		for (int i = 0; i < loadedSupporedDB.size(); i++)
		{
			treeNode = loadedSupporedDB.get(i);
			checkableTreeNode = new CheckableTreeNode(treeNode, treeNode.toString());
			everythingTreeNode.add(checkableTreeNode);
			// The root was ticked just above, so every child starts ticked.
			if (everythingTreeNode.isSelected())
			{
				checkableTreeNode.setSelected(true);
			}

		}
		checkableTree = new CheckableTree(everythingTreeNode);
		checkableTree.setCellRenderer(new CheckableTreeNodeRenderer(true));

		checkableTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		checkableTree.putClientProperty("JTree.lineStyle", "Angled");
		checkableTree.setShowsRootHandles(true);
		Utility.constrainExpandBoth(panel, new JScrollPane(checkableTree), 1, 1);

		ButtonActionAdapter adapter = new ButtonActionAdapter();
		mOKButton.addActionListener(adapter);
		mCancelButton.addActionListener(adapter);
		JPanel bpanel = new JPanel(new GridBagLayout());
		Utility.constrainGrowHorizRight(bpanel, mOKButton, 1, 1);
		Utility.constrainGrowHorizLeft(bpanel, mCancelButton, 2, 1);
		Utility.constrainExpandHoriz(panel, bpanel, 1, 2);
		this.setBounds(
				inset + inset / 2,
				inset,
				preferredSize.width - 3 * inset,
				preferredSize.height - 2
						* inset);

	}

	/**
	 * Walks only the direct children of the Everything node and returns the DBRootNode each ticked
	 * child was built with, in list order. The root's own tick is not read.
	 */
	public List<DBRootNode> getSelectedNodes()
	{
		List<DBRootNode> selectedNodes = new ArrayList<DBRootNode>();
		CheckableTreeNode checkableTreeNode = null;
		Object treeNodeObject = null;
		for (int i = 0, len = everythingTreeNode.getChildCount(); i < len; i++)
		{
			checkableTreeNode = (CheckableTreeNode) everythingTreeNode.getChildAt(i);
			if (checkableTreeNode.isSelected())
			{
				treeNodeObject = checkableTreeNode.getTreeNodeObject();

				selectedNodes.add((DBRootNode) treeNodeObject);
			}
		}

		return selectedNodes;
	}

	public boolean isOK()
	{
		return mOKChose;
	}

	class ButtonActionAdapter implements ActionListener
	{

		public void actionPerformed(ActionEvent e)
		{
			// Both branches dispose the dialog, which ends the modal wait of the code that showed
			// it; only the OK branch sets the flag that isOK reads.
			if (e.getSource() == mOKButton)
			{
				mOKChose = true;

				DBSelectDialog.this.dispose();

			}
			else if (e.getSource() == mCancelButton)
			{
				mOKChose = false;
				DBSelectDialog.this.dispose();
			}
		}
	}
}
