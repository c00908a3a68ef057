package com.jalririx.tc.ui.dynamicresultview;

import com.jalririx.tc.core.proxy.ProxyObject;

import java.util.List;

/**
 * Builds the counters selection tree. Each class that has counters gets a class node, each class
 * node gets one group node per PropertyGroup, and each group holds the counter leaves that pass
 * nodeFilter.
 */
public class CountersTreeModel extends SelectionTreeModel
{

  /**
   * Constructor for CountersTreeModel
   *
   * @param drvData
   * @param root
   * @param source
   */
  public CountersTreeModel(DRVDataResource drvData, DRVSelectionTreeNode root, String source)
  {
    super(drvData, root, source);
    // With this set, buildTree descends into every child class that has counters, not only into
    // the source class.
    bIsRecursed = true;

    /* build the tree */
    if(!this.drvData.isbIsSourceEmpty())
    {
      // Nothing is built when the source page found no objects for the chosen source.
      initTree(this.sourceComboBoxValue);
    }
  }

  /**
   *  Initializes the counters tree
   *
   * @param source
   */
  private void initTree(String source)
  {
    buildTree(selectionTreeRoot, sourceComboBoxValue);
  }

  /**
   * Adds the counter nodes for the child classes of the given node
   * to the tree
   *
   * @param node
   *            Node whose child classes are added to the tree
   * @param className
   *            Name of the source class
   */
  @Override
  protected void buildTree(DRVSelectionTreeNode node, String className)
  {

    // For the Project source, the Project class node is added first and replaces node. Its text is
    // still "Project", so the child-class lookup below is unchanged.
    if(node.toString().equals("Project") && className.equals("Project"))
    {
      node = buildNodeTree(node, className);
    }

    // A null entry means the class has no child classes, and nothing is added.
    List<String> childNodes = drvData.getClassChildrenMap().get(node.toString());
    if(null != childNodes)
    {
      for(int childIndex = 0; childIndex < childNodes.size(); childIndex++)
      {
        String childName = childNodes.get(childIndex);
        // A child class with no counters entry is skipped, and so is every class below it.
        if(null != drvData.getCountersTree().get(childName))
        {
          DRVSelectionTreeNode childNode = buildNodeTree(node, childName);

          /* Recursively build the tree if conditions are satisfied */
          if(className.equals(childName) || bIsRecursed)
          {
            buildTree(childNode, className);
          }
        }
      }
    }
  }

  /**
   * Builds the data counters tree.
   *
   * @param node
   * @param className
   */
  private DRVSelectionTreeNode buildNodeTree(DRVSelectionTreeNode node, String className)
  {
    List<ProxyObject> countersData = drvData.getCountersTree().get(className);
    // Class nodes are always attached to selectionTreeRoot and never to node, so class nodes sit
    // side by side however deep the recursion goes.
    DRVSelectionTreeNode childNode = addChildToTree(selectionTreeRoot, className, DRVSelectionTreeNode.CHILD_NODE_TAG);
    childNode.setEffectivePropertyName(childNode.toString());
    
    // When the class name matches the filter, every counter of the class is kept.
    boolean isNodeSatisfy = checkFilterSet(childNode);

    for(int counterIndex = 0; counterIndex < countersData.size(); counterIndex++)
    {
      String grpNodeToBeAdded = (String) countersData.get(counterIndex).getValue("PropertyGroup");

      // If PropertyGroup is blank then let us add it to Header group node
      if("".equals(grpNodeToBeAdded))
      {
        grpNodeToBeAdded = "Header";
      }
      DRVSelectionTreeNode groupNode = getGroupNode(childNode, grpNodeToBeAdded);
      // When the group name matches the filter, every counter in that group is kept.
      boolean isFilterSet = isNodeSatisfy || checkFilterSet(groupNode);

      String leafNodeString = getleafNodeString(countersData.get(counterIndex));
      // An empty filter keeps every leaf. Otherwise the match is a case-insensitive substring
      // test, so "byte" matches "Byte Count (Bytes)". The group node already exists at this point,
      // so it stays even when none of its leaves pass.
      if (isFilterSet ||  "".equals(nodeFilter) || leafNodeString.toLowerCase().contains(nodeFilter.toLowerCase()))
      {
        DRVSelectionTreeNode leafNode = addChildToTree(groupNode, leafNodeString, DRVSelectionTreeNode.LEAF_NODE_TAG);
        leafNode.setEffectivePropertyName((String) countersData.get(counterIndex).getValue("EffectivePropName"));
      }    
    }
    
    return childNode;
  }

