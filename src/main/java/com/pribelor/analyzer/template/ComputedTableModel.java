/*
 * Presents the template's computed list as table rows, reading the live list on every call so that
 * each ComputedData is one row. For STC templates the Persisted column is hidden, leaving three
 * columns. Name and Persisted edits are written straight into the row's ComputedData.
 */
package com.pribelor.analyzer.template;

import javax.swing.table.AbstractTableModel;

/**
 * This class is responsible for encapsulating the information displayed by the
 * table. The table is a flat table and does not need to display hierarchical data
 * and therefore extends from AbstractTableModel.
 */
public class ComputedTableModel extends AbstractTableModel
{
	public static final String[] COLUMNS = { "Name", "Value", "Script", "Persisted" };
    public static final String[] COLUMNS_STC = { "Name", "Value", "Script" };
	
    protected transient TemplateData mTemplateData = null;
	
    public ComputedTableModel( TemplateData templateData )
    {
        mTemplateData = templateData;
    }
	
    public void setData( TemplateData templateData )
    {
    	mTemplateData = templateData;
        fireTableDataChanged();
    }
    
    public String getColumnName( int column )
    {
    	if( mTemplateData.isSTC() )
    	{
    		return COLUMNS_STC[ column ];
    	}
    	
        return COLUMNS[ column ];
    }
    
    public int getColumnCount()
    {
    	if( mTemplateData.isSTC() )
    	{
    		return COLUMNS_STC.length;
    	}
    	
        return COLUMNS.length;
    }
    
    public int getRowCount()
    {
        return mTemplateData.getComputed().size();
    }

    public Class getColumnClass( int column )
    {
    	// Column 3 reports Boolean so it renders as a checkbox; STC templates never ask for it
    	// because they report only three columns.
    	if( column == 3 )
    	{
    		return Boolean.class;
    	}
    
    	return String.class;
    }
    
	public boolean isCellEditable( int rowIndex, int columnIndex )
	{
		// Only the name and persisted columns are editable.
		if( columnIndex == 0 || columnIndex == 3 )
		{
			// Value and Script are not edited in the table; ComputedPanel's editor and Compute
			// button change them.
			return true;
		}
		
		return false;
	}
        
	public void addRow( String strComputed, String strValue )
	{
		ComputedData data = new ComputedData();
		data.mName = strComputed;
		data.mValue = strValue;
		data.mPersisted = false;
		mTemplateData.getComputed().add( data );
		// Announces the appended row at the last index; with four rows after the add, rows 3 to 3
		// are reported inserted.
		fireTableRowsInserted( mTemplateData.getComputed().size() - 1, 
		                       mTemplateData.getComputed().size() - 1 );
	}
	
	public void deleteRow( int row )
	{
	    // A row of -1, meaning nothing is selected, is ignored.
	    if( row != -1 )
		{
	        mTemplateData.getComputed().remove( row );
			fireTableRowsDeleted( row, row );
		}
	}

	public ComputedData getRow( int row )
	{
        return (ComputedData)mTemplateData.getComputed().get( row );
	}
	
	public Object getValueAt( int rowIndex, int columnIndex )
	{
		ComputedData row = getRow( rowIndex );

		switch( columnIndex )
		{
			case 0: return row.mName;
			case 1: return row.valueToString();
			case 2: return row.getScript();
			case 3: return new Boolean( row.mPersisted );
			default: return null;
		}
	}
	
	public void setValueAt( Object aValue, int rowIndex, int columnIndex )
	{
	    ComputedData row = getRow( rowIndex );
	    
		switch( columnIndex )
		{
			// Columns other than Name and Persisted are ignored, matching isCellEditable.
			case 0: row.mName = (String)aValue; break;
			case 3: row.mPersisted = ( ( Boolean )aValue ).booleanValue(); break;
			default: break;
		}
	}
}
