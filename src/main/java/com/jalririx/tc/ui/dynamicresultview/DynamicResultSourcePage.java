package com.jalririx.tc.ui.dynamicresultview;

import com.pribelor.analyzer.panels.controls.CheckableTree;
import com.pribelor.analyzer.panels.controls.CheckableTreeNode;
import com.jalririx.tc.core.datatypes.Handle;
import com.jalririx.tc.core.proxy.ProxyObject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.tree.TreeSelectionModel;

/**
 *This class is responsible for accepting values for source Combo box and configuring  
 * the results from port to project.
 *
 */
public class DynamicResultSourcePage extends JPanel implements MouseListener
{

  private JComboBox jComboBoxSource;
  private JScrollPane sourcePanel;
  private JTree jTreeSource;
  private CheckableTreeNode root;
  /**
   * False while the first level under the root is built. Once true, only the child class equal to
   * the selected source is processed.
   */
  private boolean bIsRecursed = false;
  /**
   * In editor mode the stored from list is kept when the tree is rebuilt, not cleared.
   */
  private boolean bIsEditor = false;
  protected transient DRVDataResource drvData;

  /**
   * Constructs a new SourcePage
   *
   * @param drvData
   */
  public DynamicResultSourcePage(DRVDataResource drvData)
  {
    this.drvData = drvData;
    initComponents();
    fetchDRVData();
  }
  /**
   * Constructs a new SourcePage in editor mode
   *
   * @param drvData
   * @param isEditor
   */
  public DynamicResultSourcePage(DRVDataResource drvData, boolean isEditor)
  {
    this.drvData = drvData;
    bIsEditor = true;
    initComponents();
    // fetchDRVData selects a combo item, which fires the action listener and builds the tree
    // before the combo is hidden.
    fetchDRVData();
    /* Hide the jComboBoxSource */
    jComboBoxSource.setVisible(false);
  }

  /**
   * This method defines the size of the Panel and add the components to
   * 1) Source combo box
   * 2) Config Panel
   */
  private void initComponents()
  {
    jComboBoxSource = new JComboBox<>();
    // These items are compared against the class names in getClassChildrenMap, so they must match
    // those names exactly.
    jComboBoxSource.setModel(new DefaultComboBoxModel<>(new String[]{"Project", "Port", "StreamBlock", "EmulatedDevice"}));
    sourcePanel = new JScrollPane();

    jComboBoxSource.addActionListener(new ActionListener() 
    {
      @Override
      public void actionPerformed(ActionEvent e) 
      {
        jComboBoxSourceActionPerformed(e);
      }
    });
    setupLayout();
  }

  /**
   * This method is used to get the already saved data in the DRV data store
   * and assign it to the GUI elements
   */
  private void fetchDRVData()
  {
    String prevComboValue = drvData.getSourcePageComboValue();
    if(null == prevComboValue)
    {
      // With no saved value, index 1 ("Port") is selected.
      jComboBoxSource.setSelectedIndex(1);
    }
    else
    {
      jComboBoxSource.setSelectedItem(prevComboValue);
    }
  }

  /**
   * 
   * sets up the from list tree and it's properties 
   */
  private void setupTree()
  {
    jTreeSource = new CheckableTree(root);
    sourcePanel.setViewportView(jTreeSource);
    jTreeSource.setCellRenderer(new SourceTreeRenderer());
    jTreeSource.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    jTreeSource.putClientProperty("JTree.lineStyle", "Angled");
    jTreeSource.setShowsRootHandles(true);
    jTreeSource.addMouseListener(this);
  }

  /**
   * Rebuilds the tree for the selected source and updates the from list
   *
   * @param evt
   */
  private void jComboBoxSourceActionPerformed(ActionEvent evt)
  {
    // Reset before every rebuild so all first-level classes are processed again.
    bIsRecursed = false;
    getTreeNodes();
    // Passes this page's toString() as the originator string.
    drvData.setSourcePageComboValue(bIsEditor, (String) jComboBoxSource.getSelectedItem(), this.toString());

    /*Retrieve only selected nodes*/
    List<CheckableTreeNode> selectedTreeNodes = getSelectedNodes();
    setupFromList(selectedTreeNodes); //Sets the FromList 
  }

