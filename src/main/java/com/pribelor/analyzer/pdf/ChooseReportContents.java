/*
 * A dialog that shows a checkable tree of report contents and lets the user confirm or cancel. The
 * tree is built from a single result document, a document list or an existing tree node. init lays
 * out the tree and the buttons at sizes taken from the screen. OK records the choice, closes the
 * dialog and writes each checked state to user preferences under "report contents"; Cancel only
 * closes it. Callers check isOK and then read the selection from the tree's root, which is cast to
 * ReportContentsTree.
 */
package com.pribelor.analyzer.pdf;

import com.pribelor.analyzer.PreferenceKeys;
import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.panels.controls.CheckableTree;
import com.pribelor.analyzer.panels.controls.CheckableTreeNode;
import com.pribelor.analyzer.panels.controls.CheckableTreeNodeRenderer;
import com.pribelor.analyzer.panels.graphs.GraphObject;
import com.pribelor.analyzer.report.DocumentSectionKey;
import com.pribelor.analyzer.report.ReportContentsTree;
import com.pribelor.analyzer.tree.Container;
import com.pribelor.analyzer.tree.DocumentList;
import com.pribelor.analyzer.tree.ResultDocument;
import com.jalririx.tc.ui.core.Utility;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreeSelectionModel;

public class ChooseReportContents extends JDialog {
    protected transient CheckableTree mTree = null;
    protected transient JButton mCancelButton = new JButton("Cancel"), mOKButton = new JButton("OK");
    /**
     * This is set only by the button handler. If the dialog is closed any other way it stays
     * false, so callers see that as a cancel.
     */
    protected transient boolean mOKChose = false;
    /**
     * Each constructor sets one of these three sources. buildTree checks them in the order
     * document, list, tree node.
     */
    private transient ResultDocument mDocument = null;
    private transient DocumentList mDocList = null;
    private transient DefaultMutableTreeNode mTreeRoot = null;
    private transient String mTitle = "Choose Report Contents";

    public ChooseReportContents(Frame frame, String title, boolean modal, DocumentList docList) {
        super(frame, title, modal);
        mDocList = docList;
        mTitle = title;

        init();
    }

    public ChooseReportContents(Frame frame, String title, boolean modal, ResultDocument doc) {
        super(frame, title, modal);
        mDocument = doc;
        mTitle = title;

        init();
    }

    /**
     * The parameter has the same name as the field, hence this.mTreeRoot. The extra object is
     * passed on to ReportContentsTree.createFromTreeNode through init and buildTree.
     */
    public ChooseReportContents(Frame frame, String title, boolean modal, DefaultMutableTreeNode mTreeRoot, Object object) {
        super(frame, title, modal);
        this.mTreeRoot = mTreeRoot;
        mTitle = title;

        init(object);
    }

    public void init() {
        this.init(null);
    }

    /**
     * With no source set, no tree is created and mTree stays null. getSelectedDocumentItems,
     * getSelectedNodes and getRootNode therefore need one of the sources to have been given.
     */
    public void init(Object object) {
        TitledBorder border = new TitledBorder(mTitle);
        border.setTitleFont(new Font("Dialog", Font.PLAIN, 18));
        JPanel mainPanel = new JPanel(new GridBagLayout());
        // The panel is the screen size less 200 pixels on each side, so a 1920x1080 screen gives
        // 1520x680. The final bounds start at (300, 200) and are 1320x680, narrower than the
        // panel's preferred width.
        int inset = 200;

        Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
        mainPanel.setPreferredSize(new Dimension(size.width - inset * 2, size.height - inset * 2));
        mainPanel.setBorder(border);

        this.setLayout(new GridBagLayout());
        Utility.constrainExpandBoth(this.getContentPane(), mainPanel, 1, 1);

        if ((null != mDocument) || (null != mDocList) || (null != mTreeRoot)) {
            CheckableTreeNode rootNode = buildTree(object);

            mTree = new CheckableTree(rootNode);
            mTree.setCellRenderer(new CheckableTreeNodeRenderer(true));
            mTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
            mTree.putClientProperty("JTree.lineStyle", "Angled");
            mTree.setShowsRootHandles(true);
            JScrollPane scroller = new JScrollPane(mTree);
            Utility.constrainExpandBoth(mainPanel, scroller, 1, 1);
        }

        ButtonActionAdapter adapter = new ButtonActionAdapter();
        mOKButton.addActionListener(adapter);
        mCancelButton.addActionListener(adapter);
        JPanel panel = new JPanel(new GridBagLayout());
        Utility.constrainGrowHorizRight(panel, mOKButton, 1, 1);
        Utility.constrainGrowHorizLeft(panel, mCancelButton, 2, 1);
        Utility.constrainExpandHoriz(mainPanel, panel, 1, 2);

        setBounds(inset + 100, inset, size.width - inset * 3, size.height - inset * 2);
    }

