package com.jalririx.tc.ui.dynamicresultview;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node with a single tag (CHILD_NODE_TAG, GROUP_NODE_TAG or LEAF_NODE_TAG), an index and the
 * effective property name the counters tree stores.
 */
public class DRVSelectionTreeNode extends DefaultMutableTreeNode
{
  public static final String CHILD_NODE_TAG = "ChildNode";
  public static final String LEAF_NODE_TAG = "LeafNode";
  public static final String GROUP_NODE_TAG = "GroupNode";
  
  /**
   * Starts as "" so getTag returns a string before any addTag call. The transient fields are left
   * out of serialization, but effectivePropertyName is kept.
   */
  private transient String nodeTag = "";
  private transient String nodePath;
  private transient int nodeIndex;
  private String effectivePropertyName;
  
  
  public DRVSelectionTreeNode()
  {
    super();
  }
  
  /**
   * 
   * Constructs new DRVSelectionTreeNode
   * @param node
   */
  public DRVSelectionTreeNode(Object node)
  {
    super(node);
  }  
  
  /**
   * Method addTag.
   * add custom tag to a node, each node can have only one custom tag
   * @param tag
   */
  public void addTag(String tag)
  {
    // Replaces any earlier tag.
    nodeTag = tag;
  }
 
  /**
   * Method getTag .
   * 
   * returns the node's tag
   * @return String
   */
  public String getTag()
  {
    return nodeTag;
  }
  
  /**
   * sets nodes index
   * @param index
   */
  public void setIndex(int index)
  {
    nodeIndex = index;
  }
  
  /**
   * returns index of the node
   * @return nodeIndex
   */
  public int getIndex()
  {
    return nodeIndex;
  }
  
  
  /**
   * Sets the effectivePropertyName to the given effectivePropertyName.
   * @param effectivePropertyName The effectivePropertyName to set
   */
  public void setEffectivePropertyName(String effectivePropertyName)
  {
    this.effectivePropertyName = effectivePropertyName;
  }

  /**
   * Returns the effectivePropertyName.
   *
   * @return effectivePropertyName
   */
  public String getEffectivePropertyName()
  {
    return effectivePropertyName;
  }

}
