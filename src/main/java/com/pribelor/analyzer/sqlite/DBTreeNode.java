package com.pribelor.analyzer.sqlite;

import com.jalririx.tc.core.db.SqlReader;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * Extend the default mutable tree node so it carries the SqlReader of the
 * database the node was read from.
 */
public class DBTreeNode extends DefaultMutableTreeNode implements QueryableForRemovability
{
  // ----------------------------------------------------------------------
  // Member variables

  protected transient SqlReader mReader = null;
  
  //-----------------------------------------------------------------------
  // Public Member Functions

  /** Simple constructor, stores the reader */
  public DBTreeNode(SqlReader reader)
  {
    super();
    mReader = reader;
  }

  public boolean isReadingFromSummaryDb()
  {
    boolean result = false;
    // Matching "ummary" accepts both "Summary" and "summary" anywhere in the path, for example
    // "/runs/Summary.db" or "/runs/summary_db/x.db".
    int idx = getSqlReader().getDbName().indexOf("ummary");
    if (idx != -1)
    {
      result = true;
    }
    return(result);
  }
  
  // ----------------------------------------------------------------------
  // Public Access Functions

  public SqlReader getSqlReader()
  {
    return(mReader);
  }
  
  /**
   * Return true if this Node and all of his children should be removed from
   * the tree.
   * @return is this node remove-able
   */
  public boolean isRemovable() { return(true); }
  
  /**
   * Return true if this Node wishes to "remove" the entire database from the
   * tree.  The real work of doing the remove is up to other classes/the
   * application that uses this model - this interface simply passes on
   * information.
   * @return should the user get a chance to remove the whole db
   */
  public boolean removeEntireDB() { return(true); }

  /**
   * Return true if the user should be asked before this entire db is
   * removed from the tree.
   * @return true if removal should be confirmed interactively
   */
  public boolean confirmRemovalInteractively() { return(true); }
  
  /**
   * Build the path of this node from the names of its ancestors, separated
   * by the file separator.
   * @return - the full path to this node, always beginning with the root
   */
  public String getFullPath()
  {
    StringBuffer buffer = new StringBuffer();
    TreeNode node = this;
    // The root's own name is left out, and each name is preceded by a separator. With "/" as
    // separator, root R with child A and grandchild B gives "/A/B". The root itself yields an
    // empty string.
    while (node.getParent() != null)
    {
      buffer.insert(0, node);
      buffer.insert(0, System.getProperty("file.separator"));
      node = node.getParent();
    }
    return(buffer.toString());
  }
}
