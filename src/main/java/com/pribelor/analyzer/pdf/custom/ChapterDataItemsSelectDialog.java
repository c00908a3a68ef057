/*
 * Shows a modal dialog in which the user ticks which report chapters and data items to include for
 * one test type. The constructor builds a three-level checkable tree: an "Everything" root, the
 * parser's default chapters beneath it, and each chapter's default data items beneath that, with
 * every node checked. The OK and Cancel buttons both dispose the dialog, which ends the caller's
 * modal wait. The caller then reads isOK() and, if it is true, getSelectedNodes(), which walks the
 * same tree and turns the checked items into a chapter-to-items map.
 */
package com.pribelor.analyzer.pdf.custom;

import com.pribelor.analyzer.panels.controls.CheckableTree;
import com.pribelor.analyzer.panels.controls.CheckableTreeNode;
import com.pribelor.analyzer.panels.controls.CheckableTreeNodeRenderer;
import com.jalririx.tc.ui.core.Utility;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.tree.TreeSelectionModel;

public class ChapterDataItemsSelectDialog extends JDialog {
	private static final long serialVersionUID = -5159791967575645557L;
	private transient CheckableTree checkableTree = null;
	private transient CheckableTreeNode everythingTreeNode = null;
	private transient JButton mCancelButton = new JButton("Cancel");
	private transient JButton mOKButton = new JButton("OK");
	/**
	 * Set only by the button handler, so closing the window any other way leaves it false and the
	 * caller sees the same result as Cancel.
	 */
	private transient boolean mOKChose = false;
	private transient String testType = null;
	private transient CustomTemplateParser customTemplateParser = null;
	
	/**
	 * The second super argument makes the dialog modal, and both fields are assigned before init()
	 * because init() reads them to build the border title and the tree.
	 */
	public ChapterDataItemsSelectDialog(Frame parent, String testType, CustomTemplateParser customTemplateParser) {
		super(parent, true);
		
		this.testType = testType;
		this.customTemplateParser = customTemplateParser;
		setTitle("Choose Report Contents");
		
		init();
	}
	
	public void init() {
		TitledBorder titledBorder = new TitledBorder("Choose Chapters and Data Items for " + testType);
		titledBorder.setTitleFont(new Font("Dialog", Font.PLAIN, 18));
		JPanel mainPanel = new JPanel(new GridBagLayout());
		// Margin in pixels taken from the screen edges; on a 1920x1080 screen the main panel
		// prefers 1520x680.
		int deltaW = 200;
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		mainPanel.setPreferredSize(new Dimension(screenSize.width- 2 * deltaW, screenSize.height - 2 * deltaW));
		mainPanel.setBorder(titledBorder);
		
		setLayout(new GridBagLayout());
	    Utility.constrainExpandBoth(getContentPane(), mainPanel, 1, 1);
	    
	    everythingTreeNode = new CheckableTreeNode(null, "Everything");
	    everythingTreeNode.setSelected(true);
	    	    	    
	    CheckableTreeNode nodePart = null; 
	    CheckableTreeNode dataNodePart = null;
	    List<String> chapterList = customTemplateParser.getDefaultChapterNames();
	    List<String> chapterDataItmeList = null;

	    for (int i = 0; i < chapterList.size(); i++) {
	    	String chapterName = chapterList.get(i);
	    	// The node object and the label are both the chapter name; getSelectedNodes() casts
	    	// the node object back to String and uses it as the map key.
	    	nodePart = new CheckableTreeNode(chapterName, chapterName);
	    	nodePart.setSelected(true);
	    	
	    	everythingTreeNode.add(nodePart);
	    		    	
	    	chapterDataItmeList = customTemplateParser.getDefaultDataItemNames(chapterName);
	    	
	    	for (int j = 0; j < chapterDataItmeList.size(); j++) {
	    		String dataName = chapterDataItmeList.get(j);
	    		dataNodePart = new CheckableTreeNode(dataName, dataName);
	    		nodePart.add(dataNodePart);
	    		dataNodePart.setSelected(true);
	    	}	    	
	    }  	    
	    		
	    checkableTree = new CheckableTree(everythingTreeNode);
	    checkableTree.setCellRenderer(new CheckableTreeNodeRenderer(true));
	    // Only one row can be highlighted at a time; getSelectedNodes() reads each node's own
	    // isSelected() flag, not this selection model.
	    checkableTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
	    checkableTree.putClientProperty("JTree.lineStyle", "Angled");
	    checkableTree.setShowsRootHandles(true);
	    
	    Utility.constrainExpandBoth(mainPanel, new JScrollPane(checkableTree), 1, 1);
	    	    
	    ButtonActionAdapter buttonActionAdapter = new ButtonActionAdapter();
	    mOKButton.addActionListener(buttonActionAdapter);
	    mCancelButton.addActionListener(buttonActionAdapter);
	    
	    JPanel panel = new JPanel(new GridBagLayout());
	    Utility.constrainGrowHorizRight(panel, mOKButton, 1, 1);
	    Utility.constrainGrowHorizLeft(panel, mCancelButton, 2, 1);
	    Utility.constrainExpandHoriz(mainPanel, panel, 1, 2);
	    
	    // Places the window 300 pixels from the left and 200 from the top; on a 1920x1080 screen
	    // it is 1320x680, narrower than the panel's preferred width.
	    setBounds(deltaW + 100, deltaW, screenSize.width - 3 * deltaW, screenSize.height - 2 * deltaW);
	}
	
