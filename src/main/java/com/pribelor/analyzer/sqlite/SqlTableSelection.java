package com.pribelor.analyzer.sqlite;

import SQLite.TableResult;

import com.jalririx.tc.core.db.SqlReader;

import javax.swing.table.AbstractTableModel;

/**
 * Both the reader and the query are transient and are not serialized with the selection.
 */
public class SqlTableSelection extends TableSelection
{

   /**
     * Reader object instance to issue the query against to get the data from.
     */
   protected transient SqlReader mReader = null;
   /**
    * The query to run against the reader.
    */
   protected transient String mQuery = null;

   /**
    * @param newReader the SqlReader to query
    */
   public SqlTableSelection( final SqlReader newReader )
   {
       mReader = newReader;
   }

    public void setQuery( final String newQuery )
    {
        mQuery = newQuery;
    }

    public String getQuery()
    {
        return mQuery;
    }

    /**
     * setReader assigns a reference to the SqlReader interface instance to
     * subsequently request the TableResult from.
     * <p/>
     * @param newReader the SqlReader interface instance providing access to the
     *                  SQL database.
     */
   public void setReader( final SqlReader newReader )
   {
       mReader = newReader;
   }

    /**
     * @return An AbstractTableModel instance
     */
    protected AbstractTableModel getTableModel() throws Exception
    {
        final TableResult tableResult;
        // Always fetches only the first page: 100 rows from offset 0.
        final String queryString = PagingPanel.doLimitOffsetSubstituions(mQuery, 100, 0);
        tableResult = mReader.query(queryString);
        // The model holds the substituted query string, not mQuery.
        return new TableResultTableModel( tableResult, null, queryString, true );
    }
}