  /**
   * This method will set the fromList
   *
   * @param selectedTreeNodes the selected tree nodes.
   * Gets the handle of each selected node.
   */
  private void setupFromList(List<CheckableTreeNode> selectedTreeNodes)
  {
    List<Handle> fromList = new ArrayList<Handle>();
    int totalNodeCount = getTotalNodeCount();
    Handle currentRootHandle = ((ProxyObject) root.getTreeNodeObject()).getHandle();

    // When every row is checked, the from list holds only the root handle. This relies on
    // getTotalNodeCount having expanded every row.
    if(selectedTreeNodes.size() == totalNodeCount)
    {
      fromList.add(currentRootHandle);
    }
    else
    {
      for(int i = 0; i < selectedTreeNodes.size(); i++) 
      {
        Handle selectedNodeHandle = ((ProxyObject) (selectedTreeNodes.get(i).getTreeNodeObject())).getHandle();

        // Handles are compared by reference here.
        if(selectedNodeHandle == currentRootHandle)
        {
          continue;
        }
        //If not the root node, add to from list.
        fromList.add(selectedNodeHandle);
      }
    }
    drvData.setFromList(fromList);
  }

  /**
   * Retrieves total nodes inside of Tree
   * Traverses through Tree and expands every Row within the Tree
   *
   * @return rowCount for TreeComponent 
   */
  private int getTotalNodeCount()
  {
    // getRowCount is read on every pass, so rows exposed by an expansion are expanded too. The
    // expansion stays visible to the user.
    for (int rowIndex = 0; rowIndex < jTreeSource.getRowCount(); rowIndex++) 
    {
      jTreeSource.expandRow(rowIndex);
    }    
    return jTreeSource.getRowCount();
  }

  /**
   * Retrieves only nodes that have been selected from the Source From list
   *
   * @return SelectedNodes
   */
  private List<CheckableTreeNode> getSelectedNodes()
  {
    List<CheckableTreeNode> selectedTestNodes = new ArrayList<CheckableTreeNode>();
    // Breadth-first order puts shallower nodes earlier in the from list.
    Enumeration<?> en = root.breadthFirstEnumeration();

    while (en.hasMoreElements()) 
    {
      CheckableTreeNode treeNode = (CheckableTreeNode) en.nextElement();

      if (treeNode.isSelected()) 
      {
        selectedTestNodes.add(treeNode);
      }
    }
    return selectedTestNodes;
  }

  /**
   * This method will be used to get the tree nodes
   */
  private void getTreeNodes()
  {
    String rootString = drvData.getRootNodeStringForCountersTree();
    ProxyObject rootProxyObject = drvData.getRootProxyObject(rootString);
    root = new CheckableTreeNode(rootProxyObject, rootString);  // Root Node is added to rootString
    setupTree();
    boolean isRoot = false;

    if(!bIsEditor)
    {
      // Outside editor mode the stored from list is cleared, so the rebuilt tree starts fully
      // checked.
      drvData.setFromList(null);
    }
    List<Handle> fromList = drvData.getFromList();  // Retrieves the Source FromList 

    for(int i = 0; i < fromList.size(); i++)
    {
      if(fromList.get(i).getValue() == (rootProxyObject.getHandle().getValue()))
      {
        isRoot = true;  // The from list contains the root node
        root.setSelected(true); //Root node check box is selected
        break;
      }
    }
    // When the root is in the from list, every descendant is checked.
    addChildren(rootProxyObject, root, isRoot, fromList);  //Adds all children of the root node
  }

