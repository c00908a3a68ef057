/*
 * Lets the user pick properties from two filterable trees, counters and config, into an ordered
 * list of selected fields, and keeps that choice in step with a shared DRVDataResource. Moving a
 * leaf into the list takes it out of its tree and records a TreeInfo under its list caption, so
 * Remove can later put the node back near its old position. Up and Down reorder the list. Each
 * change is reported to drvData with this page's toString() as the source, and update() ignores
 * notices that carry that source. Editing a filter makes the page re-read drvData's stored
 * selection and re-apply it by searching both trees by effective property name.
 */
package com.jalririx.tc.ui.dynamicresultview;

import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.core.proxy.ProxyObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.LayoutStyle;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
  * This class act as interface to the counter tree, config tree and selection list
  */
public class DynamicResultPropertyPickerPage extends JPanel implements ActionListener, TreeSelectionListener, MouseListener, ListSelectionListener, DRVDataObserver {

    // ----------------------------------------------------------------------------
    // for panels
    // ----------------------------------------------------------------------------
    private JPanel availablePanel;
    private JPanel selectedPanel;
    private JPanel gapPanel; /* This is only a gap, nothing else to see here*/
    private JPanel addRemoveButtonPanel;
    private JPanel gapPanel2; /* This is only a gap, nothing else to see here*/
    // ----------------------------------------------------------------------------
    // texts
    // ----------------------------------------------------------------------------
    private JTextField txtAvailableFields;
    private JTextField txtSelectedFields;
    // ----------------------------------------------------------------------------
    // buttons
    // ----------------------------------------------------------------------------
    private JButton jButtonAdd;
    private JButton jButtonRemove;
    private JButton jButtonUp;
    private JButton jButtonDown;   
    // ----------------------------------------------------------------------------
    // for list and tool bar
    // ----------------------------------------------------------------------------
    private JList jListSelectedProperties;
    private JScrollPane selectedValuesScrollPane;
    private transient JToolBar selectionListToolBar;
    // ----------------------------------------------------------------------------
    // for trees and scroll panes
    // ----------------------------------------------------------------------------
    private SelectionPropertyTreePanel counterTabPanel = null;
    private SelectionPropertyTreePanel configTabPanel  = null;
    private JScrollPane jCounterScrollPane;
    private JScrollPane jConfigScrollPane;
    private JTabbedPane jTabbedPaneMode;

    private JTree    jConfigTree;
    private JTree    jCounterTree;
    // ----------------------------------------------------------------------------

    public static final String COUNTER_TAB = "Counter";
    public static final String CONFIG_TAB = "Config";
    /**
     * Keyed by the caption shown in the selection list; each value holds the removed tree node,
     * its parent, its tree model and its saved index, so Remove can restore it. A key has to
     * change whenever a caption in the list changes, as update() does.
     */
    private Map<String, TreeInfo> mapTreeInfo;

    /**
     * Replaced whenever a filter is applied or the trees are rebuilt. addTreeNodeToList(root,
     * node) compares against it by identity to decide whether a found node belongs to the counters
     * tree.
     */
    private transient DRVSelectionTreeNode countersRootNode = null;
    private transient DRVSelectionTreeNode configRootNode = null;
    /**
     * Cache of the value last read from drvData by getSourcePageComboValue(); it is passed to the
     * counters model when that tree is built.
     */
    protected transient String sourcePageComboValue = "";

    /**
     * Shared data source that this page both observes and notifies; it holds the stored selection
     * list, the column property list and the tree root labels.
     */
    protected transient DRVDataResource drvData;
    protected transient CountersTreeModel countersModel = null;
    protected transient ConfigTreeModel configModel = null;


    /** Creates new form DynamicResultPropertyPickerPage */
    public DynamicResultPropertyPickerPage(DRVDataResource drvData) {
        super();
        // Instance Initialiser
        this.drvData = drvData;
        // Initialise components on the panel
        initComponents();
    }

    /**
     * selectionList must be non-null, because rebuildPageState reads its size; its names are moved
     * from the trees into the list once the trees exist.
     */
    public DynamicResultPropertyPickerPage(DRVDataResource drvData, List<String> selectionList) {
        super();

        this.drvData = drvData;
        // Initialise components on the panel
        initComponents();
        // Runs after initComponents because it searches countersRootNode and configRootNode, which
        // are only created while the trees are being set up.
        rebuildPageState(selectionList);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        // Registers as an observer before any tree is built. From this point, notices from drvData
        // reach update(), which ignores only those tagged with this page's own toString().
        drvData.addObserver(this);

        mapTreeInfo = new HashMap<String, TreeInfo>();

        // ----------------------------------------------------------------------------
        // setup panel containing Available Fields
        // ----------------------------------------------------------------------------
        setupAvailablePanel();

        // ----------------------------------------------------------------------------
        // setup gap between panels
        // ----------------------------------------------------------------------------
        gapPanel = new JPanel();

        // ----------------------------------------------------------------------------
        // setup panel containing Insert / Remove buttons
        // ----------------------------------------------------------------------------
        setupAddRemoveButtonPanel();

        // ----------------------------------------------------------------------------
        // setup gap between panels
        // ----------------------------------------------------------------------------
        gapPanel2 = new JPanel();

        // ----------------------------------------------------------------------------
        // setup panel containing Selection list
        // ----------------------------------------------------------------------------
        setupSelectedPanel();

        // ----------------------------------------------------------------------------
        // setup panel location
        // ----------------------------------------------------------------------------
        setPanelLayout();

        // ----------------------------------------------------------------------------
        // attaching action listeners to buttons
        // ----------------------------------------------------------------------------
        attachListeners();

        // ----------------------------------------------------------------------------
        // for updating button status
        // ----------------------------------------------------------------------------
        updateButtons();
    }