	/**
	 * Returns one entry per chapter that counts as selected, keyed by chapter name and holding the
	 * checked data item names in tree order. A chapter with data items counts only if at least one
	 * item is checked, whatever its own flag. A childless chapter counts only if its own node is
	 * checked, and then maps to an empty list. If no chapter qualifies, the map is empty.
	 */
	public HashMap<String, ArrayList<String>> getSelectedNodes() {
		HashMap<String, ArrayList<String>> returnValue = new HashMap<String, ArrayList<String>>();
		String chapterName = null;
		String dataName = null;
		CheckableTreeNode chapterNode = null;
		CheckableTreeNode dataNode = null;
		ArrayList<String> chapterDataItemList = null;
		
	    int chapterNodeTotal = everythingTreeNode.getChildCount();
	    int chapterDataItemNodeTotal;
	    boolean bHasSelected = false;

	    for (int i = 0; i < chapterNodeTotal; i++) {
	    	// Reset for each chapter so that one chapter's result never carries into the next.
	    	bHasSelected = false;
	        chapterNode = (CheckableTreeNode)everythingTreeNode.getChildAt(i);
	        chapterName = (String)chapterNode.getTreeNodeObject();
	         
	        chapterDataItemNodeTotal = chapterNode.getChildCount();
	        if (chapterDataItemNodeTotal == 0 && chapterNode.isSelected() == true) {
	        	bHasSelected = true;
	        }
	        
	        chapterDataItemList = new ArrayList<String>();
	        for (int j = 0; j < chapterDataItemNodeTotal; j++) {
	        	dataNode = (CheckableTreeNode)chapterNode.getChildAt(j);
	        	if (dataNode.isSelected()) {
	        		bHasSelected = true;
	        		dataName = (String)dataNode.getTreeNodeObject();
	        		chapterDataItemList.add(dataName);
	        	}
	        }
	        
	        if (bHasSelected) {
	        	returnValue.put(chapterName, chapterDataItemList);
	        }	        
	    }  
		
		return returnValue;
	}

	public boolean isOK() {
		return mOKChose;
	}
	
	class ButtonActionAdapter implements ActionListener{
		/**
		 * Events from any other source are ignored, and the dialog stays open.
		 */
		public void actionPerformed(ActionEvent action) {
			if(action.getSource() == mOKButton) {
				mOKChose = true;
				dispose();
			} else if(action.getSource() == mCancelButton) {
				mOKChose = false;
				dispose();
			}
		}
	}
}