    /**
     * Mirrors the checked tree into preference nodes. A non-leaf Container or DataType child opens
     * a sub-node named by its type, and a leaf Container stores its checked state under its type.
     * A DataType leaf is stored only when labelled "Table". Graph and section-key children store
     * their state under their name or sub-key. Each child is then recursed into with the node
     * chosen for it, so the preference nesting follows the tree. Nothing is written when
     * preferences are disabled.
     */
    protected void savePreferencesFromTree(CheckableTreeNode node, Preferences parentNode) {
        if (PreferenceKeys.shouldUsePreferences()) {
            // A null parent marks the top call, which starts at the "report contents" node under
            // the user node for PreferenceKeys' package.
            if (parentNode == null) {
                Preferences root = Preferences.userNodeForPackage(PreferenceKeys.class);
                parentNode = root.node("report contents");
            }

            int size = node.getChildCount();
            for (int i = 0; i < size; i++) {
                CheckableTreeNode child = (CheckableTreeNode) node.getChildAt(i);
                Object obj = child.getUserObject();
                // This defaults to the current parent, so leaves and other objects recurse without
                // adding a preference level.
                Preferences useNode = parentNode;
                if (obj != null) {
                    if (obj instanceof Container) {
                        Container container = (Container) obj;
                        if (child.isLeaf()) {
                            useNode.putBoolean(container.getType(), child.isSelected());
                        } else {
                            useNode = parentNode.node(container.getType());
                        }
                    } else if (obj instanceof DataType) {
                        DataType dt = (DataType) obj;
                        if (!child.isLeaf()) {
                            useNode = parentNode.node(dt.getType());
                        } else {
                            if (child.getLabel().equals("Table")) {
                                useNode.putBoolean("Table", child.isSelected());
                            }
                        }
                    } else if (obj instanceof GraphObject) {
                        useNode.putBoolean(((GraphObject) obj).getName(), child.isSelected());
                    } else if (obj instanceof DocumentSectionKey) {
                        useNode.putBoolean(((DocumentSectionKey) obj).getSubKey(), child.isSelected());
                    }
                }
                savePreferencesFromTree(child, useNode);
            }
        }
    }

    /**
     * Returns the node that ReportContentsTree builds from the first source set, checked in the
     * order document, list, tree node. With none set, it returns a checked "Everything" node with
     * no children.
     */
    protected CheckableTreeNode buildTree(Object object) {
        CheckableTreeNode topNode = new CheckableTreeNode(null, "Everything");
        topNode.setSelected(true);
        Preferences node = null;
        if (PreferenceKeys.shouldUsePreferences()) {
            Preferences root = Preferences.userNodeForPackage(PreferenceKeys.class);
            node = root.node("report contents");
        }

        if (mDocument != null) {
            topNode = ReportContentsTree.createFromDocument(mDocument);
        } else if (mDocList != null) {
            topNode = ReportContentsTree.createFromDocList(mDocList);
        } else if (mTreeRoot != null) {
            topNode = ReportContentsTree.createFromTreeNode(mTreeRoot, object);
        }

        return topNode;
    }

    /**
     * The model root is cast to ReportContentsTree, which holds when buildTree returned one of the
     * createFrom results.
     */
    public SelectedDocumentItems getSelectedDocumentItems() {
        return ((ReportContentsTree) mTree.getModel().getRoot()).getSelectedDocumentItems();
    }

    /**
     * Walks the tree depth-first in pre-order. A checked node's user object is added before its
     * children are visited, so checked parents and checked children both appear and null user
     * objects are added too. Nodes that are not CheckableTreeNodes are skipped, but their children
     * are still visited.
     */
    private void recursivelyFillListWithSelected(TreeNode item, List aList) {
        if (item instanceof CheckableTreeNode) {
            CheckableTreeNode node = (CheckableTreeNode) item;
            if (node.isSelected()) {
                Object obj = node.getUserObject();
                aList.add(obj);
            }
        }

        Enumeration enume = item.children();
        while (enume.hasMoreElements()) {
            item = (TreeNode) enume.nextElement();
            recursivelyFillListWithSelected(item, aList);
        }
    }

    public List getSelectedNodes() {
        ReportContentsTree root = getRootNode();
        List aList = new LinkedList();
        recursivelyFillListWithSelected(root, aList);
        return aList;
    }

    public ReportContentsTree getRootNode() {
        return (ReportContentsTree) mTree.getModel().getRoot();
    }

    public boolean isOK() {
        return mOKChose;
    }

    // inner classes
    class ButtonActionAdapter implements ActionListener {
        /**
         * On OK, preferences are saved from the root with a null parent, so the top-level "report
         * contents" node is chosen. Cancel writes nothing.
         */
        public void actionPerformed(ActionEvent evt) {
            if (evt.getSource() == mOKButton) {
                mOKChose = true;
                dispose();
                savePreferencesFromTree((CheckableTreeNode) mTree.getModel().getRoot(), null);
            } else if (evt.getSource() == mCancelButton) {
                mOKChose = false;
                dispose();
            }
        }
    }
}
