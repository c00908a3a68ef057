/*
 * Shows the rows of an EotResultNode's query in a SelectionTable, with toolbar and context-menu
 * actions for filtering, copying and column alignment, all routed through actionPerformed. Setting
 * a node starts a background thread that runs run(), which installs the table models on the event
 * thread. Filtering fetches a row-limited copy of the unfiltered result off the event thread and
 * opens ConfigureFilterDialog. It then stores the chosen SqlFilter on the node, and requery plus
 * updateRowCount refresh the model and the paging panel. A static, Preferences-backed flag shared
 * by every panel caps the rows fetched for the dialog, and the paging panel from setPagingPanel is
 * read by both the populate and filter paths.
 */
package com.pribelor.analyzer.sqlite;

import SQLite.TableResult;

import com.pribelor.analyzer.sqlite.filter.SqlFilter;
import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.core.db.TcDbException;
import com.jalririx.tc.ui.core.Utility;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Set;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

/**
 * Panel class that holds a grid, EOT-GUI style, for display of simple
 * tabular data in ViewGrid nodes.
 *
 */
public class ViewGridPanel extends GridPanel 
    implements ActionListener, TableSelectionFactory, Runnable
{
    // User preferences backing the performance filtering option
    private static Preferences prefs;                    
    
    /**
     * Key under which the performance filtering flag is stored in this package's user preferences
     * node.
     */
    public static final String FILTER_OPTION_TABLE = "Performance Filtering";    
    /**
     * Cached copy of the stored option, loaded once by the static block; being static, one setting
     * applies to every panel, and when true getResultTable caps its fetch at 10000 rows.
     */
    private static boolean bIsPerformanceFiltering = false;    
    public static final boolean DEFAULT_FILTERING_OPTION = false;    
    
    /**
     * Node whose queries feed the grid; it stays null until setEotResultNode, and populateTable
     * does nothing while it is null.
     */
    protected transient EotResultNode    mEotResultNode = null;
    protected transient SqlReader        mReader        = null;
    protected transient SelectionTable   mSelectionTable   = null;
    /**
     * Supplies iTotalRowCount for fetches and the filter dialog, and is told to reset its view
     * after filters change.
     */
    protected transient PagingPanel      mPagingPanel   = null;        
    
    /**
     * Owner window passed to the filter dialog.
     */
    protected transient JFrame           mParentFrame    = null;    
    
    static 
    {   
        // Load the stored performance filtering option
        prefs = Preferences.userNodeForPackage(ViewGridPanel.class);
        // Falls back to DEFAULT_FILTERING_OPTION (false) when no value has been stored yet.
        bIsPerformanceFiltering = prefs.getBoolean(FILTER_OPTION_TABLE, DEFAULT_FILTERING_OPTION);  
    }
    
    /**
     * Constructor to use when creating a Panel instance.
     *
     * @param parentFrame Top-level window to receive this panel.
     */
    public ViewGridPanel(JFrame parentFrame)
    {
        setLayout(new BorderLayout());        
        mParentFrame = parentFrame;        
       
        mSelectionTable = new SelectionTable();
        mSelectionTable.getTableHeader().setResizingAllowed(true);
        // With auto-resize off, columns keep their widths and wide results scroll horizontally
        // inside the JScrollPane instead of being squeezed to fit.
        mSelectionTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);        
        super.init(mSelectionTable);
        add(gridToolBar, BorderLayout.NORTH);

        add(new JScrollPane(mSelectionTable), BorderLayout.CENTER);

        // Both press and release are checked because platforms differ in which of the two events
        // reports isPopupTrigger.
        mSelectionTable.addMouseListener(new MouseAdapter()
            {
                public void mouseReleased(MouseEvent e)
                {
                    showContextMenuIfWarranted(e);
                }

                public void mousePressed(MouseEvent e)
                {
                    showContextMenuIfWarranted(e);
                }

                private void showContextMenuIfWarranted(MouseEvent e)
                {
                    if (e.isPopupTrigger())
                    {
                        showContextMenu(e);
                    }
                }
            });

        mSelectionTable.addKeyListener(new KeyAdapter()
            {
                public void keyTyped(KeyEvent e)
                {
                    // keyTyped delivers Ctrl+C as control character 0x03, so this gives the same
                    // header-plus-values copy as mCopyItem.
                    if (e.getKeyChar() == 0x03) {                               // ctrl-C
                        copyHeadersAndSelection();
                    }
                }
            });

        // Every one of these sources is handled by actionPerformed below, which tells them apart
        // by reference.
        gridToolBar.btnFilter.addActionListener(this);
        gridToolBar.btnClearFilters.addActionListener(this);
        mFilterItem.addActionListener(this);
        mClearFilterItem.addActionListener(this);
        mCopyItem.addActionListener(this);
        mCopyOnlyValuesItem.addActionListener(this);
        menuAlignAllRight.addActionListener(this);
        menuAlignAllCenter.addActionListener(this);
        menuAlignAllLeft.addActionListener(this);
        menuAlignSelectedRight.addActionListener(this);
        menuAlignSelectedCenter.addActionListener(this);
        menuAlignSelectedLeft.addActionListener(this);        
    }
    
    /**
     * Sets the Performance Filtering flag to true or false
     * 
     * @param newState true to set Performance Filtering, false otherwise.
     */
    public static void setPerformanceFiltering(boolean newState) 
    {
        // Updates the shared flag and persists it, so the static block reads the new value back in
        // later runs.
        bIsPerformanceFiltering = newState;        
        prefs.putBoolean(FILTER_OPTION_TABLE, bIsPerformanceFiltering);        
    }
    
    /**
     * Gets the state of the Performance Filtering flag.
     * 
     * @return boolean true if Performance Filtering is turned on, false otherwise.
     */
    public static boolean getPerformanceFiltering() 
    {
        return bIsPerformanceFiltering;
    }   
    
    /**
     * Get the entire result table 
     * 
     * @return TableResult the queryable data.
     */
    private TableResult getResultTable() 
    {
        // The reader is taken from the node on each call.
        SqlReader localReader = mEotResultNode.getSqlReader();
        TableResult tableResult = null;
        setCursor(new Cursor(Cursor.WAIT_CURSOR));        
       
        // Uses the unfiltered query so the dialog sees rows regardless of any filter already
        // applied.
        String query = "" + mEotResultNode.getUnfilteredQuery();

        // With performance filtering enabled, limit the query to 10000 rows;
        // otherwise fetch all rows.
        String limitedQuery = null;
        // For example, with 250000 total rows and the flag on, the query is limited to 10000 rows
        // from offset 0; with it off, the limit equals iTotalRowCount, so every row is fetched.
        if ( bIsPerformanceFiltering )
        {
            limitedQuery = PagingPanel.doLimitOffsetSubstituions(query, 10000, 0);            
        }
        else
        {
            limitedQuery = PagingPanel.doLimitOffsetSubstituions(query, mPagingPanel.iTotalRowCount, 0);                    
        }       

        // At most two attempts: i=0 queries, a TcDbException sleeps 2 seconds, i=1 retries, and
        // i=2 breaks with tableResult still null; the loop also ends as soon as a query succeeds.
        for (int i = 0; null == tableResult; ++i)
        {
            if (2 == i)
            {
                break;
            }

            try 
            {
                tableResult = localReader.query(limitedQuery);
            } 
            catch (TcDbException te) 
            {
                try 
                {
                    te.printStackTrace();
                    // The sleep blocks the calling thread; applyFilters calls this from its own
                    // worker thread, and an interrupt simply ends the wait early.
                    Thread.currentThread().sleep(2000);
                } 
                catch (InterruptedException ie) 
                {                
                }
            }
        }
        // The cursor is restored after the loop even when both attempts failed, in which case null
        // is returned and applyFilters stops without showing the dialog.
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));        
        return tableResult;
    }
    
    /**
     * Respond to button clicks.
     *
     * @param e Defines the button that was clicked.
     */
    public void actionPerformed(ActionEvent e)
    {
        // Menu items and toolbar buttons with the same purpose lead to the same method; sources
        // matching none of these are ignored.
        Object src = e.getSource();
        if (src == mFilterItem)
        {
            applyFilters();
        }
        else if (src == mClearFilterItem)
        {
            clearFilters();
        }
        else if (src == gridToolBar.btnFilter)
        {
            applyFilters();
        }
        else if (src == gridToolBar.btnClearFilters)
        {
            clearFilters();
        }
        else if (src == mCopyItem)
        {
            copyHeadersAndSelection();
        }
        else if (src == mCopyOnlyValuesItem)
        {
            copyOnlySelection();
        }
        else if (src == menuAlignAllRight)
        {
            alignTextForAllColumns(SwingConstants.RIGHT);
        }
        else if (src == menuAlignAllCenter)
        {
            alignTextForAllColumns(SwingConstants.CENTER);
        }
        else if (src == menuAlignAllLeft)
        {
            alignTextForAllColumns(SwingConstants.LEFT);
        }
        else if (src == menuAlignSelectedRight)
        {
            alignTextForSelectedColumns(SwingConstants.RIGHT);
        }
        else if (src == menuAlignSelectedCenter)
        {
            alignTextForSelectedColumns(SwingConstants.CENTER);
        }
        else if (src == menuAlignSelectedLeft)
        {
            alignTextForSelectedColumns(SwingConstants.LEFT);
        }
    }

    /**
     * Handle filter dialog invocation.
     */
    public void applyFilters()
    {
        // The fetch, with its possible 2-second retry wait, runs on a new thread, and the dialog
        // is then created and shown from that thread.
        Thread t = new Thread(new Runnable()
        { 
            public void run()
            {
                try
                {
                    TableResult resultTable = getResultTable();
                    if (resultTable == null)
                    {
                        return;
                    }
                    // Wraps the fetched rows so the dialog can work from the actual column data.
                    TableResultTableModel resultTableModel = new TableResultTableModel(resultTable, null, null, false);
                    
                    // Call ConfigureFilterDialog
                    ConfigureFilterDialog configureFilterDialog = new ConfigureFilterDialog(mParentFrame, "Configure Filter For " + mEotResultNode, true, mSelectionTable, mEotResultNode.getUnfilteredQuery(), resultTableModel);
                    // Prep ConfigureFilterDialog
                    configureFilterDialog.setFilter(mEotResultNode.getSqlFilter());
                    // Gives the filter the total row count from the paging panel.
                    configureFilterDialog.mSqlFilter.setTotalRows(mPagingPanel.iTotalRowCount);              
                    // The outcome is read from the dialog after setVisible returns.
                    configureFilterDialog.setVisible(true);                 

                    if (configureFilterDialog.wasConfirmed())
                    {             
                        // The applied-filter combo is cleared on any confirmation, even when the
                        // dialog returns no filter, in which case only the paging panel is reset.
                        gridToolBar.cmbFilterApplied.removeAllItems();
                        if (configureFilterDialog.getFilter() != null)
                        {
                            // The filter is stored on the node first so requery repopulates from
                            // the filtered query, and updateRowCount then recounts under it.
                            mEotResultNode.setSqlFilter(configureFilterDialog.getFilter());
                            requery();
                            updateRowCount();
                            // Show filter options applied
                            boolean twoFiltersUsed = false;
                            int columnCount = 0;
                            // One pass per filtered column key, in the key set's iteration order.
                            Set set = configureFilterDialog.getFilter().getFilterMap().keySet();
                            for (Object o : set)
                            {
                                SqlFilter filts = configureFilterDialog.getFilter();
                                String filterText = filts.get((String)o).getFilter();
                                // check to see if we are changing the view by using SqlFilters from the Query
                                // or from the actual filters.
                                if (!configureFilterDialog.fromQuery.isSelected())
                                {             
                                    // If we're filtering on multiple columns, add a relationship first
                                    if (twoFiltersUsed)
                                    {
                                        String columnRelation;
                                        // Relation i-1 joins column i to the one before; for
                                        // filters on A, B, C with relations [OR, AND] the combo
                                        // reads A, OR, B, AND, C, and with no relations every join
                                        // shows AND.
                                        if ((filts.getColumnRelations() == null) || (filts.getColumnRelations().isEmpty()))
                                            columnRelation = "AND";
                                        else
                                            columnRelation = filts.getColumnRelations().get(columnCount - 1);
                                        gridToolBar.cmbFilterApplied.addItem(columnRelation);
                                    }                            
                                    gridToolBar.cmbFilterApplied.addItem(filterText);
                                }
                                // Both counters advance even when the query option is selected and
                                // nothing was added for this key.
                                twoFiltersUsed = true;                            
                                columnCount++;

                            }             
                            // Check if we're filtering using the query
                            if (configureFilterDialog.fromQuery.isSelected())
                            {
                                // A query-based filter is summarised by this one label instead of
                                // per-column texts.
                                gridToolBar.cmbFilterApplied.addItem("From User Query");
                            }
                        }
                        // Runs for every confirmed dialog, whether or not a filter was returned.
                        mPagingPanel.adjustToFilteredView(true);
                    }

                }
                catch (Exception ioe)
                {
                    ioe.printStackTrace();
                }
            }
        });
        t.start();
    }
    
    /**
     * Clear filtering from the query and refresh the panel.
     */
    public void clearFilters()
    {               
        // With no filter the node's query is unfiltered; the refresh sequence then matches a
        // confirmed filter.
        mEotResultNode.setSqlFilter(null);
        requery();
        updateRowCount();
        // true restarts the view at row 1, as after a confirmed filter.
        mPagingPanel.adjustToFilteredView(true);
        gridToolBar.cmbFilterApplied.removeAllItems();
    }
    
    /**
     * Interface TableSelectionFactory complies with the contract:
     * Generates a new TableSelection for the caller to cache.
     *
     * @return A new TableSelection.
     */
    public TableSelection getTableSelection()
    {
        // Built from the node's current query, so any applied filter carries into the selection.
        return mSelectionTable.getTableSelection(mEotResultNode.getSqlReader(), mEotResultNode.getQuery());
    }

    /**
     * Exposes the SelectionTable contained herein for methods (such as other
     * TreeNodes) to invoke methods upon.
     *
     * @return SelectionTable contained herein.
     */
    public SelectionTable getSelectionTable()
    {
        return mSelectionTable;
    }

    /**
     * Fetch this object's current table model.
     *
     * @return The current table model.
     */
    public TableModel getTableModel()
    {
        return mSelectionTable.getModel();
    }

    /**
     * Needed before populating or filtering, since run(), getResultTable and applyFilters all read
     * this panel.
     */
    public void setPagingPanel(PagingPanel panel)
    {
        mPagingPanel = panel;
    }

    /**
     * Executed on the thread started by populateTable; the two queued tasks run on the event
     * thread in order, first installing an empty model, then initialising a second model with the
     * node and paging panel and installing it.
     */
    public void run()
    {
        final QueryableDBTreeNodeTableModel trtm = new QueryableDBTreeNodeTableModel();
        
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                mSelectionTable.setModel(trtm);
            }
        });

        final QueryableDBTreeNodeTableModel trtm2 = new QueryableDBTreeNodeTableModel();

        SwingUtilities.invokeLater(new Runnable()
        { 
            public void run()
            {  
                trtm2.init(mEotResultNode, mPagingPanel, true);
                mSelectionTable.setModel(trtm2);
            }
        });
    }
    
    /**
     * Casts the current model, so it relies on run() having installed a
     * QueryableDBTreeNodeTableModel; invokeAndWaitQuietly blocks the caller until populate
     * finishes on the event thread.
     */
    public void requery(){        
        final QueryableDBTreeNodeTableModel model = (QueryableDBTreeNodeTableModel) mSelectionTable.getModel();
        Utility.invokeAndWaitQuietly(new Runnable()
        {
            public void run()
            {
                model.populate();
            }
        });                
    }
    
    /**
     * Unlike requery, computeTotalRows runs on the caller's own thread, which is the worker thread
     * when reached from applyFilters.
     */
    public void updateRowCount(){
        QueryableDBTreeNodeTableModel model = (QueryableDBTreeNodeTableModel) mSelectionTable.getModel();
        model.computeTotalRows();   
        
    }
    
    /**
     * Synchronized on the panel; each call with a node starts a fresh thread running run(), and
     * returns without one when no node is set.
     */
    protected synchronized void populateTable()
    {
        if (mEotResultNode == null)
        {
            return;
        }

        // Build the table models in a background thread
        new Thread(this).start();
    }

    /**
     * Replaces the node and rebuilds the models; passing null keeps the current model, since
     * populateTable then returns early.
     */
    public void setEotResultNode(EotResultNode node)
    {
        mEotResultNode = node;        
        populateTable();
    }

    public EotResultNode getEotResultNode()
    {
        return(mEotResultNode);
    }
          
}
