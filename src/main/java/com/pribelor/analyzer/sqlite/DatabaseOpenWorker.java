package com.pribelor.analyzer.sqlite;

import SQLite.TableResult;

import com.pribelor.analyzer.DbPrepare;
import com.pribelor.analyzer.template.RefreshLaterThread;
import com.pribelor.analyzer.template.ServerTarget;
import com.jalririx.tc.core.TCException;
import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.core.db.SqlReaderFactory;
import com.jalririx.tc.core.db.TcDbException;
import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.core.proxy.ProxyObject;
import com.jalririx.tc.core.session.BllSession;
import com.jalririx.tc.dynamicresultview.DynamicResultViewNode;
import com.jalririx.tc.ui.core.Utility;
import com.jalririx.tc.ui.progress.NamedWorker;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.prefs.Preferences;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultTreeModel;

import org.apache.log4j.Logger;

/**
 * This class is responsible for doing the processing to open a particular DB
 * and add its root node and child nodes to the main tree model (the Navigation
 * tree in the Main document window of the STC).
 * 
 * It's a worker in the sense that it runs as a NamedWorker, so its progress
 * can be displayed.
 *
 */
public class DatabaseOpenWorker extends NamedWorker
{
	
	protected transient String dbPathStr;
	/**
	 * Static and shared. Every constructor overwrites it, so all static methods act on the panel
	 * of the most recently built worker. It is null in CLI mode, which loadDbInTestCenter checks
	 * for.
	 */
	protected static transient STCExplorerPanel	mSTCExplorerPanel;
	/**
	 * Names of databases already loaded into TestCenter, shared by all workers. It is matched with
	 * equals against getDbName, and entries are removed only by closeDb.
	 */
	private static transient ArrayList<String> openedBs = new ArrayList<String>();
	protected transient boolean updateLoadsNewDirDbs;
	//flag to ensure whether to load DB in TestCenter
	private boolean loadInTestCenter = true;
	
//  Define a Check Box for Prompting Drv Db Open Warning Display
    static JCheckBox drvDBOpen = new JCheckBox("Do not show this warning again.");
    
    /** Default for dialog onto file being opened. */
    public static final boolean DEFAULT_DRV_DB_OPEN_DIALOG = false;

    /** Prompting warning when Db open with saved Drv definitions */
    public static final String DRV_DB_OPEN_DIALOG_LABEL = "Show Message";

    /** Keeps track of the whether Prompting warning when Db open with saved Drv definitions */
    private static boolean bIsDrvDbOpenCheckBoxSelected = false;
    
    /**
     * The preference lives in the node for STCExplorerPanel's package, under the key "Show
     * Message".
     */
    private static final Preferences prefs = Preferences.userNodeForPackage(STCExplorerPanel.class);
    
    // restore the stored preference
    static 
    {
    	// Loaded once per class load. The default of false means the DRV warning is shown until
    	// the user suppresses it.
    	bIsDrvDbOpenCheckBoxSelected = prefs.getBoolean(DRV_DB_OPEN_DIALOG_LABEL, DEFAULT_DRV_DB_OPEN_DIALOG);
    }
    
    /**
     * Sets whether user has choosen to not display the Prompting warning Db open with saved Drv definitions
     */
    public static void setDrvDbOpenMessageDisplay(boolean bIsDrvDbOpenCheckBoxSelected)
    {
    	DatabaseOpenWorker.bIsDrvDbOpenCheckBoxSelected = bIsDrvDbOpenCheckBoxSelected;
    	// Keeps the check box, the field and the stored preference in step.
    	drvDBOpen.setSelected(DatabaseOpenWorker.bIsDrvDbOpenCheckBoxSelected);
    	prefs.putBoolean(DRV_DB_OPEN_DIALOG_LABEL, DatabaseOpenWorker.bIsDrvDbOpenCheckBoxSelected);
    }

    /**
     * Gets whether user has choosen to not display the Prompting warning Db open with saved Drv definitions
     */
    public static boolean getDrvDbOpenMessageDisplay()
    {
    	return bIsDrvDbOpenCheckBoxSelected;
    }
	
	private static final Logger	log = Logger.getLogger(DatabaseOpenWorker.class);


