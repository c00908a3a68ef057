/*
 * Serves the first layout-contents list of a TemplateData (index 0) as a read-only two-column
 * table of name and type. Every method fetches list 0 afresh, so setData only swaps the template
 * and fires a full refresh.
 */
package com.pribelor.analyzer.template;

import javax.swing.table.AbstractTableModel;

/**
 * This class is responsible for encapsulating the information displayed by the
 * table. The table is a flat table and does not need to display hierarchical data
 * and therefore extends from AbstractTableModel.
 */
public class ContentsTableModel extends AbstractTableModel
{
	public static final String[] COLUMNS = { "Name", "Type" };
    protected transient TemplateData mTemplateData = null;
	
    public ContentsTableModel( TemplateData templateData )
    {
        mTemplateData = templateData;
    }
	
    public void setData( TemplateData templateData )
    {
    	mTemplateData = templateData;
        fireTableDataChanged();
    }
    
    public LayoutContent getRow( int pos )
    {
    	return (LayoutContent) mTemplateData.getLayoutContents( 0 ).get( pos );
    }
    
    /**
     * Reverse lookup through List.indexOf, which matches by equals and returns -1 when the content
     * is absent.
     */
    public int getRow( LayoutContent lc )
    {
    	return mTemplateData.getLayoutContents( 0 ).indexOf( lc );
    }
    
    public String getColumnName( int column )
    {
        return COLUMNS[ column ];
    }
    
    public int getColumnCount()
    {
        return COLUMNS.length;
    }
    
    public int getRowCount()
    {
        return mTemplateData.getLayoutContents( 0 ).size();
    }

    public Class getColumnClass( int column )
    {
    	return String.class;
    }
    
	public boolean isCellEditable( int rowIndex, int columnIndex )
	{
		return false;
	}
        
	/**
	 * Returns the index of the appended row so the caller can select it.
	 */
	public int addRow( LayoutContent lc )
	{
		mTemplateData.getLayoutContents( 0 ).add( lc );
		int pos = mTemplateData.getLayoutContents( 0 ).size() - 1;
		fireTableRowsInserted( pos, pos );
		return pos;
	}
	
	public void deleteRow( int row )
	{
	    if( row != -1 )
		{
	        mTemplateData.getLayoutContents( 0 ).remove( row );
			fireTableRowsDeleted( row, row );
		}
	}

	public Object getValueAt( int rowIndex, int columnIndex )
	{
	    LayoutContent row = getRow( rowIndex );

		switch( columnIndex )
		{
			case 0: return row.mName;
			case 1: return row.getType();
			default: return null;
		}
	}
	
	/**
	 * Left empty; no cell is editable, so the table never passes an edit here.
	 */
	public void setValueAt( Object aValue, int rowIndex, int columnIndex )
	{
	}
}
