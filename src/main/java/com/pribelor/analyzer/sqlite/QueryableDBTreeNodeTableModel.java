/*
 * Supplies a Swing table model whose rows come from running a node's SQL query through that node's
 * reader, one page at a time. When a paging panel is attached, the panel is bound to this model
 * and a background thread counts the query's total rows. The panel is then updated on the Swing
 * thread. Each page change reaches pageRangeChanged, which reruns the query with the panel's limit
 * and offset and fires table events that match the new rows. Without a panel, the query is run
 * once after a LimitNullifier transform. The current page lives in one TableResult, and every
 * accessor reads from it.
 */
package com.pribelor.analyzer.sqlite;

import SQLite.TableResult;

import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.core.db.SqlReaderRawAdapter;
import com.jalririx.tc.core.log.Log;

import java.awt.Cursor;
import java.text.DecimalFormat;
import java.util.Arrays;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * I am an AbstractTableModel for QueryableDBTreeNodes.
 */
public class QueryableDBTreeNodeTableModel extends AbstractTableModel
    implements PagingTableModel
{
    /**
     * Rows per page used only by getRowsQuery; the panel's reformQuery uses the panel's own page
     * size instead.
     */
    static final int PAGE_SIZE = 100;

    /**
     * When true, getValueAt rewrites numeric cell text with digit grouping.
     */
    protected boolean bFormatNumbers = false;

    protected QueryableDBTreeNode mQueryable = null;

    protected PagingPanel mPagingPanel = null;

    /**
     * Current page of results; getRowCount, getColumnCount, getValueAt and getColumnName all read
     * it, and populate compares it with the next result to pick which events to fire.
     */
    protected TableResult mTableResult = null;

    /**
     * Set whenever a structure change is fired; the getter and setter let callers see it and clear
     * it.
     */
    private boolean bTableStructureChanged = false;

    /**
     * Builds a one-column, one-row placeholder so a table shows a loading message before any node
     * is attached; this constructor runs no query.
     */
    public QueryableDBTreeNodeTableModel()
    {
        super();
        mTableResult = new TableResult();
        mTableResult.column = new String[]{ "Loading..." };
        mTableResult.rows.add(new String[]{ "Please Wait..." }); 
        mTableResult.nrows = mTableResult.ncolumns = 1;
        bFormatNumbers = false;
    }

    /**
     * Number formatting stays off; with a null panel, init runs the query at once.
     */
    public QueryableDBTreeNodeTableModel( QueryableDBTreeNode tableNode, PagingPanel ppanel )
    { bFormatNumbers = false;
      init(tableNode, ppanel); }

    public QueryableDBTreeNodeTableModel( QueryableDBTreeNode tableNode, 
                                          PagingPanel ppanel,
                                          boolean bFormatNumbers )
    { this.bFormatNumbers = bFormatNumbers;
      init(tableNode, ppanel, bFormatNumbers); }

    public void init( QueryableDBTreeNode tableNode, PagingPanel ppanel ) {
        init( tableNode, ppanel, false );
    }

    public void init( QueryableDBTreeNode tableNode, PagingPanel ppanel,
                      boolean bFormatNumbers ) {
        this.bFormatNumbers = bFormatNumbers;
        // The node must be stored before setPagingPanel, because binding the panel makes it call
        // pageRangeChanged, and populate reads mQueryable.
        mQueryable = tableNode;
        setPagingPanel( ppanel );
        // With no panel, nothing else triggers a query, so the whole result is loaded here.
        if ( ppanel == null )
             populate();
    }

    public void setPagingPanel( PagingPanel ppanel ) {
        mPagingPanel = ppanel;
        if ( mPagingPanel != null ) {
            // Binding resets the panel to the first page and makes it fetch that page from this
            // model before the count starts.
            mPagingPanel.setTargetTableModel(this);
            computeTotalRows();
        }
    }

    /**
     * Compute the total number of the of rows returned by the query.
     */
    public void computeTotalRows() {
        // Counts on a separate thread so the database call does not block the Swing thread. The
        // first posted task disables the arrows and shows a wait cursor; the second stores the
        // total and restores the panel.
        new Thread(
                   new Runnable() {
                       public void run() {
                           // Holds the original tooltips. The first Swing task fills it and the
                           // second reads it; invokeLater runs them in posting order, so the
                           // values are saved before they are restored.
                           final String[] toolTips = new String[2];
                           SwingUtilities.invokeLater(new Runnable() {
                               public void run() {
                                   mPagingPanel.mNext.setEnabled( false );
                                   mPagingPanel.mPrevious.setEnabled( false );
                                   toolTips[0] = mPagingPanel.mNext.getToolTipText();
                                   toolTips[1] = mPagingPanel.mPrevious.getToolTipText();
                                   mPagingPanel.mNext.setToolTipText("Please wait while the table is being loaded...");
                                   mPagingPanel.mPrevious.setToolTipText("Please wait while the table is being loaded...");
                                   mPagingPanel.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                               }
                           });
                           
                           // Blocking database call made on this worker thread.
                           int iRows = getTotalRowCountFromQuery();     

                           /* Update QueryableDBTreeNode table about 
                            * the total row count
                            */
                           if ( mQueryable instanceof EotResultNode) {
                               ((EotResultNode)mQueryable).setTotalRowCount(iRows);
                           } else if (mQueryable instanceof UserQuery) {
                               ((UserQuery)mQueryable).setTotalRowCount(iRows);
                           }
                           
                           // Copied into a final local so the Swing task can capture it.
                           final int iTotal = iRows;
                           SwingUtilities.invokeLater(new Runnable() {
                               public void run() {
                           mPagingPanel.setTotalRowCount(iTotal);
                           mPagingPanel.totalRows.setText(Integer.toString(iTotal));
                           // Next is enabled again only if the displayed end row is below the new
                           // total.
                           mPagingPanel.conditionButtons();
                           
                           mPagingPanel.mNext.setToolTipText( toolTips[0] );
                           mPagingPanel.mPrevious.setToolTipText( toolTips[1] );
                           mPagingPanel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                               }
                           });
                       }
                   }).start();
                                           
    }

    /**
     * @return the total number of rows by running a wrapped 'count(*)'
     * version of the query. This is greatly preferable to attempting
     * to derive a count of the results of maybe hundreds of thousands
     * of rows in the raw result table model itself...
     *
     * For Eot nodes only, if the view definition has a count query,
     * the count is taken from that query instead.
     *
     */
    private int getTotalRowCountFromQuery() {
        
        
        SqlReader reader = mQueryable.getSqlReader();
        TableResult tableResult = new TableResult();
        int iCount = 0;
        
        if( mQueryable instanceof EotResultNode ) { 
            // A value of -1 means no stored count query gave a number, so the generic count(*)
            // path below runs.
            int iCountQueryResult = -1;
            
            try{
                // Looks up a nonempty count query on this node's view definition, matched through
                // the node's handle.
                tableResult = reader.query("SELECT EotResultViewDefinition.CountQuery"  +
                      " FROM EotResultNode, EotresultViewDefinition where CountQuery != ''" +
                      " and EotResultNode.Handle=" + ((EotResultNode)mQueryable).getHandle() + 
                      " and EotResultNode.ViewDefinition=EotResultViewDefinition.Handle");
                
                if (tableResult.nrows > 0) {
                    String parameterizedSql = ((String[])tableResult.rows.get(0))[0];
                    // The stored SQL holds parameters, which the node resolves against its handle
                    // before the query is run.
                    String query = ((EotResultNode)mQueryable).resolveParameterizedQuery(reader,
                            parameterizedSql, ((EotResultNode)mQueryable).getHandle() );
                        
                     tableResult.clear();
                     tableResult = reader.query( query );
                                             
                     if (tableResult.nrows > 0) {
                         String strCount = ((String[])tableResult.rows.get(0))[0];
                         // Empty count text keeps the -1 marker, so the generic count is used.
                         if (!strCount.isEmpty()) {
                             iCountQueryResult = Integer.parseInt(strCount);
                         }
                     }
                }      
            } catch(Exception e) {
                // A failure is reported on the Swing thread, and the generic count below is still
                // tried.
                showErrorMessageLater( e );
                e.printStackTrace();
            }
            
            if (-1 != iCountQueryResult)
                return iCountQueryResult;            
        }  //end of count related query from Eot nodes

        String query = mQueryable.getQuery();

        // Placeholders become -1, so an embedded limit does not cap the count; in SQLite a
        // negative limit means no upper bound.
        String strRawTotalRowQuery = PagingPanel.doLimitOffsetSubstituions( query, -1, -1 );
        // Wrapping the query as a subquery counts the rows it yields without loading them.
        strRawTotalRowQuery = "select count(*) from (" + strRawTotalRowQuery + ")";


        try {
            tableResult = reader.query(strRawTotalRowQuery);
            if (tableResult.nrows > 0) {
                String strCount = ((String[])tableResult.rows.get(0))[0];
                iCount = Integer.parseInt(strCount);
            }

        } catch (Exception e) {
            showErrorMessageLater(e);
            e.printStackTrace();
        }
        // Stays 0 when the count query fails or returns no row.
        return iCount;
    }
    
    /**         
     * Will construct a limit_offset qualified query pair by construction
     * instead of with the Resolvable. It takes in an adjusted offset
     * into the underlying DB.
     *  
     * Here, the page_size is hard-coded -with limit/offset being devised as: 
     * @param nRowOffset
     * @return a string giving an appropriate query by offset
     */
    public String getRowsQuery( String strOriginalQuery,
                                int nRowOffset ) {
        boolean bPreviouslyLimited = false;
        String strDateQuery = null;        
        
        // Page size is fixed at PAGE_SIZE here and not taken from the panel.
        int iPageSize = PAGE_SIZE;
        int iOffset = nRowOffset;

        /*
         * If the query indicates that the query already has
         * limit/offset information from the paging model,
         * (i.e. already page-aware) then just patch in the
         * page size and offset while wrapping the query...
         */
        if( strOriginalQuery.indexOf( "@_limit" )!=-1)
            bPreviouslyLimited = true;
        strOriginalQuery = PagingPanel.doLimitOffsetSubstituions( strOriginalQuery,
                                                                  iPageSize,
                                                                  iOffset ).trim();
        
        int iEndIndex;
        // A single trailing semicolon is dropped because the query is about to become a subquery.
        if ((-1 != (iEndIndex = strOriginalQuery.lastIndexOf( ';' )))
            &&(iEndIndex == strOriginalQuery.length() - 1))
            strOriginalQuery = strOriginalQuery.substring ( 0, iEndIndex );
            
        // A query that pages itself through @_limit has already received the offset inside it, so
        // the outer offset is 0. For example, offset 200 gives an inner offset 200 and an outer
        // offset 0, and the window is not shifted twice.
        if (bPreviouslyLimited)
            iOffset = 0;       
                
        strDateQuery = "select * from ("+strOriginalQuery+"\n) limit "
            +iPageSize+" offset "+iOffset;

        return strDateQuery;
    }
              
    @Override
    public int pageRangeChanged() {
        // Called by the paging panel after its range moves; a count below the panel's page size
        // tells it this is the last page.
        return populate();
    }

    /**
     * Logs the failure and replaces the result with a one-cell message, so the table still has a
     * valid shape to render.
     */
    private void showErrorMessage(Exception e) {
        Log.write(
                  "Error executing query."
                  +"  Query: "+mQueryable.getQuery()
                  +"  Error: "+e.toString(),
                  "level=error");
        Log.write(e);

        //TODO: Refine presentation for user to consider this scenario
        mTableResult = new TableResult();
        mTableResult.column = new String[]{ "" };
        mTableResult.rows.add(new String[]{ "Results not available for this node" });
        mTableResult.nrows = mTableResult.ncolumns = 1;        
    }

    /**
     * Used from the counting thread, so the result swap and the structure event run on the Swing
     * thread.
     */
    private void showErrorMessageLater(final Exception e) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                showErrorMessage(e);
                bTableStructureChanged = true;
                fireTableStructureChanged();
            }
        });
    }

    public boolean getTableStructureChanged() { return bTableStructureChanged; }

    public void setTableStructureChanged( boolean b ) { bTableStructureChanged = b; }

    //Query the current page and notify the listeners about the changed rows
    public int populate() {
        // Row count of the previous page, or 0 if there is none; it is compared with the new count
        // to choose the events to fire.
        int ciRows = 0;
        SqlReader sqlReader = mQueryable.getSqlReader();
        
        String query = mQueryable.getQuery();
        // The previous column names are kept to detect a change in the table's shape.
        String[] oldColumns = ( null != mTableResult ) ? mTableResult.column : null;
        if( null != mTableResult )
            ciRows = mTableResult.nrows;
        
        // With a panel and a non-raw reader, the panel wraps the query with its limit and offset.
        // Otherwise LimitNullifier transforms it, and a null query skips the transform.
        if(( null!=mPagingPanel ) && ( !(sqlReader instanceof SqlReaderRawAdapter))) {
            query = mPagingPanel.reformQuery( query );
        } else {
            if( null!=query )
                query = LimitNullifier.create().transform( query );
        }
        // Reset before the query runs so the previous page is not kept; on failure,
        // showErrorMessage swaps in the message cell.
        mTableResult = new TableResult();
        
        try {
            mTableResult = sqlReader.query( query );
        } catch (Exception e) {
        	showErrorMessage(e);
            e.printStackTrace();
        }
        
        int nrow = mTableResult.nrows;
        Log.debug("ciRowsOld = "+ciRows+" ciRowsNew = "+nrow);
        // When there is no previous result, the previous page was empty, or the columns differ,
        // a full structure change is fired and flagged.
        if( 0==ciRows || !Arrays.equals( oldColumns, mTableResult.column ) ) {
            bTableStructureChanged = true;
            fireTableStructureChanged();
        } else {
            // With the same columns, rows shared by both pages are updated, then the tail is
            // inserted or deleted. For example, 100 old rows and 40 new ones fire updated 0..39,
            // then deleted 40..99.
            fireTableRowsUpdated( 0, Math.min( ciRows, nrow ) - 1 );
            if( nrow > ciRows ) {
                fireTableRowsInserted( ciRows, nrow - 1 );
            } else {
                fireTableRowsDeleted( nrow, ciRows - 1 );
            }
        }
        return mTableResult.nrows;
    }

    public int getRowCount() {
        return mTableResult.nrows;
    }

    public int getColumnCount() {
        return mTableResult.ncolumns;
    }

    public Object getValueAt( int rowIndex, int colIndex ) {
    	String s = ((String[])mTableResult.rows.get(rowIndex))[colIndex];
    	// Null text, text starting with 1.#QNAN, and nan in any case are shown as N/A. Columns
    	// whose lowercased name contains (bits) or (hex) keep their text even when formatting is
    	// on.
    	if (s != null && !s.startsWith("1.#QNAN") && s.equalsIgnoreCase("nan")==false)
    	{
    		//set the value as is.
    		if (getColumnName(colIndex).toLowerCase().indexOf("(bits)")!= -1 )
    			s = "" + s;
    		else if (getColumnName(colIndex).toLowerCase().indexOf("(hex)")!= -1 )
    			s = "" + s;
    		else if (this.bFormatNumbers) {
	    		// Text that does not parse as a number is returned unchanged. For example,
	    		// 1234567.8912 becomes 1,234,567.891, with grouping and at most three decimals.
	    		try {
	    			double d = Double.parseDouble(s);
	    			DecimalFormat formatter;
	  		 		formatter = new DecimalFormat("###,###,###,###,###,###.###");
	  		 		s = formatter.format(d);
	    		} catch( NumberFormatException nfe ) {}
    		}
    	}
    	else
    		s = "N/A";
    	return s;     	
    }

    @Override
    public String getColumnName(int col_index)
    {
        // The column array is indexed directly, so col_index must be below ncolumns.
        return mTableResult.column[col_index];
    }

}
