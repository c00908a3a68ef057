package com.pribelor.analyzer.sqlite;

import SQLite.TableResult;

import com.pribelor.analyzer.DbPrepare;
import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.dynamicresultview.DynamicResultViewNode;
import com.jalririx.tc.ui.core.Utility;
import com.jalririx.tc.ui.progress.NamedWorker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * The part of a tree model that represents the result tree for a Database.
 */
public class DBRootNode extends DBTreeNode
{
  //-----------------------------------------------------------------------
  // Constants

  public static final String USER_QUERY_NODE_TITLE = "User Queries";
  public static final String DYNAMIC_RESULT_QUERY_NODE_TITLE = "Dynamic Result Queries";
  public static final String USER_GRAPHS_NODE_TITLE = "Graphs";

  //-----------------------------------------------------------------------
  // Member variables/objects

  /** The main title to use when displaying this object */
  protected transient String mTitle = "";

  /** The top level node that "collects" user queries */
  protected transient DefaultMutableTreeNode mUserQueryNode = null;

  /** The top level node that "collects" dynamic result view queries */
  protected transient DefaultMutableTreeNode mDynamicResultQueryNode = null;
  
  /** The top level node that "collects" user graphs */
  protected transient DefaultMutableTreeNode mGraphsNode = null;

  /** Store the tree model.. makes much easier to use */
  protected transient DefaultTreeModel mModel = null;
  
  /**
   * The hashed map of all of the nodes stores in this tree.  The key is
   * the result handle of the EotResultNode.
   */
  protected transient Map mNodesMap = new HashMap();

  /** Stores the count of the EotResultNode instances loaded. */
  protected transient int mEotResultNodeCount = 0;
  
  /**
   * Set to true if this database should dynamically add new result database
   * nodes (e.g., new iteration) to the tree when they appear.
   */
  protected transient boolean mUpdatesLoadNewDBs = false;

  /**
   * Store the directory in which updates are to be found, which is the
   * directory in which the DB itself is located.
   */
  protected transient File mUpdatesDirectory = null;

  /**
   * Store a list of all of the iteration DBs which have already been loaded.
   * <p>
   * The key is the lower-cased filename of the iteration, the value is the
   * File for that iteration.
   */
  protected transient HashMap mLoadedIterationDBs = new HashMap();

  /**
   * Store the count of the iterations, used to determine if new iterations
   * are in need of loading.
   */
  protected transient int mEotResultIterationCount = 0;
  

  //-----------------------------------------------------------------------
  // Public Member Functions

  // some help for loading in command line mode
  public transient boolean loadInTestCenter    = true;

  //-----------------------------------------------------------------------
  // Constructor(s)

  public DBRootNode(DefaultTreeModel model, SqlReader reader, String title)
  {
    super(reader);
    reader.setDBRootNode(this);
    mModel = model;
    mTitle = title;
  }

  /**
   * Set whether updates requiring loading new iteration DBs, or anything else
   * that may not have already been loaded should be, in fact, loaded.
   * @param toLoad - true if new DB updates are to be loaded
   */
  public void setUpdatesLoadNewDBs(boolean toLoad)
  {
    mUpdatesLoadNewDBs = toLoad;
    // Only enabling sets the directory. It is the parent of the database file, so iteration files
    // are looked for beside the main database.
    if (toLoad)
    {

      //The following gets the parent directory of the path returned by
      //getDbName(); that is the directory in which to look for
      //iteration DBs.
      mUpdatesDirectory = new File(getSqlReader().getDbName()).getParentFile();
    }
  }

  public boolean loadNewDBOnUpdate()
  {
    return mUpdatesLoadNewDBs;
  }
  
  /**
   * Go through the updates directory, collecting the paths of all iteration
   * DB files that have not yet been loaded.
   */
  public List computeIterationDBsToLoad()
  {
    // Each call returns only files not returned before. Every file listed is recorded in
    // mLoadedIterationDBs at once, whether or not its load later succeeds.
    List listIters = new ArrayList();
    
    // -- First, do we even have an iterations directory?
    if (mUpdatesDirectory != null)
    {
      // -- Get the files in this directory..
      File fleList[] = mUpdatesDirectory.listFiles();

      // -- Loop through the files.. see if any require updating
      for (int i = 0; i < fleList.length; i++)
      {
        File file = fleList[i];
        String strFilename = file.getName().toLowerCase();

        // The match ignores case because the name was lower-cased: "Iteration_2.DB" qualifies and
        // "iter2.db" does not. Two files whose names differ only in case share one key, so only
        // the first one seen is listed.
        boolean isIteration = 
          ((strFilename.toLowerCase().startsWith("iteration")) &&
          (strFilename.endsWith(".db")));

        if (isIteration == false)
        {
          continue;
        }

        if (!mLoadedIterationDBs.containsKey(strFilename))
        {
          // Add the new filename to the list
          listIters.add(file.getAbsolutePath());
          // Insert into array
          mLoadedIterationDBs.put(strFilename, file);
        }
      }    
    }

    return listIters;
  }
  