  /**
   * Method to recursively build the tree till it reaches the
   * lowest level (select source)
   *
   * @param parent
   * @param parentNode
   * @param isRootNode
   * @param fromList
   */
  private void addChildren(ProxyObject parent, CheckableTreeNode parentNode, boolean isRootNode, List<Handle> fromList)
  {
    // The class name is the text before the first "." of the object's string, e.g. "Port.1" gives
    // "Port". The string must contain a dot.
    String className = parent.toString().substring(0, parent.toString().indexOf("."));
    List<String> childrenList = drvData.getClassChildrenMap().get(className); // Retrieves all child classes of the current class
    boolean isSourceEmpty = true;

    // The class must have an entry in getClassChildrenMap, since the list is used without a null
    // check.
    for(int nodeIndex = 0; nodeIndex < childrenList.size(); nodeIndex++)
    {
      /* Only the selected source class is processed once the recursion has started */
      if(childrenList.get(nodeIndex).equals((String) jComboBoxSource.getSelectedItem()) || !bIsRecursed)
      {
        /* Obtain all the children for the current class */
        List<ProxyObject> children = drvData.getChildren(parent, childrenList.get(nodeIndex));

        // Directly under the root, a class counts as a source only if it has objects. Deeper down,
        // every processed class counts.
        if(parentNode != root || !children.isEmpty())
        {
          isSourceEmpty = false;

          for(int childIndex = 0; childIndex < children.size(); childIndex++)
          {
            /* Retrieve properties of the current child node */
            String childNodeName = drvData.getChildNodeName(children.get(childIndex));
            CheckableTreeNode nodeToAdd = new CheckableTreeNode(children.get(childIndex), childNodeName);

            /* Add the object to the current node */
            parentNode.add(nodeToAdd);
            /* conditions to set the from list */
            if(null == fromList || fromList.isEmpty() || isRootNode)
            {
              nodeToAdd.setSelected(true);
            }
            else 
            {
              for(int index = 0; index < fromList.size(); index++)
              {
                // The node is checked only when its handle is in the from list.
                if(fromList.contains(children.get(childIndex).getHandle()))
                {
                  nodeToAdd.setSelected(true);
                }
                else
                {
                  nodeToAdd.setSelected(false);
                }
              }
            }
            /* Condition to recursively build the tree
             * Recursively call addChildren if
             * 1) the child class is not the selected source class and
             * 2) the child class has child classes to build the tree from
             */
            if(!childrenList.get(nodeIndex).equals((String) jComboBoxSource.getSelectedItem())
                && null != drvData.getClassChildrenMap().get(childrenList.get(nodeIndex)))
            {
              // Set while the subtree is built, then restored, so the remaining first-level
              // classes are still processed in full.
              boolean bWasRecursed = bIsRecursed;
              bIsRecursed = true;
              addChildren(children.get(childIndex), nodeToAdd, isRootNode, fromList);
              bIsRecursed = bWasRecursed;
            }
          }
        }
      }
    }
    // Each recursive call overwrites the flag. The outermost call writes last, so the stored value
    // reflects the root's own children.
    drvData.setbIsSourceEmpty(isSourceEmpty);
  }

  /**
   * This is used to set the layout of the jpanel
   */
  private void setupLayout()
  {
    GroupLayout sourcePageLayout = new GroupLayout(this);
    setLayout(sourcePageLayout);
    sourcePageLayout.setHorizontalGroup(
        sourcePageLayout.createParallelGroup(Alignment.LEADING)
        .addGroup(sourcePageLayout.createSequentialGroup()
            .addGap(18, 18, 18)
            .addGroup(sourcePageLayout.createParallelGroup(Alignment.LEADING)
                .addComponent(sourcePanel, GroupLayout.PREFERRED_SIZE, 436, GroupLayout.PREFERRED_SIZE)
                .addComponent(jComboBoxSource, GroupLayout.PREFERRED_SIZE, 169, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(20, Short.MAX_VALUE))
    );
    sourcePageLayout.setVerticalGroup(
        sourcePageLayout.createParallelGroup(Alignment.LEADING)
        .addGroup(sourcePageLayout.createSequentialGroup()
            .addContainerGap()
            .addComponent(jComboBoxSource, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(ComponentPlacement.UNRELATED)
            .addComponent(sourcePanel, GroupLayout.PREFERRED_SIZE, 246, GroupLayout.PREFERRED_SIZE)
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
  }

  /* (non-Javadoc)
   * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
   */
  @Override
  public void mouseClicked(MouseEvent event)
  {
    // Any click in the tree recomputes the from list from the current checkboxes.
    List<CheckableTreeNode> selectedTreeNodes = getSelectedNodes();
    setupFromList(selectedTreeNodes);
  }

  /* (non-Javadoc)
   * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
   */
  @Override
  public void mousePressed(MouseEvent event)
  {
    //NO OPERATION
  }

  /* (non-Javadoc)
   * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
   */
  @Override
  public void mouseReleased(MouseEvent event)
  {
    //NO OPERATION
  }

  /* (non-Javadoc)
   * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
   */
  @Override
  public void mouseEntered(MouseEvent event)
  {
    //NO OPERATION
  }

  /* (non-Javadoc)
   * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
   */
  @Override
  public void mouseExited(MouseEvent event)
  {
    //NO OPERATION
  }
}
