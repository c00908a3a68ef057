package com.pribelor.analyzer.sqlite;

import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.ui.core.Utility;
import com.jalririx.tc.ui.progress.NamedWorker;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * This node is shown in the tree in place of an iteration. It holds what is needed to load that
 * iteration's database later under its parent node.
 */
public class DeferredIterationNode extends DefaultMutableTreeNode implements QueryableForRemovability
{
  // ------------------------
  // Section: Member variables / constants 
  // ------------------------
  protected transient SqlReader     readerParent = null;
  protected transient EotResultNode nodeParent = null;
  protected transient String        strDirectory = null;
  protected transient String        strDbName = null;
  
  // ------------------------
  // Section: Constructors
  // ------------------------
  public DeferredIterationNode(SqlReader readerParent, EotResultNode nodeParent, String strDirectory, String strDbName)
  {
    this.readerParent = readerParent;
    this.nodeParent   = nodeParent;
    this.strDirectory = strDirectory;
    this.strDbName    = strDbName;
  }

  
  // ------------------------
  // Section: Queryable for removability defaults
  // ------------------------  
  public boolean isRemovable() { return(true); }
  public boolean removeEntireDB() { return(true); }
  public boolean confirmRemovalInteractively() { return(true); }

  
  // ------------------------
  // Section: Convenience method
  // ------------------------  
  public void load( STCExplorerPanel explorerPanel )
  {
    load(explorerPanel, true);
  }

  public void load( STCExplorerPanel explorerPanel, boolean isToSelect )
  {
    load(explorerPanel, isToSelect, null);
  }
  
  // ------------------------
  // Section: Loads the actual database specified in the constructor
  // ------------------------
  public void load( STCExplorerPanel explorerPanel, boolean isToSelect, NamedWorker worker )
  {
    // With an IterationOpenWorker a load counts once here and once after the removal, on top of
    // the counts that readAndInsertIterationNodes adds.
    Log.debug("Loading deferred iteration: " + strDbName);
    // Single load increment is a pain
    if ((null != worker) && (worker instanceof IterationOpenWorker))
      worker.incrementProcessedCount();
    // The placeholder removes itself first so that nodeParent is empty again.
    // readAndInsertIterationNodes only loads into a parent that is empty or holds just a loading
    // message.
    try
    {
      // Clean out deferred tree first so the other tree calls can work
      Utility.invokeAndWait( new Runnable() {
        public void run()
        {
          explorerPanel.getTreeModel().removeNodeFromParent(DeferredIterationNode.this);          
        }
      });
      // Single delete increment is also a pain
      if ((null != worker) && (worker instanceof IterationOpenWorker))
        worker.incrementProcessedCount();
      DBRootNode.readAndInsertIterationNodes(readerParent, explorerPanel.getTreeModel(), nodeParent, strDirectory, strDbName, worker);
      // This selects the first child of the parent, which after a successful load is the first
      // inserted iteration.
      if (isToSelect)
      {
        DefaultMutableTreeNode firstChild = (DefaultMutableTreeNode)nodeParent.getFirstChild();
        // Assuming there was a populated child (it should still be there)
        // then select it
        if (null != firstChild)
          explorerPanel.showTreeNode(firstChild);
      }
    }
    catch (Exception exp)
    {
      // Failures are logged and not passed on to the caller; the placeholder is put back so the
      // load can be tried again.
      Log.error("Error loading deferred iteration: " + exp);
      Log.write(exp);
      try
      {
        Utility.invokeAndWait( new Runnable() {
          public void run()
          {
            if (0 == nodeParent.getChildCount())
              explorerPanel.getTreeModel().insertNodeInto(DeferredIterationNode.this, nodeParent, nodeParent.getChildCount());
          }
        });
      }
      catch (Exception expRestore)
      {
        Log.write(expRestore);
      }
    } 
  }
  
  // ------------------------
  // Section: Misc overrides
  // ------------------------
  /**
   * Offer the look of a type of node we will load in the data
   */
  public String toString()
  {
    // This text is what the tree shows as the placeholder's label.
    return("Select this node to load " + strDbName);
  }
}