	/**
	 * Leaves dbPathStr null.
	 */
	public DatabaseOpenWorker(STCExplorerPanel explorerPanel, 
			boolean updateLoadsNewDirDbs) {
		super("Opening Result Database.... ");
		mSTCExplorerPanel = explorerPanel;
		this.updateLoadsNewDirDbs = updateLoadsNewDirDbs;
	}
	public DatabaseOpenWorker(STCExplorerPanel explorerPanel, String dbPathStr,
			boolean updateLoadsNewDirDbs) {
		super("Opening Result Database.... ");
		mSTCExplorerPanel = explorerPanel;
		this.dbPathStr = dbPathStr;
		this.updateLoadsNewDirDbs = updateLoadsNewDirDbs;
	}
	public DatabaseOpenWorker(STCExplorerPanel explorerPanel, String dbPathStr,
			boolean updateLoadsNewDirDbs, boolean loadInTestCenter) {
		super("Opening Result Database: " + dbPathStr);
		mSTCExplorerPanel = explorerPanel;
		this.dbPathStr = dbPathStr;
		this.updateLoadsNewDirDbs = updateLoadsNewDirDbs;
		this.loadInTestCenter = loadInTestCenter;
	}
	public DatabaseOpenWorker(STCExplorerPanel explorerPanel, SqlReader reader,
			boolean updateLoadsNewDirDbs) {
		super("Opening Result Database: " + reader.getDbName());
		mSTCExplorerPanel = explorerPanel;
		// Only the name is kept. performTask opens a new reader from it through SqlReaderFactory.
		this.dbPathStr = reader.getDbName();
		this.updateLoadsNewDirDbs = updateLoadsNewDirDbs;
	}
	public DatabaseOpenWorker(STCExplorerPanel explorerPanel, SqlReader reader,
			boolean updateLoadsNewDirDbs, boolean loadInTestCenter) {
		super("Opening Result Database: " + reader.getDbName());
		mSTCExplorerPanel = explorerPanel;
		this.dbPathStr = reader.getDbName();
		this.updateLoadsNewDirDbs = updateLoadsNewDirDbs;
		this.loadInTestCenter = loadInTestCenter;
	}

	/**
	 * Placeholder total until buildBrowsingNavigationTree sets the real one from the row counts.
	 */
	protected int getTotalCount() {
		// don't know what the count is until the db has been Opened
		return 100;
	}
	
	
	public void setLoadInTestCenter(boolean loadInTestCenter)
	{
	    this.loadInTestCenter = loadInTestCenter;
	}

	/**
	 * Do the work of building the navigation tree in the main window,
	 * and load Db if in GUI mode
	 */
	protected void performTask() {
		if(loadInTestCenter)
		{
			//load Db in TestCenter
	        openDB(dbPathStr, updateLoadsNewDirDbs, this, true);
		}
		else
		{
			//skip loading Db in TestCenter
			openDB(dbPathStr, updateLoadsNewDirDbs, this, false);
		}

	}
	
    /**
     * Opens database specified by path,  and builds navigation tree.
     *
     * @param dbPathStr  the path to the database
     * @param updateLoadsNewDirDbs true if it should reload existing node if opening a db with the same name
     */
    public static boolean openDB( String dbPathStr, boolean updateLoadsNewDirDbs, DatabaseOpenWorker worker)
    { 
    	return openDB(dbPathStr, updateLoadsNewDirDbs, worker, true);
    }
    
	
	/**
	 * Do the work of building the navigation tree in the main window
	 * 
	 * @param dbPathStr the path to the database
	 * @param updateLoadsNewDirDbs true if it should reload existing node if opening a db with the same name
	 * @param	worker the thread in which work proceeds independently of the main event thread	
	 * @param loadInTestCenter true if it should load db in TestCenter
	 * 
	 * @return true if the database was successfully opened
	 */
	public static boolean openDB( String dbPathStr, boolean updateLoadsNewDirDbs, DatabaseOpenWorker worker, boolean loadInTestCenter)
	{
	    // Errors from creating or opening the reader are logged and yield false.
	    boolean IsOpened = false;
	    try
	    {
	        SqlReader reader = SqlReaderFactory.create(dbPathStr);
	        IsOpened = openDB(reader,  updateLoadsNewDirDbs, worker, loadInTestCenter);
	    }
	    catch( Exception e)
	    {
	        Log.warn("Error opening DB at: " + dbPathStr);
            Log.write( e);
	    }
	    return IsOpened;
	}
	
	/**
	 * Opens the database in a <code>SqlReader</code> and builds navigation tree
	 * 
	 * @param reader the <code>SqlReader</code> for the database
	 * @param updateLoadsNewDirDbs true if it should reload existing node if opening a db with the same name on refresh
	 * @param	worker the thread in which work proceeds independently of the main event thread	
	 * 
	 * @return true if the database was successfully opened
	 */ 
	
    public static boolean openDB(SqlReader reader, boolean updateLoadsNewDirDbs, DatabaseOpenWorker worker)
	{
    	return openDB(reader, updateLoadsNewDirDbs, worker, true);
	}
    