  /**
   * Did we read this result out of a summary database?
   */
  public boolean isSummary()
  {
    TableResult tr = null;
    try {
      // Any query failure, including a missing table, counts as not a summary. Only a table with
      // at least one row counts as one.
      tr = getSqlReader().query("select * from EotResultIterations");
      // check if there is any data
      if (tr != null && tr.nrows > 0)
      {
        return (true);
      }
    } catch (Exception e) {
    }
    return (false);
  }

  /**
   * Trim each top level EotResultNode and remove those that have nothing
   * left after trimming.
   */
  protected void trimTheTree()
  {
    // Walk backwards so that remove(i) does not shift the children still to be visited.
    for (int i = getChildCount() - 1; i >= 0; i--)
    {
      TreeNode node = getChildAt(i);
      if (node instanceof EotResultNode)
      {
        // Prune all of the twigs on this bough
        if (((EotResultNode)node).trimTheBoughs() == false)
        {
          // A bough that keeps nothing after trimming is dropped from this root.
          remove(i);
        }
      }
    }
  }
  
  /**
   * Read an iteration database and add the nodes found under the given
   * parent node.
   * @param assocReader
   * @param modelNavTree
   * @param parentNode
   * @param strDirectory
   * @param strDbFileName
   */
  public static boolean readAndInsertIterationNodes(
    SqlReader assocReader, DefaultTreeModel modelNavTree, EotResultNode parentNode,
    String strDirectory, String strDbFileName)
    throws Exception
  {
    // Same as the six-argument form with no worker, so no progress is reported.
    return readAndInsertIterationNodes(assocReader, modelNavTree, parentNode,
                              strDirectory, strDbFileName, null);
  }
  
