/*
 * Declares the child-list operations a tree node offers: adding, indexed lookup, counting, index
 * search and leaf testing.
 */
package com.pribelor.analyzer.tree;

public interface ContainerInterface
{
  public void addChild(Object node);
  
  public Object getChildAt(int childIndex);
  
  public int getChildCount();
  
  public boolean isLeaf();
  
  public int indexOfChild(Object node);
  
}