    // ----------------------------------------------------------------------------
    private void setupSelectedPanel() {
        selectedPanel = new JPanel();
        // The text field acts as a caption for the selection list; the toolbar with the Up and
        // Down buttons sits between this caption and the list.
        txtSelectedFields = new JTextField("Show these fields in this order:");

        // read-only, borderless text field used as a label
        txtSelectedFields.setEditable(false);
        txtSelectedFields.setAutoscrolls(false);
        txtSelectedFields.setBorder(null);
        txtSelectedFields.setOpaque(false);


        jListSelectedProperties = new JList();
        // Later code casts the list model to DefaultListModel when adding, removing and
        // reordering, so this model type must be kept.
        jListSelectedProperties.setModel(new DefaultListModel());

        selectedValuesScrollPane = new JScrollPane();
        selectedValuesScrollPane.setViewportView(jListSelectedProperties);

        selectionListToolBar = new JToolBar();

        // ----------------------------------------------------------------------------
        //Set up ToolBar items
        // ----------------------------------------------------------------------------
        ClassLoader cl = this.getClass().getClassLoader();
        // The icons are loaded from the root of the class path. If a GIF is missing, getResource
        // returns null and the ImageIcon constructor fails, so both resources must be packaged.
        ImageIcon upIcon = new ImageIcon(cl.getResource("UpArrow.gif"));
        jButtonUp = new JButton();
        jButtonUp.setIcon(upIcon);
        jButtonUp.setToolTipText("Move Up");

        ImageIcon downIcon = new ImageIcon(cl.getResource("DownArrow.gif"));
        jButtonDown = new JButton();
        jButtonDown.setIcon(downIcon);
        jButtonDown.setToolTipText("Move Down");

        selectionListToolBar.add(jButtonUp);
        selectionListToolBar.add(jButtonDown);
        // Makes the buttons flat rollover buttons, and a non-floatable toolbar cannot be dragged
        // out of the panel.
        selectionListToolBar.setRollover(true);
        selectionListToolBar.setFloatable(false);
    }

    // ----------------------------------------------------------------------------
    private void setupAddRemoveButtonPanel() {
        // The Insert and Remove buttons get no listeners here; attachListeners adds them later,
        // once every button exists.
        addRemoveButtonPanel = new JPanel();
        jButtonAdd = new JButton("Insert ->");
        jButtonRemove = new JButton("<- Remove");
    }

    // ----------------------------------------------------------------------------
    private void setupAvailablePanel() {
        availablePanel = new JPanel();
        txtAvailableFields = new JTextField("Select available fields from:");

        // read-only, borderless text field used as a label
        txtAvailableFields.setEditable(false);
        txtAvailableFields.setAutoscrolls(false);
        txtAvailableFields.setBorder(null);
        txtAvailableFields.setOpaque(false);

        // ----------------------------------------------------------------------------
        // for counter and config trees
        // ----------------------------------------------------------------------------
        counterTabPanel = new SelectionPropertyTreePanel();
        // Each tab panel supplies its own filter field, clear button and scroll pane. The JTree is
        // created separately and placed in that scroll pane.
        configTabPanel = new SelectionPropertyTreePanel();
        // Listeners go on the filter fields before the trees exist. No text is typed during setup,
        // so the filter handlers do not run before countersModel and configModel are set.
        setActionListeners();

        // Grab the scroll panes before setupCounterTree and setupConfigTree, which put the new
        // trees into them as their viewports.
        jCounterScrollPane = counterTabPanel.getTreeScrollPane();
        jConfigScrollPane = configTabPanel.getTreeScrollPane();

        setupCounterTree();
        setupConfigTree();

        jTabbedPaneMode = new JTabbedPane();
        // Tab order gives Counter index 0 and Config index 1, but the code always looks the index
        // up with indexOfTab rather than relying on these positions.
        jTabbedPaneMode.addTab(COUNTER_TAB, counterTabPanel);
        jTabbedPaneMode.addTab(CONFIG_TAB, configTabPanel);
    }