  public static boolean readAndInsertIterationNodes(SqlReader assocReader, 
                                                   DefaultTreeModel modelNavTree, 
                                                   EotResultNode parentNode,
                                                   String strDirectory, 
                                                   String strDbFileName,
                                                   NamedWorker worker) 
                                                  throws Exception
  {
    boolean loadOK             = true;
    boolean isEmpty            = true;
    boolean hasOneLoadingChild = true;

    // Make sure that the nav tree given parent hasn't already been cleared from under it
    if (null != modelNavTree)
    {
      // Both flags start true, so with no model the load always runs. With a model it runs only
      // when the parent is empty or holds just a loading message from an earlier failed attempt.
      isEmpty              = (modelNavTree.getChildCount(parentNode) == 0);
      hasOneLoadingChild = 
          ((modelNavTree.getChildCount(parentNode) == 1) &&
           (modelNavTree.getChild(parentNode, 0) instanceof LoadingMessageTreeNode));
    }

System.out.println("Iteration: isEmpty: " + isEmpty + "  hasOneLoadingChild: " + hasOneLoadingChild);
    if ((isEmpty) || (hasOneLoadingChild))
    {
      // The extension is added only when missing, so "iteration1" and "iteration1.db" both open
      // "iteration1.db" in strDirectory.
      if (!strDbFileName.endsWith(".db"))
          strDbFileName += ".db";
      String strPathToDB = strDirectory + File.separator + strDbFileName;
  
      SqlReader assoc_reader = 
          SqliteSqlReader.create(strPathToDB);
      Log.debug("Opening iteration DB: " + strPathToDB);
      try {
        try {
          // create a DbPrepare object to automatically prepare the database
          DbPrepare dbPrepare = new DbPrepare(strPathToDB);
          Log.debug("exec the one time queries");
          // The boolean passed to prepare marks the command-line path, and it is chosen by the
          // worker's type alone.
          if (worker instanceof IterationOpenWorker)
            {
              // indicate we're in the command line in the prepare
              dbPrepare.prepare(worker, true);
            }
          else
            {
              dbPrepare.prepare(worker, false);
            }
        } catch (Exception e) {
          // Preparation failures are only logged. The tree is still built from the database as it
          // stands.
          Log.error("Error while preparing database (running one-time queries): " + e);
          // let it continue on
        }
  
        // Add new nodes to model:
        DBRootNode dbRootNodeIter = 
            DatabaseOpenWorker.buildBrowsingNavigationTree(modelNavTree, assoc_reader,
            strPathToDB, null, true);
        // Trimming first means a database whose result nodes all trim away counts as empty below.
        dbRootNodeIter.trimTheTree();   // don't carry branches that don't bear fruit
        if (dbRootNodeIter.getChildCount() > 0)
        {
          if (null != parentNode)
          {
              // Since we have valid root EotResultIteration node, delete any placeholder
              // children that are currently present in the passed in parent
              if (null != modelNavTree)
                  while (modelNavTree.getChildCount(parentNode) > 0)
                      {
                        // Placeholders are removed one at a time from index 0 on the event thread
                        // and waited for, so each pass of the loop sees the updated count.
                        final DefaultTreeModel modelFinal = modelNavTree;
                        final EotResultNode parentNodeFinal = parentNode;
                        Utility.invokeAndWait( new Runnable ()
                          {
                            public void run()
                            {
                              modelFinal.removeNodeFromParent((MutableTreeNode)modelFinal.getChild(parentNodeFinal, 0));
                            }
                          });

                      }
              // This counts once here for a successful load and once more at the end of the
              // method. A success advances an IterationOpenWorker by two and a failure by one.
              if ((null != worker) && (worker instanceof IterationOpenWorker))
                  worker.incrementProcessedCount();

              int cntNumNodesToMove;
              // Jump through the tree and transfer only the Iteration nodes.. not the EotResultIterations node
              DefaultMutableTreeNode nodeToGrabFrom = 
                  findNodeWithHandleIfAny( dbRootNodeIter, parentNode.getHandle());
              
              // Loop through and add each Iteration node from under the unloaded EotResultIterations node
              cntNumNodesToMove = nodeToGrabFrom.getChildCount();
              // The count is taken before the loop because each insert moves a child out of
              // nodeToGrabFrom. When no node with the parent's handle is found, nodeToGrabFrom is
              // the new root itself and all its top-level children move.
              for (int i = 0; i < cntNumNodesToMove; i++)
              {
                DefaultMutableTreeNode newChild =
                    (DefaultMutableTreeNode) nodeToGrabFrom.getChildAt(0); // Index 0: each insert moves the child out of nodeToGrabFrom
                // Mark the child as an iteration node
                if (newChild instanceof EotResultNode)
                  ((EotResultNode)newChild).setIterationNode(true);
                // Insert this new node through the model if there is one
                final DefaultTreeModel modelNavTreeFinal = modelNavTree;
                // Model inserts run on the event thread and are waited for. Without a model the
                // child is attached to the parent directly.
                if (null != modelNavTreeFinal)
                    {
                      final DefaultMutableTreeNode newChildFinal = newChild;
                      final EotResultNode parentNodeFinal = parentNode;
                      Utility.invokeAndWait( new Runnable ()
                        {
                          public void run()
                          {
                            Log.write("Inserting node " + newChildFinal + " under " + parentNodeFinal, "level=debug");
                            modelNavTreeFinal.insertNodeInto(newChildFinal, parentNodeFinal, parentNodeFinal.getChildCount());                  
                          }
                        
                     });

                    }
                // Otherwise just add the new child to the parent
                else 
                  parentNode.add(newChild);
              }
  
          } // end if (null != parentNode)
          else
          {
            System.out.println("Interleave failed, no parent node (EotResultNode) with handle: " + parentNode);
          }
        }
        else  // end if (dbRootNodeIter.getChildCount() > 0)
        if (isEmpty) 
        {
          // If nothing is left after trimming on a first attempt, a loading-message node is added.
          // The parent then counts as holding one loading child, so a later call tries again and
          // replaces it.
          loadOK          = false;
          Log.error("Error loading iteration from " + strDbFileName );
          // insert an indicator in the tree
          final LoadingMessageTreeNode nodeLoadingMessage = 
              new LoadingMessageTreeNode(assocReader, "Iteration from " + strDbFileName );
          if (null != modelNavTree)
              {
                final DefaultTreeModel modelNavTreeFinal = modelNavTree;
                final EotResultNode parentNodeFinal = parentNode;
                Utility.invokeAndWait( new Runnable ()
                    {
                      public void run()
                      {
                        modelNavTreeFinal.insertNodeInto(nodeLoadingMessage, parentNodeFinal, parentNodeFinal.getChildCount());
                      }
                  });

              }
        }
        else
        {
          // On a retry the existing loading message is left as it is and only the failure is
          // reported.
          loadOK          = false;
        }
      } finally {
        assoc_reader.close();
      }
    } // end if ((isEmpty) || (hasOneLoadingChild))
    // Single iterator increment is a headache
    if ((null != worker) && (worker instanceof IterationOpenWorker))
    {
      // This counts the attempt whether or not anything was loaded or even tried.
      worker.incrementProcessedCount();
    }
    return loadOK;
  }

  
  /**
   * Go through the EotResultIterations table, adding a deferred node for
   * each iteration that has not yet been loaded.
   */
  public boolean interleaveIterationDBs( DatabaseOpenWorker worker)
  {
    boolean interleaveOK = true;
    TableResult tr = null;
    SqlReader assoc_reader = getSqlReader();
    try {
      // A failed query is logged and then treated like an empty table.
      tr = assoc_reader.query("select * from EotResultIterations");
    } catch (Exception e) {
      Log.write(e);
    }
    
    Log.debug("------------- Adding iterations to tree -------------");


    if ((tr == null) || (tr.nrows == 0))
    {
      System.out.println("       EotResultIterations table has no rows");
    }
    else
    {
      // Determine which fields contain the data
      int col_parentHandle  = assoc_reader.findColumnIndexForColumnName(tr, "ParentHnd");
      int col_dbFileName    = assoc_reader.findColumnIndexForColumnName(tr, "DbFileName");
      assoc_reader.findColumnIndexForColumnName(tr, "DataSetId");

      // Get all the nodes
      Map map_nodes = getNodesMap();
      
      // get the parent directory
      String dir;
      dir = assoc_reader.getDbName();
      dir = new File(dir).getParent();
      
      // any new ones
      int prevNumIters = mEotResultIterationCount;
      // Every row is walked on each call, not just new ones. Rows whose parent already has
      // children get nothing, and that is what keeps earlier iterations from being added again.
      int newNumIters  = tr.nrows;
      Log.debug("       Previously loaded: " + prevNumIters + " iterations.  Table now has " + newNumIters + ".");
      Log.debug("       (Not reloading previous iterations)");
      if (prevNumIters == newNumIters) 
      {
        Log.warn("       Warning: EotResultIterations table has no new rows");
      }
      
      for (int i = 0; i < newNumIters; i++) 
      {
        Log.debug("       Updating iteration #" + i);
        try {
          String cols[] = (String [])tr.rows.get(i);
          String parentHandle = cols[col_parentHandle];
          String dbFileName   = cols[col_dbFileName];
          // Progress moves before the cancel check, so the row on which the cancel is noticed is
          // still counted.
          if (worker != null)
          {
            worker.setDescription("Open Iteration DB: " + dbFileName);
            worker.incrementProcessedCount();
          }
          if (worker != null && worker.isCancelled())
            break;
          
          // get the node to which we want to add the new iteration
          EotResultNode parentNode = (EotResultNode)map_nodes.get(parentHandle);

          // only insert the deferred iteration node if the parent node is
          // empty and does not already hold one
          boolean isEmpty = true;
          boolean hasOneDeferred = true;
          isEmpty         = (mModel.getChildCount(parentNode) == 0);
          hasOneDeferred  = ((mModel.getChildCount(parentNode) == 1) &&
              (mModel.getChild(parentNode, 0) instanceof DeferredIterationNode));
          // A deferred node stands in for the iteration, so its database is opened only when that
          // node is loaded. An empty parent is the only case that gets one.
          if ((isEmpty) && (!hasOneDeferred))
          {
            // just insert a deferred node so we don't read every thing..
            final DeferredIterationNode nodeDeferred = 
                new DeferredIterationNode(getSqlReader(), parentNode, dir, dbFileName);
            // The node is inserted on the event thread and waited for. A later row with the same
            // parent then sees a child and adds no second deferred node.
            Utility.invokeAndWait( new Runnable ()
              {
                public void run()
                {
                  mModel.insertNodeInto(nodeDeferred, parentNode, parentNode.getChildCount());
                }
              });

            mEotResultIterationCount = i + 1;
          }
        } catch (Exception e) {
          // A failure on one row makes the result false, but the remaining rows are still
          // processed.
          interleaveOK  = false;
          Log.write("Exception loading iteration #" + i, "level=error");
          e.printStackTrace();
        }
      }
    }
    Log.debug("------------- Done adding iterations to tree: Success = " + interleaveOK + " -------------");
    return (interleaveOK);
  }

  
  /**
   * Add iteration databases from command line
   */
  public void interleaveIterDBsForCmdLine( ) 
  {
    
    // -- First, set this guy to be in the update mode
    setUpdatesLoadNewDBs(Boolean.TRUE);
            
    // Iterations are added only to a summary database, meaning one whose EotResultIterations table
    // has rows. No worker is passed, so no progress is reported.
    if (isSummary() == true) 
    {
      // auto-interleave without a worker:
      // just interleave whatever is found in the table.
      interleaveIterationDBs(null);
    }    
  }  
  
