/*
 * ResultTable whose cells map back to SQL. getQueryForCell uses the model's TableEntry to build a
 * select for one cell or, with selectAll, the whole column. formNameForReportedStatistic derives a
 * letters-and-digits name for a cell. Untyped tables, NameValuePairs or SentReceived tables, and
 * spreadsheet tables each pick their column and row filter differently.
 */
package com.pribelor.analyzer.sqlite;

public class JoinTable extends ResultTable
{
    public JoinTable()
    {
    }

    /**
     * Returns null when the model has no table entry, and an empty string when the type matches no
     * branch. Where values are quoted as SQL text; for example, first column Port with value 3
     * gives "where Port='3'". The typed branches filter on Id when the model has an Id column.
     */
    public String getQueryForCell( int row, int col, boolean selectAll )
    {
        String query = null;
        TableResultTableModel model = (TableResultTableModel)getModel();
        TableEntry selectedTable = model.getTableEntry();
        if( null != selectedTable )
        {
            query = "";
            if( selectedTable.getType() == null )
            {
                // Untyped tables always filter by the first column's value, never by Id.
                query = "select " + model.getColumnName( col ) + " from " + selectedTable.getTableName() ;
                if( !selectAll )
                {
                    query += " where " + model.getColumnName( 0 ) + "=" + sqlText( model.getValueAt( row, 0 ) );
                }
            }
            else if( selectedTable.getType().equals( "NameValuePairs" ) ||
                     selectedTable.getType().equals( "SentReceived" ) )
            {
                query = "select " + model.getColumnName( col ) + " from " + selectedTable.getTableName() ;
                if( !selectAll )
                {
                    if(model.hasIdColumn())
                        query += " where Id=" + model.getIdForRow(row);
                    else
                        query += " where " + model.getColumnName( 0 ) + "=" + sqlText( model.getValueAt( row, 0 ) );
                }
            }
            else if( selectedTable.isSpreadsheet() )
            {
                // Spreadsheet tables select by the model's internal column name, while the
                // fallback filter still uses the display name of column 0.
                query = "select " + model.getInternalColumnName( col ) + " from " + selectedTable.getTableName() ;
                if( !selectAll )
                {
                    if(model.hasIdColumn())
                        query += " where Id=" + model.getIdForRow(row);
                    else
                        query += " where " + model.getColumnName( 0 ) + "=" + sqlText( model.getValueAt( row, 0 ) );
                }
            }
        }
        return query;
    }

    /**
     * For NameValuePairs and SentReceived tables the name comes from the row's first-column value;
     * otherwise it comes from the column name. Both keep only ASCII letters and digits, so "Rx
     * Rate (fps)" becomes "RxRatefps".
     */
    protected String formNameForReportedStatistic( int row, int col )
    {
        TableResultTableModel model = (TableResultTableModel)getModel();
        TableEntry             selectedTable = model.getTableEntry();
        String                 strName = null;
        if( selectedTable.getType().equals( "NameValuePairs" ) ||
            selectedTable.getType().equals( "SentReceived" ) )
        {
            strName = (String)model.getValueAt( row, 0 );
            strName = strName.replaceAll( "[^a-zA-Z0-9]", "" );
        }
        else if( selectedTable.isSpreadsheet() )
        {
            strName = model.getColumnName( col );
            strName = strName.replaceAll( "[^a-zA-Z0-9]", "" );
        }
        else
        {
            strName = model.getColumnName( col );
            strName = strName.replaceAll( "[^a-zA-Z0-9]", "" );
        }

        return strName;
    }
    /**
     * Returns this same table, typed as JoinTable.
     */
    public JoinTable getSelectionTable()
    {
    	return this;
    }

}