    /**
     * This is the method that does the main work of opening the database in a <code>SqlReader</code> 
     * and building navigation tree
     * @param reader reader the <code>SqlReader</code> for the database
     * @param updateLoadsNewDirDbs true if it should reload existing node if opening a db with the same name on refresh
     * @param	worker the thread in which work proceeds independently of the main event thread
     * @param loadInTestCenter true if it should load db in TestCenter
     * @return true if the database was successfully opened
     */
	public static boolean openDB(SqlReader reader, boolean updateLoadsNewDirDbs, DatabaseOpenWorker worker, boolean loadInTestCenter)
	{
        boolean ret = false;
        String dbName = null;
        try
        {
            dbName= reader.getDbName();
        }
        catch (NullPointerException e)
        {
        	// An exception here leaves dbName null. The open branch below is then skipped and the
        	// method returns false.
        	JOptionPane.showMessageDialog(null, "FileName too long." +
            		" Please try editing the filename to create a shorter path.",
            		"Error Openeing DB", JOptionPane.ERROR_MESSAGE);
        }
		log.info("Processing database: "+dbName);
        // A busy name counts as success and returns true without building anything, so a second
        // open of a database already in progress is silently dropped. This check runs before the
        // null check below.
        if (mSTCExplorerPanel.isDbBusy(dbName))
        {
        	log.info("DB is busy: "+dbName);
            return true;
        }
        if( null != dbName)
        {
	        try
	        {
	            // Template editor mode replaces the whole root and takes no busy or processing
	            // marks.
	            if (mSTCExplorerPanel.mIsTemplateEditor)
	            {
	                TreeRoot root = mSTCExplorerPanel.buildTemplateEditorNavigationTree(reader, dbName);
	                mSTCExplorerPanel.treemodelMain.setRoot(root);
	            }
	            else
	            {
	                // The busy flag is set before any work. Every exit from here on must clear it:
	                // the already-open return, the cancel return and the common exit at the end
	                // each call removeDBIsBusy.
	                mSTCExplorerPanel.addDBIsBusy(dbName);
	                // check if the db has already been opened
	                if( mSTCExplorerPanel.alreadyOpen( dbName))
	                {
	                	Log.debug("DB is already open: "+dbName);
	                	log.info("Refreshing DB: "+dbName);
	                	// An open database is refreshed rather than rebuilt, and the call reports
	                	// success.
	                	mSTCExplorerPanel.doRefresh();
	                    mSTCExplorerPanel.removeDBIsBusy(dbName);
	                	return true;
	                }
	                // mark the db as being processed right now
	                mSTCExplorerPanel.addDBBeingProcessed(dbName);
	                // prepare the database only for javasqlite readers
	                if (reader instanceof SqliteSqlReader) {
		                try {
		                	if( null != worker )
			                	worker.setDescription("Preparing Database For First Use)"); 
		                    DbPrepare dbp = new DbPrepare(dbName);
	    		            dbp.prepare( worker, false);
		                } catch (Exception e) {
		                	// A failed preparation is logged and the tree is still built. The
		                	// processing marker stays until the common exit.
		                	Log.error("Error while preparing database (running one-time queries): " + e);
		                }
	                }
	                
	                // bring the panel to the front
	                mSTCExplorerPanel.toFront();
	
	                if( null != worker )
	                    worker.incrementProcessedCount(); 	
	                
	                // Now build the root node for the tree's main model
	                DBRootNode node = DatabaseOpenWorker.buildBrowsingNavigationTree(mSTCExplorerPanel.treemodelMain, reader, dbName, worker, false);
	       
	                if( null != worker )
	                    worker.incrementProcessedCount(); 
	                
	                node.setUpdatesLoadNewDBs( updateLoadsNewDirDbs);
	                
	                if( null != worker )
	                    worker.incrementProcessedCount(); 
	
	                if( null != worker)
	                {
		                if( worker.isCancelled())
		                {
		                	Log.debug( "Loading DB has been cancelled");
		                    //reset the busy flag as if never happened
		                    mSTCExplorerPanel.removeDBIsBusy(dbName);
		                    mSTCExplorerPanel.removeDBBeingProcessed(dbName);
		                    return false;
		                }
	                }
	                
	                if (node.isSummary()) {
	                	// The iteration count is only logged.
	                	int numIterations = reader.query("select * from EotResultIterations").nrows; 
	                	Log.debug("Total Iterations = " + numIterations);
	
	                    // If interleaving fails, a refresh is scheduled. frmParent must implement
	                    // ServerTarget, or the cast throws and the outer catch ends the open with
	                    // false.
	                    if( !node.interleaveIterationDBs( worker))
	                    	new RefreshLaterThread((ServerTarget)mSTCExplorerPanel.frmParent, 5).start();
	                    mSTCExplorerPanel.showTreeSummaryNodes( node, reader);
	                } else {
				        mSTCExplorerPanel.showTreeSummaryNodes( node, reader);
	                    // openedBs keeps a database from being loaded into TestCenter twice. The
	                    // name is added even when the user answers No, so the prompt does not
	                    // return until closeDb removes it.
	                    if(loadInTestCenter && (null != STCExploreFrame.getBllSession() ) && (!openedBs.contains(reader.getDbName())))
	                    {
	                        Log.debug("Loading DB in TestCenter");
				            // With no user-created DRV nodes,
				            // loading goes ahead without a prompt.
				            int choice = JOptionPane.YES_OPTION;
					        //Checks if there are any user created drv nodes and pops up a dialog to confirm deletion of user created DRVs
				            //before loading the database in the testcenter.The popup is checked only if the user has not unselected the warning
				            //by checking the - Do not show this warning again check box.
					        if ((null != mSTCExplorerPanel.getUserCreatedDRVNodes()) && (mSTCExplorerPanel.getUserCreatedDRVNodes().size() > 0))
					        {	                        
					            choice = showPopupDialog();
					        }
					        if ( choice == JOptionPane.YES_OPTION )
					        {
						        loadDbInTestCenter(node.getSqlReader());
	                            if( null != mSTCExplorerPanel.treemodelMain )
	                                addDrvNodes(node, mSTCExplorerPanel.treemodelMain);
					        }      
	                        openedBs.add(reader.getDbName());
	                    }
	                }
	            }
	            ret = true;
            }  catch( Exception e)
            {
                e.printStackTrace();
            }
        }
        // Reached after success, after a caught exception and when dbName is null, so both markers
        // are cleared on all of these paths.
        mSTCExplorerPanel.removeDBBeingProcessed(dbName) ;
        mSTCExplorerPanel.removeDBIsBusy(dbName) ; 
    	log.info("Finished updating DB: "+dbName);
        return ret;
	}

	
   