  // ------------------------
  // Section: Statics
  // ------------------------
  /**
   * Search the EotResultNode children of a node for a node with the given handle.
   * <p>
   * @param nodeToSearch - Node to start search from
   * @param strHandle   - Handle for which to search for
   * @return DefaultMutableTreeNode - Node with matching handle (if matching handle found) or nodeToSearch itself
   */
   private static DefaultMutableTreeNode findNodeWithHandleIfAny( DBTreeNode nodeToSearch, String strHandle )
  {
    // This falls back to the node searched, so the caller always gets a node to take children
    // from.
    DefaultMutableTreeNode nodeToReturn = nodeToSearch;
    
    // Check to see if there are any children to even start searching
    int cntChildren = nodeToSearch.getChildCount();
    if (cntChildren > 0)
        {
          // loop through the any children and compare their handles to the one we are looking for
          for (int i = 0; i < cntChildren; i++)
          {
            // Only EotResultNode children are searched, depth first and in child order, and the
            // first match wins.
            if (nodeToSearch.getChildAt(i) instanceof EotResultNode)
                {
                  // See if this child has a matching handle      
                  EotResultNode nodeToCompare = (EotResultNode)nodeToSearch.getChildAt(i);
                  EotResultNode nodeWithTargetHandle = findNodeWithHandle( nodeToCompare, strHandle );
                                    
                  // Assign the return to the found node if the last recursive call found it
                  if (null != nodeWithTargetHandle)
                  {
                        nodeToReturn = nodeWithTargetHandle;
                        break;
                  }                
                }
          }
        }
    Log.write("findNodeWithHandle returning: " + nodeToSearch, "level=debug");
    return nodeToReturn;
  }