    private void setActionListeners() {
        counterTabPanel.getClearButton().addActionListener(this);
        // Every kind of document change re-applies the counter filter, so each keystroke refilters
        // the tree and then re-applies the stored selection.
        counterTabPanel.getFilterTextField().getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent e) {
                updateCounterTree();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                updateCounterTree();
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                updateCounterTree();
            }
        });

        // The clear button is routed through actionPerformed, which empties this filter field;
        // that change then fires the document listener below.
        configTabPanel.getClearButton().addActionListener(this);
        configTabPanel.getFilterTextField().getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent e) {
                updateConfigTree();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                updateConfigTree();
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                updateConfigTree();
            }
        });

    }

    /**
     * Works on a copy, so the loop reads a fixed snapshot of the names. Each name is moved from
     * whichever tree holds it into the list, and the button states are then refreshed for the new
     * list size.
     */
    private void rebuildPageState(List<String> selectionList) {
        List<String> tempPropertiesList = new ArrayList<String>();
        for (int k = 0; k < selectionList.size(); k++) {
            tempPropertiesList.add(selectionList.get(k));
        }
        searchInTreeAndAddNodes(countersRootNode, configRootNode, tempPropertiesList);
        updateButtons();
    }

    private void updateSelectionList() {

        // Takes the selection as drvData currently stores it, not as the list shows it. Each name
        // is searched for again in the filtered trees.
        List<String> tempPropertiesList = drvData.getSelectionListValue();

        rebuildPageState(tempPropertiesList);
    }

    /**
     * Applies the filter text to the counters model and re-reads the root from the model, because
     * the searches in rebuildPageState start from countersRootNode.
     */
    private void updateCounterTree() {
        String filterString = counterTabPanel.getFilterTextField().getText();
        countersModel.setNodeFilter(filterString);
        countersRootNode = countersModel.getRoot();
        // With a non-empty filter every row is expanded so that matches are visible. getRowCount
        // grows as rows open, so the loop also reaches nested nodes opened by earlier iterations.
        if (!"".equals(countersModel.getNodeFilter())) {
            for (int i = 0; i < jCounterTree.getRowCount(); i++) {
                jCounterTree.expandRow(i);
            } 
        }
        // update the selection list keeping the user choice.
        updateSelectionList();
    }

    /**
     * Same flow as updateCounterTree, applied to the config model, the config root and the config
     * tree.
     */
    private void updateConfigTree() {
        String filterString = configTabPanel.getFilterTextField().getText();
        configModel.setNodeFilter(filterString);
        configRootNode = configModel.getRoot();
        if (!"".equals(configModel.getNodeFilter())) {
            for (int i = 0; i < jConfigTree.getRowCount(); i++) {
                jConfigTree.expandRow(i);
            } 
        }
        // update the selection list keeping the user choice.
        updateSelectionList();
    }

    // ----------------------------------------------------------------------------
    private void setupConfigTree() {
        // A fresh JTree and model are built on every call; update() calls this again to reset the
        // page.
        jConfigTree = new JTree();

        // The root label comes from drvData. The root is hidden below, so its children appear as
        // the top-level entries.
        configRootNode = new DRVSelectionTreeNode(drvData.getRootNodeStringForConfigTree());

        configModel = new ConfigTreeModel(drvData, configRootNode);

        jConfigTree.setModel(configModel);
        jConfigTree.setRootVisible(false);
        jConfigTree.setShowsRootHandles(true);
        // Tree selection drives whether Insert is enabled, and mouse clicks let a double-click on
        // a leaf add it directly.
        jConfigTree.addTreeSelectionListener(this);
        jConfigTree.addMouseListener(this);
        jConfigScrollPane.setViewportView(jConfigTree);
    }

    // ----------------------------------------------------------------------------
    private void setupCounterTree() {
        jCounterTree = new JTree();

        // Like the config tree, but the counters model is also given the source page combo value,
        // which is re-read from drvData on each build.
        countersRootNode = new DRVSelectionTreeNode(drvData.getRootNodeStringForCountersTree());

        countersModel = new CountersTreeModel(drvData, countersRootNode, getSourcePageComboValue());

        jCounterTree.setModel(countersModel);
        jCounterTree.setRootVisible(false);
        jCounterTree.setShowsRootHandles(true);
        jCounterTree.addTreeSelectionListener(this);
        jCounterTree.addMouseListener(this);
        jCounterScrollPane.setViewportView(jCounterTree);
    }
    // ----------------------------------------------------------------------------
    private String getSourcePageComboValue() {
        // Refreshes the cached field from drvData each time it is called, so a rebuild of the
        // counters tree uses the current value.
        sourcePageComboValue = drvData.getSourcePageComboValue();
        return sourcePageComboValue;
    }
    // ----------------------------------------------------------------------------
    private void attachListeners() {
        jButtonAdd.addActionListener(this);
        jButtonRemove.addActionListener(this);
        jButtonUp.addActionListener(this);
        jButtonDown.addActionListener(this);
        // The list selection listener sets the Up and Down buttons from the position of the
        // selected item.
        jListSelectedProperties.addListSelectionListener(this);
    }


    /**
     * With an empty list, Remove, Up and Down are all disabled. Otherwise only Remove is enabled
     * here, and Up and Down are left to the list selection listener.
     */
    private void updateButtons() {
        if(jListSelectedProperties.getModel().getSize() == 0) {
            jButtonRemove.setEnabled(false);
            jButtonUp.setEnabled(false);
            jButtonDown.setEnabled(false);
        } else {
            jButtonRemove.setEnabled(true);
        }
    }

    // ----------------------------------------------------------------------------
    private void movePropertyUp() {
        // With no selection the index is -1, which the check selectedIndex > 0 below also rejects.
        int selectedIndex = jListSelectedProperties.getSelectedIndex();
        DefaultListModel model = (DefaultListModel) jListSelectedProperties.getModel();

        if(model.isEmpty()) {
            return;
        }

        // Example: the item at index 2 is removed and re-inserted at index 1, the selection
        // follows it, and drvData receives the new order together with mapTreeInfo.
        if(selectedIndex > 0) {
            Object o = model.getElementAt(selectedIndex);
            model.removeElementAt(selectedIndex);
            model.insertElementAt(o, selectedIndex - 1);
            jListSelectedProperties.setSelectedIndex(selectedIndex - 1);

            drvData.updateSelectionListValue(mapTreeInfo, model, this.toString());
        }

    }

    // ----------------------------------------------------------------------------
    private void movePropertyDown() {
        int selectedIndex = jListSelectedProperties.getSelectedIndex();
        DefaultListModel model = (DefaultListModel) jListSelectedProperties.getModel();

        if(model.isEmpty() || selectedIndex == -1) {
            return;
        }

        // The last item cannot move down. Otherwise it swaps places with the next one, as in
        // movePropertyUp, and the new order is sent to drvData.
        if(selectedIndex != model.size() - 1) {
            Object o = model.getElementAt(selectedIndex);
            model.removeElementAt(selectedIndex);
            model.insertElementAt(o, selectedIndex + 1);
            jListSelectedProperties.setSelectedIndex(selectedIndex + 1);
            drvData.updateSelectionListValue(mapTreeInfo, model, this.toString());
        }
    }

    // ----------------------------------------------------------------------------
    public void addToSelectedProperties() {
        // Insert acts only when the visible tab's tree has a leaf selected; a leaf here means
        // TreeNode.isLeaf, while the button enabling in valueChanged uses the LeafNode tag
        // instead.
        if(jTabbedPaneMode.getSelectedIndex() == jTabbedPaneMode.indexOfTab(COUNTER_TAB) &&
            jCounterTree.getLastSelectedPathComponent() instanceof TreeNode &&
            ((TreeNode) jCounterTree.getLastSelectedPathComponent()).isLeaf()) {
            addTreeNodeToList(jCounterTree, COUNTER_TAB, true);

        } else if(jTabbedPaneMode.getSelectedIndex() == jTabbedPaneMode.indexOfTab(CONFIG_TAB) &&
                jConfigTree.getLastSelectedPathComponent() instanceof TreeNode &&
                ((TreeNode) jConfigTree.getLastSelectedPathComponent()).isLeaf()) {
            addTreeNodeToList(jConfigTree, CONFIG_TAB, true);
        } else {
            // With no suitable selection the Insert button is turned off, so it stays disabled
            // until a tree selection event enables it again.
            jButtonAdd.setEnabled(false);
        }
    }

    // ----------------------------------------------------------------------------
    private void insertNodeInto(TreeInfo currentTreeInfo, DefaultTreeModel treeModel, DRVSelectionTreeNode currentNode, DRVSelectionTreeNode parentNode) {
        // Puts the node back in front of the first sibling whose saved index is larger than its
        // own. Example: siblings with indices 0, 2 and 5 and a saved index of 3 give position 2,
        // just before the sibling with index 5.
        int indexToInsert = -1;
        int childIndex;
        for(int count = 0; count < parentNode.getChildCount(); ++count) {
        	DRVSelectionTreeNode childNode = (DRVSelectionTreeNode) parentNode.getChildAt(count);
            childIndex = childNode.getIndex();
            if(currentTreeInfo.getChildIndex() < childIndex) {
                indexToInsert = count;
                break;
            }
        }

        // No larger sibling was found, or the parent has no children, so the node is appended at
        // the end.
        if(indexToInsert == -1) {
            indexToInsert = parentNode.getChildCount();
        }

        treeModel.insertNodeInto(currentNode, parentNode, indexToInsert);
        // Restores the node's saved index so that later re-insertions of its siblings can order
        // themselves against it.
        currentNode.setIndex(currentTreeInfo.getChildIndex());
    }


    public void removeFromSelectedProperties() {
        int selectedIndex = jListSelectedProperties.getSelectedIndex();
        String curItem = "";
        DefaultListModel model = (DefaultListModel) jListSelectedProperties.getModel();
        // With no selection or an empty list nothing is removed, and curItem stays at its initial
        // value.
        if(!model.isEmpty() && (selectedIndex != -1)) {
            curItem = (String) model.getElementAt(selectedIndex);
            model.removeElementAt(selectedIndex);
        }
        jListSelectedProperties.setModel(model);

        // Keeps the selection at the same position after a removal. Example: with 3 items,
        // removing index 2 leaves size 2, so 2 <= 1 fails and index 1 is selected.
        if(selectedIndex <= model.size() - 1) {
            jListSelectedProperties.setSelectedIndex(selectedIndex);
        } else if(!model.isEmpty()){
            jListSelectedProperties.setSelectedIndex(selectedIndex - 1);
        }

        // Only items recorded in mapTreeInfo have a node to restore; without an entry the method
        // returns here, before drvData is notified.
        TreeInfo currentTreeInfo = mapTreeInfo.get(curItem);
        if(currentTreeInfo == null) {
            return;
        }
        mapTreeInfo.remove(curItem);
        // insert to tree

        DRVSelectionTreeNode parentTreeNode = currentTreeInfo.getParentNode();
        DRVSelectionTreeNode currentTreeNode = currentTreeInfo.getCurrentNode();
        DefaultTreeModel treeModel = currentTreeInfo.getTreeModel();

        // The node returns to its own parent in its own tree model, at a position chosen by its
        // saved index among its current siblings.
        insertNodeInto(currentTreeInfo, treeModel, currentTreeNode, parentTreeNode);
        // The map entry is removed before this call, so drvData receives the map and model without
        // the removed item.
        drvData.removeSelectionListValue(mapTreeInfo, model, this.toString());
        drvData.removeFromColumnPropertyList(currentTreeInfo.getNodeEffectiveName());
    }

    // ----------------------------------------------------------------------------
    // moves the node selected in the tree to the selection list
    // ----------------------------------------------------------------------------
    private void addTreeNodeToList(JTree theTree, String type, boolean addToProps) {
        int displayPropertiesListSize = 0;
        // TreeInfo is built from the tree while the node is still selected; getCurrentNode and the
        // parent data come from that selection.
        TreeInfo treeInfo = new TreeInfo(theTree);

        treeInfo.setTypeOfTreeNode(type);
        treeInfo.setNodeEffectiveName(treeInfo.getCurrentNode().getEffectivePropertyName());

        // ----------------------------------------------------------------------------
        // add to list
        // ----------------------------------------------------------------------------
        DefaultListModel model = (DefaultListModel) jListSelectedProperties.getModel();

        String newElement = "";
        // The caption joins the parent hierarchy and the node text with spaces. Example: a parent
        // hierarchy of "Net.Io" and a node "Bytes" give "Net Io Bytes".
        String parentString = treeInfo.getParentHierarchyString();
        while (parentString.contains(".")) {
            parentString = parentString.replace(".", " ");
        }
        newElement = parentString + " " + treeInfo.getCurrentNode().toString();
        treeInfo.setNodeCaption(newElement);

        // A caption that is already in the list is replaced at its own index rather than appended,
        // so the list never holds the same caption twice.
        if(model.contains(newElement)) {
            int indexToRemove = model.indexOf(newElement);
            model.removeElementAt(indexToRemove);
            model.add(indexToRemove, newElement);
        } else {
            model.addElement(newElement);
        }

        jListSelectedProperties.setModel(model);
        // The last index is selected even when a duplicate caption was replaced earlier in the
        // list.
        jListSelectedProperties.setSelectedIndex(model.size() - 1);

        // The tree selection moves to a neighbouring path before the node is removed, so the tree
        // keeps a selection near the removed leaf.
        theTree.setSelectionPath(treeInfo.getNeighboringTreePath());
        DefaultTreeModel treeModel = treeInfo.getTreeModel();

        // get the original index of the selected node in the lastpath component
        treeInfo.setChildIndex(treeInfo.getCurrentNode().getIndex());

        // The saved child index has to be taken before this removal, because insertNodeInto uses
        // it later to put the node back in order.
        treeModel.removeNodeFromParent(treeInfo.getCurrentNode());

        // The caption becomes the key; update() re-keys this entry when a group-and-sort notice
        // changes the caption.
        mapTreeInfo.put(newElement, treeInfo);

        if (addToProps) {
            // Only user actions pass addToProps as true. Rebuilding from drvData's own selection
            // passes false, so that stored list is not written again.
            drvData.addSelectionListValue(mapTreeInfo, model, this.toString());
        }

        if (displayPropertiesListSize == 0) {
            // The node is still available through treeInfo after being removed from the tree, so
            // its effective property name can be recorded with the caption.
            drvData.addToColumnPropertyList(newElement, treeInfo.getCurrentNode().getEffectivePropertyName());
        }
    }

    private void addTreeNodeToList(DefaultMutableTreeNode rootParent, DefaultMutableTreeNode node) {
    	JTree theTree = null;
        String type = "";
        // Only the current counters root counts as the counters tree, compared by identity; any
        // other root is handled as the config tree.
        if(rootParent == countersRootNode) {
            theTree = jCounterTree;
            type = COUNTER_TAB;
        } else {
            theTree = jConfigTree;
            type = CONFIG_TAB;
        }

        // Selects the found node so that the JTree overload, which reads the tree's selection,
        // picks it up; false keeps drvData's selection list unchanged.
        theTree.setSelectionPath(new TreePath(node.getPath()));
        addTreeNodeToList(theTree, type, false);
    }

    private boolean searchAndAddNode(DefaultMutableTreeNode root, String queryString) {
        DRVSelectionTreeNode node = null;
        boolean found = false;
        // The breadth-first order includes the root itself, and each element is cast to
        // DRVSelectionTreeNode, so every node in the tree must be of that type.
        Enumeration e = root.breadthFirstEnumeration();
        while (e.hasMoreElements()) {
            node = (DRVSelectionTreeNode)e.nextElement();
            // Only the first node whose effective property name matches is moved, even if a later
            // node has the same name.
            if(queryString.equals(node.getEffectivePropertyName())) {
                addTreeNodeToList(root, node);
                found = true;
                break;
            }
        }

        return found;
    }

    private void searchInTreeAndAddNodes(DefaultMutableTreeNode countersRootNode, DefaultMutableTreeNode configRootNode, List<String> propertiesList) {
        for (int i = 0; i < propertiesList.size(); i++) {
            String next = propertiesList.get(i);
            // Counters are searched first, so a name present in both trees is taken from the
            // counters tree; a name found in neither tree is skipped.
            if (!searchAndAddNode(countersRootNode, next)) {
                searchAndAddNode(configRootNode, next);
            }
        }
    }

    private void setPanelLayout() {

        // ----------------------------------------------------------------------------
        // for available panel layout
        // ----------------------------------------------------------------------------
        GroupLayout availablePanelLayout = new GroupLayout(availablePanel);
        // The tab pane has a preferred width of 263 and a preferred height of 343 and can grow
        // without limit; the caption above it stays at 142 wide.
        availablePanel.setLayout(availablePanelLayout);
        availablePanelLayout.setHorizontalGroup(
            availablePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(availablePanelLayout.createSequentialGroup()
            .addContainerGap()
            .addGroup(availablePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jTabbedPaneMode, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 263, Short.MAX_VALUE)
            .addGroup(availablePanelLayout.createSequentialGroup()
            .addComponent(txtAvailableFields, GroupLayout.PREFERRED_SIZE, 142, GroupLayout.PREFERRED_SIZE)
            .addContainerGap(94, Short.MAX_VALUE)))));
        availablePanelLayout.setVerticalGroup(
            availablePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(availablePanelLayout.createSequentialGroup()
            .addGap(11, 11, 11)
            .addComponent(txtAvailableFields, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jTabbedPaneMode, GroupLayout.DEFAULT_SIZE, 343, Short.MAX_VALUE)
            .addContainerGap()));


        // ----------------------------------------------------------------------------
        // for selected panel layout
        // ----------------------------------------------------------------------------
        GroupLayout selectedPanelLayout  = new GroupLayout(selectedPanel);
        // The selection list is stacked under its caption and toolbar. The list has a fixed
        // preferred height of 290, while its width grows from 212.
        selectedPanel.setLayout(selectedPanelLayout);
        selectedPanelLayout.setHorizontalGroup(
            selectedPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(selectedPanelLayout.createSequentialGroup()
            .addComponent(selectionListToolBar, GroupLayout.DEFAULT_SIZE, 60, Short.MAX_VALUE)
            .addGap(23, 23, 23))
            .addGroup(selectedPanelLayout.createSequentialGroup()
            .addComponent(selectedValuesScrollPane, GroupLayout.DEFAULT_SIZE, 212, Short.MAX_VALUE)
            .addContainerGap())
            .addGroup(selectedPanelLayout.createSequentialGroup()
            .addComponent(txtSelectedFields, GroupLayout.PREFERRED_SIZE, 184, GroupLayout.PREFERRED_SIZE)
            .addContainerGap(48, Short.MAX_VALUE)));
        selectedPanelLayout.setVerticalGroup(
            selectedPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(selectedPanelLayout.createSequentialGroup()
            .addGap(11, 11, 11)
            .addComponent(txtSelectedFields, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(selectionListToolBar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(selectedValuesScrollPane, GroupLayout.PREFERRED_SIZE, 290, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 12, Short.MAX_VALUE)
            .addContainerGap()));


        // ----------------------------------------------------------------------------
        // for gapPanel
        // ----------------------------------------------------------------------------
        GroupLayout gapPanelLayout  = new GroupLayout(gapPanel);
        // The gap panels hold no components; they pad the middle column above and below the Insert
        // and Remove buttons.
        gapPanel.setLayout(gapPanelLayout);

        gapPanelLayout.setHorizontalGroup(
            gapPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 114, Short.MAX_VALUE));

        gapPanelLayout.setVerticalGroup(
            gapPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 114, Short.MAX_VALUE));


        // ----------------------------------------------------------------------------
        // for addRemoveButtonPanel
        // ----------------------------------------------------------------------------
        GroupLayout addRemoveButtonPanelLayout  = new GroupLayout(addRemoveButtonPanel);
        addRemoveButtonPanel.setLayout(addRemoveButtonPanelLayout);
        // The Insert and Remove buttons share one parallel group without resizing to the group, so
        // both stretch to the wider button's width.
        addRemoveButtonPanelLayout.setHorizontalGroup(
            addRemoveButtonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(addRemoveButtonPanelLayout.createSequentialGroup()
            .addContainerGap()
            .addGroup(addRemoveButtonPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
            .addComponent(jButtonAdd, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jButtonRemove, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addContainerGap(15, Short.MAX_VALUE)));
        addRemoveButtonPanelLayout.setVerticalGroup(
            addRemoveButtonPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(addRemoveButtonPanelLayout.createSequentialGroup()
            .addGap(22, 22, 22)
            .addComponent(jButtonAdd)
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addComponent(jButtonRemove)
            .addContainerGap(35, Short.MAX_VALUE)));


        // ----------------------------------------------------------------------------
        // for gapPanel2
        // ----------------------------------------------------------------------------
        GroupLayout gapPanel2Layout = new GroupLayout(gapPanel2);
        // gapPanel2 has a preferred height of 135 against 114 for gapPanel, so the buttons sit a
        // little above the middle of the column.
        gapPanel2.setLayout(gapPanel2Layout);

        gapPanel2Layout.setHorizontalGroup(
            gapPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 114, Short.MAX_VALUE));

        gapPanel2Layout.setVerticalGroup(
            gapPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 135, Short.MAX_VALUE));


        // ----------------------------------------------------------------------------
        // for this panel
        // ----------------------------------------------------------------------------
        GroupLayout dynamicResultViewWindowLayout = new GroupLayout(this);
        this.setLayout(dynamicResultViewWindowLayout);
        // Three columns from left to right: the tree tabs, the middle column with the gaps and
        // buttons, and the selection list.
        dynamicResultViewWindowLayout.setHorizontalGroup(
            dynamicResultViewWindowLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(dynamicResultViewWindowLayout.createSequentialGroup()
            .addComponent(availablePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addGroup(dynamicResultViewWindowLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(gapPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(gapPanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(addRemoveButtonPanel, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(selectedPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));
        dynamicResultViewWindowLayout.setVerticalGroup(
            dynamicResultViewWindowLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(availablePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(dynamicResultViewWindowLayout.createSequentialGroup()
            .addComponent(gapPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addComponent(addRemoveButtonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
            .addComponent(gapPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addComponent(selectedPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
    }

    //for action listener
    // ----------------------------------------------------------------------------
    @Override
    public void actionPerformed(ActionEvent e) {
        // Insert and Remove change the list size, so the buttons are refreshed after them. Up and
        // Down keep the size, and their states follow the list selection listener instead.
        if(e.getSource() == jButtonAdd) {
            addToSelectedProperties();
            updateButtons();
        } else if(e.getSource() == jButtonRemove) {
            removeFromSelectedProperties();
            updateButtons();
        } else if(e.getSource() == jButtonUp) {
            movePropertyUp();
        } else if(e.getSource() == jButtonDown) {
            movePropertyDown();
        } else if(e.getSource() == counterTabPanel.getClearButton()) {
            // Clearing the text fires the filter's document listener, which re-applies the empty
            // filter and then re-applies the stored selection.
            counterTabPanel.getFilterTextField().setText("");
        } else if(e.getSource() == configTabPanel.getClearButton()) {
            configTabPanel.getFilterTextField().setText("");
        }
    }

    // ----------------------------------------------------------------------------
    // treeValueChanged for jTree event
    // ----------------------------------------------------------------------------
    @Override
    public void valueChanged(TreeSelectionEvent evt) {
        // With no tree selection getLastSelectedPathComponent returns null, and calling getTag on
        // it throws; the catch below treats that as "nothing to insert".
        try {
            // Only nodes tagged LeafNode in the visible tab's tree enable Insert; any other node,
            // including a selection in the hidden tab's tree, disables it.
            if(jTabbedPaneMode.getSelectedIndex() == jTabbedPaneMode.indexOfTab(COUNTER_TAB) &&
                    "LeafNode".equals(((DRVSelectionTreeNode) jCounterTree.getLastSelectedPathComponent()).getTag())) {
                jButtonAdd.setEnabled(true);

            } else if(jTabbedPaneMode.getSelectedIndex() == jTabbedPaneMode.indexOfTab(CONFIG_TAB) &&
                    "LeafNode".equals(((DRVSelectionTreeNode) jConfigTree.getLastSelectedPathComponent()).getTag())) {
                jButtonAdd.setEnabled(true);
            } else {
                jButtonAdd.setEnabled(false);
            }
        } catch(NullPointerException ex) {
            jButtonAdd.setEnabled(false);
        }
    }
    // ----------------------------------------------------------------------------
    // for jlist event
    // ----------------------------------------------------------------------------
    @Override
    public void valueChanged(ListSelectionEvent evt) {
        // Index 0 disables Up and the last index disables Down, so a one-item list disables both.
        // With no selection the index is -1, which leaves Up enabled, and Down is disabled only
        // when the list is empty.
        if(jListSelectedProperties.getSelectedIndex() == 0) {
            jButtonUp.setEnabled(false);
        } else {
            jButtonUp.setEnabled(true);
        }

        if(jListSelectedProperties.getSelectedIndex() == jListSelectedProperties.getModel().getSize() - 1) {
            jButtonDown.setEnabled(false);
        } else {
            jButtonDown.setEnabled(true);
        }
    }

    @Override
    public void update(String string) {
        // Skips notices whose string is part of this page's toString(), the same string this page
        // passes to drvData with its own changes.
        if(toString().contains(string)){
            return;
        }
        
        // A notice from the group-and-sort page only renames captions. For each list item, the
        // column entry whose ColumnPropertyId equals the item's effective name supplies a new
        // ColumnCaption.
        if(string.contains("DynamicResultGroupAndSortByPage")){
            List columnList = drvData.getColumnDisplayPropertiesList();
            DefaultListModel model = (DefaultListModel) jListSelectedProperties.getModel();
            for (int i = 0; i < model.size(); i++){
                // Every caption in the list is expected to have an entry in mapTreeInfo, since the
                // entry is read without a null check.
                TreeInfo temp = mapTreeInfo.get(model.get(i));
                String effectiveName = temp.getNodeEffectiveName();
                for (int j = 0; j < columnList.size(); j++){
                    if (effectiveName.equals(((ProxyObject)columnList.get(j)).getValue("ColumnPropertyId"))){
                        String newCaption = (String)((ProxyObject)columnList.get(j)).getValue("ColumnCaption");
                        // Example: an item "Net Io Bytes" whose column caption is now "Bytes In"
                        // is replaced at the same index, and its map entry is re-keyed from the
                        // old caption to the new one.
                        if (!newCaption.equals(model.get(i))){
                            temp.setNodeCaption(newCaption);
                            mapTreeInfo.remove(model.get(i));
                            mapTreeInfo.put(newCaption, temp);
                            model.remove(i);
                            model.add(i, newCaption);

                        }
                        // Stops at the first column entry that matches, so each list item is
                        // compared against at most one caption.
                        break;
                    }
                }
            }
        }else{            
            // Any other notice resets the page: the list is emptied, any where-condition table is
            // cleared and drvData's selection is set to null before the trees are rebuilt.
            DefaultListModel tmpModel = (DefaultListModel) jListSelectedProperties.getModel();
            tmpModel.removeAllElements();
            jListSelectedProperties.setModel(tmpModel);

            if (null != drvData.getWhereConditiontable()){
                drvData.getWhereConditiontable().removeAll();
            }
            
            drvData.setSelectionListValue(null, this.toString());
            // The trees are rebuilt with new roots and models, and the source page combo value is
            // re-read for the counters model.
            setupCounterTree();
            setupConfigTree();
            // If a filter field held text, clearing it fires its document listener, which applies
            // the empty filter to the new model.
            counterTabPanel.getFilterTextField().setText("");
            configTabPanel.getFilterTextField().setText("");
        }
    }


    // ----------------------------------------------------------------------------
    // mouse listener
    // ----------------------------------------------------------------------------
    @Override
    public void mouseClicked(MouseEvent evt) {
        // A double-click on a LeafNode-tagged node in the visible tab adds it at once, as Insert
        // would.
        if(evt.getClickCount() == 2) {
            try {
                if(jTabbedPaneMode.getSelectedIndex() == jTabbedPaneMode.indexOfTab(COUNTER_TAB) &&
                        "LeafNode".equals(((DRVSelectionTreeNode) jCounterTree.getLastSelectedPathComponent()).getTag())) {
                    addTreeNodeToList(jCounterTree, COUNTER_TAB, true);
                    updateButtons();
                } else if(jTabbedPaneMode.getSelectedIndex() == jTabbedPaneMode.indexOfTab(CONFIG_TAB) &&
                        "LeafNode".equals(((DRVSelectionTreeNode) jConfigTree.getLastSelectedPathComponent()).getTag())) {
                    addTreeNodeToList(jConfigTree, CONFIG_TAB, true);
                    updateButtons();
                }
            } catch(NullPointerException ne) {
            	// A double-click with no node selected makes getTag fail on null; the exception is
            	// logged and nothing is added.
            	Log.write(ne);
            }
        }
    }
    // must implement mouse listener
    @Override
    public void mouseEntered(MouseEvent evt) {
    }

    @Override
    public void mouseExited(MouseEvent evt) {
    }

    //for mouse pressed
    @Override
    public void mousePressed(MouseEvent evt) {
    }

    //for mouse released
    @Override
    public void mouseReleased(MouseEvent evt) {
    }
}