  /**
   * This method will return the display string for the leaf node
   *
   * 1) If DisplayName is blank then leaf node should be PropertyName
   * 2) If DisplayName has value then leaf node will be DisplayName.
   * 3) If Units type is not None then leaf node should be "DisplayName/PropertyName (Unit Type)",
   *   Example - "Byte Count (Bytes)"
   *
   * @param node
   * @return String display string for the leaf node
   */
  private String getleafNodeString(ProxyObject node)
  {
    StringBuffer nodeString = new StringBuffer();
    nodeString.append((Object) node.getValue("PropertyDisplayName"));

    // The buffer holds only the display name here, so appending gives exactly PropertyName when
    // the display name is blank.
    if ("".equals(nodeString.toString()))
    {
      nodeString.append((Object) node.getValue("PropertyName"));
    }

    String unitType = node.getEnumValue("PropertyUnitType").getDisplayName();
    // "None" is compared ignoring case. For example, display name "Rx Rate" with unit "Bytes"
    // gives "Rx Rate (Bytes)".
    if(!unitType.equalsIgnoreCase("None"))
    {
      nodeString.append(" (");
      nodeString.append(unitType);
      nodeString.append(")");
    }

    return nodeString.toString();
  }

  /**
   * Finds the specific Node with string specified in grpNodeToBeAdded in
   * childNode object. If not found, adds new child node
   *
   * @param childNode
   * @param grpNodeToBeAdded
   * @return targetGroupNode
   */
  private DRVSelectionTreeNode getGroupNode(DRVSelectionTreeNode childNode, String grpNodeToBeAdded)
  {
    boolean isGroupNodePresent = false;
    int childIndex = -1;

    // Reusing an existing child with the same text keeps one group node per name under a class.
    for(int index = 0; index < childNode.getChildCount(); index++)
    {
      if(grpNodeToBeAdded.equals(childNode.getChildAt(index).toString()))
      {
        childIndex = index;
        isGroupNodePresent = true;
        break;
      }
    }

    DRVSelectionTreeNode targetGroupNode = null;
    if(isGroupNodePresent)
    {
      targetGroupNode = (DRVSelectionTreeNode) childNode.getChildAt(childIndex);
    }
    else
    {
      targetGroupNode = addChildToTree(childNode, grpNodeToBeAdded,DRVSelectionTreeNode.GROUP_NODE_TAG);
      // The effective name is the class path plus the group, e.g. "Port.Basic". Under the Project
      // class node the path is empty, so this gives ".Basic".
      targetGroupNode.setEffectivePropertyName(getParentHierarchyString(targetGroupNode) + "." + targetGroupNode.toString());

    }
    return targetGroupNode;
  }

  /**
   * Returns true if the node's display name contains the nodeFilter
   * string, ignoring case. False otherwise.
   *
   * @param leafNodeNode
   * @return boolean true/false
   */
  private boolean checkFilterSet(DRVSelectionTreeNode leafNodeNode)
  {
    boolean isFilterSet = false;
    // With an empty filter, contains("") is true, so every node matches.
    if(leafNodeNode.toString().toLowerCase().contains(nodeFilter.toLowerCase()))
    {
      isFilterSet = true;
    }
    return isFilterSet;
  }
  
  /**
   * @param targetGroupNode
   * @return String 
   *            constructs a hierarchy String for all the parent nodes
   */
  public String getParentHierarchyString(DRVSelectionTreeNode targetGroupNode)
  {
    // Walks up until it reaches a node whose text is "Project". That is the loop's only exit, so
    // an ancestor with that text must exist. Group-tagged ancestors are left out.
    DRVSelectionTreeNode  tempNode = (DRVSelectionTreeNode) targetGroupNode.getParent();
    StringBuffer parentNodeString = new StringBuffer();
    while(true)
    {
      if(tempNode.toString().equals("Project"))
      {
        break;
      }
      else if(!(tempNode.toString().equals("Project")) && !DRVSelectionTreeNode.GROUP_NODE_TAG.equals(tempNode.getTag()))
      {
        if(parentNodeString.length() > 0)
        {
               // Names are inserted at the front so the result reads top-down. For example,
               // ancestors "A", then "B" above it, give "B.A".
               parentNodeString.insert(0, tempNode.toString() + ".");
        }
        else
        {
               parentNodeString.insert(0, tempNode.toString());
        }
      }
      tempNode = (DRVSelectionTreeNode) tempNode.getParent();
    }  
    return parentNodeString.toString();
  }

  @Override
  public void setNodeFilter(String nodeFilter)
  {
    super.setNodeFilter(nodeFilter);
  }

}