   /**
    * Recursive search to find a node in a tree that contains a matching
    * handle.
    * 
    * @param nodeToSearch - Node to search on
    * @param strHandle - Handle to search for
    * @return EotResultNode - matched node, returns null if no match found
    */
   private static EotResultNode findNodeWithHandle( EotResultNode nodeToSearch, String strHandle )
   {
     EotResultNode nodeToReturn = null;
     
     // First see if nodeToSearch has the matching handle
     if (nodeToSearch.getHandle().equals(strHandle))
     {
       // A matching node is returned without looking at its children.
       nodeToReturn = nodeToSearch;
     }
     // Otherwise loop through children and recurse search for matching handle
     else
     {
       int cntChildren = nodeToSearch.getChildCount();
       for (int i = 0; i < cntChildren; i++)
       {
         // Make sure the node is an Eot Result node
         if (nodeToSearch.getChildAt(i) instanceof EotResultNode)
         {       
           EotResultNode nodeTemp = findNodeWithHandle((EotResultNode)nodeToSearch.getChildAt(i), strHandle);
           // Found a match in children
           if (null != nodeTemp)
           {
             nodeToReturn = nodeTemp;
             break;
           }
         }
       }
     }
     return nodeToReturn;
   }
   
  //-----------------------------------------------------------------------
  // Public Access Function(s)

  public Map getNodesMap() { return(mNodesMap); }

  public int getEotResultNodeCount() { return(mEotResultNodeCount); }

  public void setEotResultNodeCount(int cntResultNodes) 
  { 
    mEotResultNodeCount = cntResultNodes; 
  }

  /**
   * Find the first EotResultNode that is associated with a view.
   * Returns an EotResultNode whose view we can use, this node otherwise.
   * @return the first node with a view, or this node
   */
  public Object getFirstViewableNode()
  {
    // Children are checked in order, so the first top-level result node with a view anywhere
    // beneath it wins.
    for (int i = 0; i < getChildCount(); i++)
    {
      TreeNode node = getChildAt(i);
      if (node instanceof EotResultNode)
      {
        EotResultNode nodeEot = (EotResultNode)node;
        nodeEot = ((EotResultNode)node).findNodeWithView();
        if (null != nodeEot)
        {
          return(nodeEot);
        }
      }
    }
    return this;  // This is the node to expand as a last resort for not finding a view
  }