	/**
	 * Build the navigation tree for Results that actually appears in the UI, not in an STC document.
	 * 
	 * @param treeModel the tree model the nodes belong to
	 * @param sqlReader reader for the database
	 * @param dbPath path to the database
	 * @param worker the worker reporting progress, may be null
	 */
	public static DBRootNode buildBrowsingNavigationTree( 
			DefaultTreeModel	treeModel,
			SqlReader sqlReader, String dbPath,
			DatabaseOpenWorker worker) throws Exception 
	{
		// Unlike openDB, this overload defaults to loading into TestCenter.
		return buildBrowsingNavigationTree(treeModel,sqlReader, dbPath, worker, true);
	}
	public static DBRootNode buildBrowsingNavigationTree( 
			DefaultTreeModel	treeModel,
			SqlReader sqlReader, String dbPath,
			DatabaseOpenWorker worker, boolean loadInTestCenter) throws Exception 
	{
		
		String fileName = STCExplorerPanel.extractFileNameFromPath(dbPath);
		//create the root node
		DBRootNode node = new DBRootNode(treeModel, sqlReader, fileName);
        
		buildBrowsingNavigationTree(node, treeModel, false, worker);
			
		// The name is added to openedBs even when no panel exists, so a database built without a
		// panel is not loaded into TestCenter later.
		if(loadInTestCenter && (null != STCExploreFrame.getBllSession() ) && (!openedBs.contains(sqlReader.getDbName())))
        {
	        Log.debug("Loading DB in TestCenter");
            int choice = JOptionPane.YES_OPTION;
            if (null != mSTCExplorerPanel )
            {
		        //Checks if there are any user created drv nodes and pops up a dialog to confirm deletion of user created DRVs
		        //before loading the database in the testcenter.The popup is checked only if the user has not unselected the warning
		        //by checking the - Do not show this warning again check box.
		       if (mSTCExplorerPanel.getUserCreatedDRVNodes().size() > 0)
		       {	                        
		            choice = showPopupDialog();
		       }
		       if ( choice == JOptionPane.YES_OPTION )
		       {
		            loadDbInTestCenter(node.getSqlReader());
	                if( null != mSTCExplorerPanel.treemodelMain )
	                    addDrvNodes(node, mSTCExplorerPanel.treemodelMain);
		       }  
		    }
            openedBs.add(sqlReader.getDbName());
        }
        
		
		if( false) // for debugging
		{
			for( int n = 0; n < node.getChildCount(); n++)
			{
				EotResultNode child = (EotResultNode)node.getChildAt( n);
				Log.debug("    DBRoot has node: " +child.toString());
			}	
		}
		return node;
	}
	
 	private static boolean isOkToAdd( String name, String parentHandle, Set set)
	{
		return true;
	}
	