  @Override
  public String toString() 
  { 
    return(mTitle);
  }

  //-----------------------------------------------------------------------
  // Section: Factories/Static Methods

  public static boolean isUserQueryNode(Object node)
  {
    if (node instanceof DefaultMutableTreeNode)
    {
      DefaultMutableTreeNode tmp = (DefaultMutableTreeNode)node;
      // This compares by reference, so only a node built with this very constant matches, not an
      // equal string from elsewhere. The same holds for the two checks below.
      if (tmp.getUserObject() == USER_QUERY_NODE_TITLE) return(true);
    }
    return(false);
  }

  public static boolean isDynamicResultQueryNode(Object node)
  {
    if (node instanceof DefaultMutableTreeNode)
    {
      DefaultMutableTreeNode tmp = (DefaultMutableTreeNode)node;
      if (tmp.getUserObject() == DYNAMIC_RESULT_QUERY_NODE_TITLE) return(true);
    }
    return(false);
  }

  public static boolean isUserGraphNode(Object node)
  {
    if (node instanceof DefaultMutableTreeNode)
    {
      DefaultMutableTreeNode tmp = (DefaultMutableTreeNode)node;
      if (tmp.getUserObject() == USER_GRAPHS_NODE_TITLE) return(true);
    }
    return(false);
  }

  /**
   * To avoid creating empty nodes, the creation of this node is done here
   * and reused by other children objects.
   * @param create - if true, create the root node if doesn't already exist
   * @return the root node for the query portion of the tree
   */
  public DefaultMutableTreeNode getUserQueryNode(boolean create)
  {
    // The field is set at once but the insert is queued with invokeLater, so the node may not be
    // in the model yet when it is returned. Later calls still reuse it rather than create a second
    // one.
    if ((null == mUserQueryNode) && (create))
    {
      mUserQueryNode = new DefaultMutableTreeNode(USER_QUERY_NODE_TITLE, true);
      SwingUtilities.invokeLater(
        new Runnable()
        {
          public void run()
          {
            mModel.insertNodeInto(mUserQueryNode, 
                                  DBRootNode.this, 
                                  DBRootNode.this.getChildCount());
          }
        });
    }
    return(mUserQueryNode);
  }

  /**
   * Return a dynamic result view node.  Create if necessary.
   * @param create  -   create the node if it does not already exist
   * @return  DefaultMutableTreeNode - Node representing dynamic result views
   */
  public DefaultMutableTreeNode getDynamicResultQueryNode(boolean create)
  {
    if ((null == mDynamicResultQueryNode) && (create))
      {
        mDynamicResultQueryNode = new DynamicResultViewNode(this.getSqlReader(), DYNAMIC_RESULT_QUERY_NODE_TITLE);
        ((DynamicResultViewNode)mDynamicResultQueryNode).setTypeOfDRVNode(STCExplorerPanel.TypeOfDRV.NAV_PARENT);
        // The node is inserted directly on the calling thread. With no model it is discarded and
        // null is returned, so a later call with create tries again.
        if (mModel != null)
          {
            mModel.insertNodeInto(mDynamicResultQueryNode, this, this.getChildCount());
          }
        else
          {
            // Null it out as it will be in an indetermined state
            mDynamicResultQueryNode = null;
          }
      }
    return(mDynamicResultQueryNode);
  }
  
  /**
   * To avoid creating empty nodes, the creation of this node is done here
   * and reused by other children objects.
   * 
   * @param create - if true, create the root node if doesn't already exist
   * @return the root node for the graphs portion of the tree
   */
  public DefaultMutableTreeNode getGraphsNode(boolean create)
  {
    // Unlike the user query node, the graphs node is inserted and waited for before it is
    // returned.
    if ((null == mGraphsNode) && (create))
    {
      mGraphsNode = new DefaultMutableTreeNode(USER_GRAPHS_NODE_TITLE, true);
      // Insert the node on the event thread and wait for it
      Utility.invokeAndWaitQuietly(
        new Runnable()
        {
          public void run()
          {
            mModel.insertNodeInto(mGraphsNode, 
                                  DBRootNode.this, 
                                  DBRootNode.this.getChildCount());
          }
        });
    }
    return(mGraphsNode);
  }

}