	private static void addToForbiddenSet(String handle, Set set)
	{
     	set.add( handle);	
	}
	
	/**
	 * Do the work of building the navigation tree for all nodes below the root.
	 * 
	 * @param	dbRoot root node of the database
	 * @param	treeModel Main tree model (for main window of STC)
	 * @param	operateOnTreeModel true if nodes are inserted through the tree model
	 * @param	worker the thread in which work proceeds independently of the main event thread
	 * 
	 * @return	root node of tree that's been built
	 * 
	 * @throws Exception
	 */
	protected static DBRootNode buildBrowsingNavigationTree(
			DBRootNode 			dbRoot,
			DefaultTreeModel	treeModel,
			boolean 			operateOnTreeModel,
			DatabaseOpenWorker worker
			) throws Exception 
	{
		SqlReader	sqlReader = dbRoot.getSqlReader();

		int 		handleCol;
		int 		sqlCommandCol;
		int			resultViewTypeCol;
		int			externalReportCmdCol;

		int 			nameCol;
		int 			nodeHandleCol;
		int 			parentHndCol;
		int 			descriptionCol;
		int				dataSetIdCol;
		int				viewDefHandleCol;
		int				nodeDataSetIdCol;

		int				paramNamesCol;
		int				paramValuesCol;


		Map				nodesMap;

		TableResult		tRes = null;
		// Try this a couple of times, sleeping between tries
		try {
			// At most two attempts. Each TcDbException waits 2000 ms, so a locked database costs
			// about 4 s before giving up. A NullPointerException shows a dialog and leaves tRes
			// null, so the loop queries again.
			for(int i = 0; tRes == null && i < 2 ; i++) {
				try {
					tRes = sqlReader.query("select * from EOTResultViewDefinition");
				} catch (NullPointerException e) {
					JOptionPane.showMessageDialog(null, "Cannot Open the Iteration DB." +
							" Please try editing the filename to create a shorter path.",
							"Error Openeing Iteration DB", JOptionPane.ERROR_MESSAGE);
				} catch (TcDbException e) {
					try {
						Thread.currentThread().sleep(2000);
					} catch (InterruptedException ignore) { }
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if( tRes == null) {
			return dbRoot;
		}

		handleCol = sqlReader.findColumnIndexForColumnName(tRes, "Handle");
		sqlCommandCol = sqlReader.findColumnIndexForColumnName(tRes, "SqlCommand");
		resultViewTypeCol = sqlReader.findColumnIndexForColumnName(tRes, "ResultViewType");
		externalReportCmdCol = sqlReader.findColumnIndexForColumnName(tRes, "ExternalReportCommandLine");
		dataSetIdCol = sqlReader.findColumnIndexForColumnName(tRes, "DataSetId");

		TableResult tRes2 = null;
	    try {
			tRes2 = sqlReader.query("select * from EotResultNode");
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
	    if( tRes2 == null) {
	    	return dbRoot;
	    }
		if( null != worker) {
			if( dbRoot.isSummary()) {
				TableResult tRes3 = sqlReader.query("select * from EotResultIterations");
				worker.setDescription("Opening Summary DB: "+sqlReader.getDbName());
				// Progress total is node rows plus iteration rows plus 3, leaving room for the
				// three increments openDB makes around this build. For example, 40 nodes and 5
				// iterations give 48. A plain database with 40 nodes gives 43.
				worker.setTotalCount(tRes2.nrows + tRes3.nrows+3); 
			} else {
				worker.setDescription("Opening DB:"+sqlReader.getDbName());
				worker.setTotalCount(tRes2.nrows+3);
			}
		}
		  	 
		// Falls back to the column name ViewDefinition when ViewDefinitionHandle is absent.
		viewDefHandleCol = sqlReader.findColumnIndexForColumnName( tRes2, "ViewDefinitionHandle");
		if( viewDefHandleCol == -1)
			viewDefHandleCol = sqlReader.findColumnIndexForColumnName( tRes2, "ViewDefinition");
		nameCol = sqlReader.findColumnIndexForColumnName(tRes2, "Name");
		nodeHandleCol = sqlReader.findColumnIndexForColumnName(tRes2, "Handle");
		parentHndCol = sqlReader.findColumnIndexForColumnName(tRes2, "ParentHnd");
		descriptionCol = sqlReader.findColumnIndexForColumnName(tRes2, "Description");
		paramNamesCol = sqlReader.findColumnIndexForColumnName(tRes2, "ParameterNames");
		paramValuesCol = sqlReader.findColumnIndexForColumnName(tRes2, "ParameterValues");
		nodeDataSetIdCol = sqlReader.findColumnIndexForColumnName(tRes2, "DataSetId");

		
		nodesMap = dbRoot.getNodesMap();

		// The tree is built incrementally. Rows up to the count recorded on the root by an earlier
		// pass are skipped, so only rows appended to EotResultNode since then are added.
		int startingRow = dbRoot.getEotResultNodeCount();
		int totalRows = tRes2.nrows;
		if( operateOnTreeModel)
			Log.debug( "------------- Adding new nodes to summary tree -------------");
		if( startingRow == totalRows) {
			Log.debug( "       EotResultNode table has no new rows    ");
			Log.debug( "       Previously loaded: " + startingRow + " nodes.  Table now has " + totalRows + " entries");
		}
		Set forbiddenSet = new HashSet();
		// Cancelling stops adding rows, but rows already added stay in the tree.
		for( int i = startingRow; i < totalRows; i++) {
			String[] 	row = (String[])tRes2.rows.get(i);
			if( null != worker)
				worker.incrementProcessedCount();
			if(  null != worker) {
				if(  worker.isCancelled()) {
					break;
				}
			}
			String 		sql = null;
			String 		type = null;
			String      externalReportCmd = null;
			Iterator 	j = tRes.rows.iterator();
			// Linear scan of the view definitions for each node row. If either table has no
			// DataSetId column, the first row with a matching handle wins. Otherwise both handle
			// and data set id must match. With no match, sql, type and externalReportCmd stay
			// null.
			while( j.hasNext()) {
				String[] tRow = (String[])j.next();
				if( ! tRow[handleCol].equals( row[viewDefHandleCol])) {
					continue;
				}

				if( dataSetIdCol == -1 || nodeDataSetIdCol == -1)
				{
					sql = tRow[sqlCommandCol];
					type = tRow[resultViewTypeCol];
					externalReportCmd = tRow[externalReportCmdCol];
					break;
				}
				else
				{
					String dsId = tRow[dataSetIdCol];
					String dsId2 = row[nodeDataSetIdCol];																						
					if( dsId.equals(dsId2)) { 
						sql = tRow[sqlCommandCol];
						type = tRow[resultViewTypeCol];
						externalReportCmd = tRow[externalReportCmdCol];
						break;
					}
					continue;
				}
			}

			EotResultNode node = null;
			
			// ParameterNames and ParameterValues are space-separated lists paired by position. For
			// names "PORT SLOT" and values "1 2", every PORT becomes 1 and every SLOT becomes 2. A
			// name with no value left is not replaced. Names and values are taken literally.
			if( paramNamesCol != -1 && paramValuesCol != -1) {
				StringTokenizer params = new StringTokenizer(row[paramNamesCol]," ",false);
				StringTokenizer values = new StringTokenizer(row[paramValuesCol]," ",false);
					while( params.hasMoreTokens()) {
						String param = params.nextToken();
						if( null != sql && param.length() > 0 && values.hasMoreTokens())
							sql = sql.replace(param,values.nextToken());
					}
					node = new EotResultNode( sqlReader, type, row[nameCol], sql,row[descriptionCol], row[nodeHandleCol], externalReportCmd);
			} else {
				String handle = row[nodeHandleCol];
				if( isOkToAdd( row[nameCol], row[parentHndCol], forbiddenSet))
					node = new EotResultNode( sqlReader, type, row[nameCol], sql,row[descriptionCol], handle, externalReportCmd);
				else
					addToForbiddenSet( handle,forbiddenSet);
			}

			if( null != node) {
				String handle  = row[nodeHandleCol];
				// A parent is found only if its row was processed earlier, in this pass or a
				// previous one. A node whose parent handle is not yet in the map goes under the
				// root.
				final EotResultNode parentNode = (EotResultNode)nodesMap.get(row[parentHndCol]);
				final EotResultNode ernLocal = node;
				if (ernLocal.isTemplateTable())
				{
					addTemplateTableTreeNode(ernLocal, ernLocal.getQuery(), ernLocal.toString(), operateOnTreeModel, treeModel, parentNode);
				}
				else
				{
					Log.debug("About to add " + ernLocal);
					try {
						 // Tree changes run on the Swing event thread. Waiting keeps insertions in
						 // row order, before the next row looks up its parent. If this throws, the
						 // error is only logged and the node is still registered below.
						 Utility.invokeAndWait(new Runnable()
						 {
						     public void run()
						     {
						         if (parentNode == null) {
						             // Inserting through the model fires insertion events to
						             // listeners of a displayed tree. Direct add fires none and
						             // suits a tree not yet shown.
						             if (operateOnTreeModel)
						             {
						                 treeModel.insertNodeInto(ernLocal,dbRoot, dbRoot.getChildCount());
						                 Log.debug("     Adding: " + ernLocal + " under root");
						             }
						             else
						             {
						                 Log.debug("     Adding: " + ernLocal + " under root directly");
						                 dbRoot.add(ernLocal);
						             }
						         } else {
						             if (operateOnTreeModel)
						             {
						                 treeModel.insertNodeInto(ernLocal,parentNode, parentNode.getChildCount());
						                 Log.debug("     Adding: " + ernLocal + " under: " + parentNode);
						             }
						             else
						             {
						                 Log.debug("     Adding: " + ernLocal + " under: " + parentNode + " directly");
						                 parentNode.add(ernLocal);
						             }
						         }
						      }
						 });
					} catch (Exception e)
					{
					    Log.error("invokeAndWait exception: " + e);
					}
				}
				// Registered under its own handle so later rows can name it as parent.
				nodesMap.put(handle, node);

				Log.write("Just created a new node: " + type + " " + node, "level=debug");

				// Template nodes also get their pseudo child nodes, added in the same mode as the
				// node itself.
				if( node.isTemplate() ) {
					STCExplorerPanel.addTemplatePseudoNodes(treeModel, node, operateOnTreeModel);
				}
				
			}
		}
		// Records how many rows are now loaded, so the next pass over the same root starts after
		// them.
		dbRoot.setEotResultNodeCount( totalRows);
		if( operateOnTreeModel) {
			Log.debug("------------- Done adding new nodes to summary tree -------------");
		}
		
		dbRoot.getDynamicResultQueryNode( true);
        Log.debug("dbRoot has " + dbRoot.getChildCount() + " children");
        
		return dbRoot;
	}

	private static int showPopupDialog()
	{
	    // Once the warning is suppressed, this returns YES_OPTION without asking, so the load
	    // always proceeds.
	    int choice = JOptionPane.YES_OPTION; 

        if( !bIsDrvDbOpenCheckBoxSelected )
        {                 	
     	    	choice = JOptionPane.showConfirmDialog(null, 
     	    		                                   new Object[] { "Select Yes to open database with Dynamic Results View Capability. \n" +
							                                              " (Note: Enabling DRV for this Database will delete any previous \n" + 
							                                              "user created DRVs.)",
																drvDBOpen}, "Continue?", 
    	    		                                   JOptionPane.YES_NO_OPTION);

     	    	// The check box state is persisted whatever the answer, so ticking it and
     	    	// answering No still suppresses later prompts.
     	    	bIsDrvDbOpenCheckBoxSelected = drvDBOpen.isSelected();
     	    	setDrvDbOpenMessageDisplay(bIsDrvDbOpenCheckBoxSelected);
	    }
	    
	    return choice;
	}
	/**
	 * Loads db into TestCenter.
	 * @param sr SqlReader for table that was chosen for loading into the Explorer
	 */
	public static void loadDbInTestCenter( SqlReader sr)
	{
	    //Do not load the db if you are running in CLI mode
	    if( null == mSTCExplorerPanel ) {
			Log.debug("Skip loading db in TestCenter as in CLI mode.");
			return;
	    }
	    // User-created DRV nodes are cleared before the load, as the warning dialog tells the
	    // user.
	    mSTCExplorerPanel.removeAllUserCreatedDRVNodes();
	    Log.debug("Loading the db in the TestCenter");
		BllSession bllSession = STCExploreFrame.getBllSession();
		if (null == bllSession) {
			return;
		}
		
		// Call LoadFromDatabaseCommand to load db into the Tester.

		ProxyObject loadCmd = bllSession.getProxyFactory().createInstance
				("base.framework.LoadFromDatabaseCommand", bllSession.getProxyModel().systemInstance());	
		loadCmd.setValue("DatabaseConnectionString", sr.getDbName());

		// Runs synchronously. The resync then refreshes the proxy model before the database is
		// recorded as loaded.
		bllSession.getMessageService().executeSyncCommand(loadCmd);

		bllSession.resync();
		STCExploreFrame.setDbLoadedInTestCenter(sr.getDbName());

		Log.debug("Loaded db in the TestCenter");

    }
    /**
     * A convenience wrapper for load in TestCenter with the DRV warning.
     * @param sr
     */
    public static void loadDbInTestCenterWithWarning(SqlReader sr)
    {
        Log.debug("Loading DB in TestCenter");
        int choice = JOptionPane.YES_OPTION;
        if( (null != mSTCExplorerPanel.getUserCreatedDRVNodes()) && (mSTCExplorerPanel.getUserCreatedDRVNodes().size() > 0 ))
        {
             choice = showPopupDialog();
         }
         if ( choice == JOptionPane.YES_OPTION )
         {
             loadDbInTestCenter(sr);          
             if( null != mSTCExplorerPanel.treemodelMain )
                 addDrvNodes(mSTCExplorerPanel.getCurrentDBRootNode(), mSTCExplorerPanel.treemodelMain);
         }      

    }
    
    /** Loads Db in the TestCenter
     *  and Populates the user created DRVs.
     * @param sr
     */
	public static void loadDbInTestCenterAndPopulateDrv(SqlReader sr)
	{
        Log.debug("Loading DB in TestCenter");
        int choice = JOptionPane.YES_OPTION;
        if( (null != mSTCExplorerPanel.getUserCreatedDRVNodes()) && (mSTCExplorerPanel.getUserCreatedDRVNodes().size() > 0 ))
        {
             choice = showPopupDialog();
         }
         if ( choice == JOptionPane.YES_OPTION )
         {
             loadDbInTestCenter(sr);          
             if( null != mSTCExplorerPanel.treemodelMain )
                 addDrvNodes(mSTCExplorerPanel.getCurrentDBRootNode(), mSTCExplorerPanel.treemodelMain);
         }      
	}
	/**
     * Adds the user created DRV nodes present in the testcenter as tree nodes in CA tree 
     * @param node
     * @param treeModel
     */
    public static void addDrvNodes(DBRootNode node, DefaultTreeModel treeModel)
    {
        BllSession bllSession = STCExploreFrame.getBllSession();
        if( null != bllSession )
        {
            List drvNodes = bllSession.getProxyModel().projectInstance().
                        getChildren("base.core.DynamicResultView");
            Iterator itr = drvNodes.iterator();
       
            while( itr.hasNext() )
            {
                ProxyObject drv = (ProxyObject)itr.next();
                int index = 0;
                // New DRV nodes are appended after the existing children of the dynamic result
                // query node.
                if (node.getDynamicResultQueryNode(true) != null)
                {
                	index = node.getDynamicResultQueryNode(false).getChildCount();
                    DynamicResultViewNode drvNode = new DynamicResultViewNode(node.getSqlReader(), 
                                                                              "");
                    drvNode.setVisibleName((String)drv.getValue("Name"));
                    drvNode.setDrvObject(drv);
                    drvNode.setTypeOfDRVNode(STCExplorerPanel.TypeOfDRV.DB_DRV);
                    treeModel.insertNodeInto(drvNode, node.getDynamicResultQueryNode(true), index);
                }
            }
            // Afterwards the DRV parent is marked populated and removed from the tree if it has no
            // children. The cast requires it to be a DynamicResultViewNode.
            DynamicResultViewNode drvNode = (DynamicResultViewNode) node.getDynamicResultQueryNode(true);
            drvNode.setDRVsPopulated(true);
            if( drvNode.getChildCount() == 0)
            	treeModel.removeNodeFromParent(drvNode);
        }
    }
    
	/** 
	 * Add a template table tree node, which hangs off of the main template node.
	 *
	 * @param ernTemplate template node
	 * @param query specifies kind of table requested
	 * @param label the text that shows up at the tree node
	 * @param operateOnTreeModel
	 * @param treemodelMain
	 * @param ernParent the parent node of this node
	 */
	public static void addTemplateTableTreeNode(EotResultNode ernTemplate, String query, String label, final boolean operateOnTreeModel, final DefaultTreeModel treemodelMain, final EotResultNode ernParent) throws TCException
	{
		final TemplateTableTreeNode ttn;
		try
		{
			ttn = new TemplateTableTreeNode(ernTemplate.getSqlReader(), ernTemplate.getDynamicTemplateWithoutUpdate(), query, label, ernTemplate.getHandle());
		} catch(Exception e)
		{
			throw new TCException(e);
		}
		// With model insertion, a node whose getTable() is null is not added. A direct insert adds
		// it regardless.
		Utility.invokeAndWaitQuietly(new Runnable() {public void run() 
			{
			if (operateOnTreeModel)
			{
				if (null != ttn.getTable())
					treemodelMain.insertNodeInto(ttn, ernParent, ernParent.getChildCount());
			}
			else
			    ernParent.insert(ttn, ernParent.getChildCount());
			}});
    }
	
    /**
     * Remove DB name from openedBs, so that db will be reloaded.
     * @param dbPath DB name
     */
	public static void closeDb(String dbPath)
	{
	    // Removing the name lets the next open load this database into TestCenter again. The
	    // argument must equal the stored getDbName string.
	    if(openedBs.contains(dbPath))
	    	{
	    	  Log.debug("ClosingDb");
	    	  openedBs.remove(dbPath);
	    	  log.info("Closing DB "+dbPath);
	    	}
	    	
	}
}
