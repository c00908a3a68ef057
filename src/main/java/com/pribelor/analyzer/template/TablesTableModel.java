package com.pribelor.analyzer.template;

import javax.swing.table.AbstractTableModel;

/**
 * Live view over the template's table list: rows are the TableData objects themselves, so edits
 * through this model change the template directly.
 */
public class TablesTableModel extends AbstractTableModel
{
    public static final String[] COLUMNS = {"Name", "Definition"};
    
    protected transient TemplateData mTemplateData = null;
    
    /**
     * Creates a model listing the tables of the given template.
     */
    public TablesTableModel(TemplateData templateData) 
    {
        mTemplateData = templateData;
    }
    
    public void setData(TemplateData templateData)
    {
        mTemplateData = templateData;
        // Tells any JTable to reread every row; the previous row indexes no longer apply.
        fireTableDataChanged();
    }

    public TableData getRow(int iIndex) 
    {
        // Throws for an index outside the list, including -1.
        return (TableData)mTemplateData.getTables().get(iIndex);
    }
    
    @Override
    public String getColumnName(int column) 
    {
        // Only columns 0 and 1 exist; higher indexes throw.
        return COLUMNS[column];
    }

    /**
     * Returns the number of columns.
     * @return the count of columns.
     */
    public int getColumnCount() 
    {
        return COLUMNS.length;
    }

    public int getRowCount() 
    {
        return mTemplateData.getTables().size();
    }

    @Override
    public Class getColumnClass(int iColIndex)
    {
        return String.class;
    }

    @Override
    public boolean isCellEditable(int iRowIndex, int iColumnIndex)
    {
        // by default, not editable
        boolean fEditable = false;
        
        // only the name column is editable
        if (iColumnIndex == 0) 
        {
            fEditable =  true;
        }
        
        return fEditable;
    }

    /**
     * @param strName the name of the new table
     */
    public void addRow(String strName) 
    {
        // adds a row to the table
        TableData newTable = new TableData();
        newTable.mName = strName;
        mTemplateData.getTables().add(newTable);
        // The new table is always appended, so its index is size - 1.
        fireTableRowsInserted(mTemplateData.getTables().size() - 1, mTemplateData.getTables().size() - 1);
    }
    
    /**
     * @param strName the name of the new table
     * @param strDefinition the definition of the new table
     */
    public void addRow(String strName, String strDefinition) 
    {
        // adds a row to the table
        TableData newTable = new TableData();
        newTable.mName = strName;
        newTable.mDefinition = strDefinition;
        mTemplateData.getTables().add(newTable);
        fireTableRowsInserted(mTemplateData.getTables().size() - 1, mTemplateData.getTables().size() - 1);
    }
    
    public void deleteRow(int iRowIndex)
    {
        // -1, meaning no selection, is ignored.
        if (iRowIndex != -1)
        {
            // remove the specified row from our data
            mTemplateData.getTables().remove(iRowIndex);
            fireTableRowsDeleted(iRowIndex, iRowIndex);
        }
    }

    /**
     * Returns the table name for column 0, the table definition for column 1,
     * and null for any other column.
     */
    public Object getValueAt(int iRowIndex, int iColumnIndex)
    {
        Object value = null;
        
        TableData row = getRow(iRowIndex);
        switch (iColumnIndex)
        {
            case 0:
                value = row.mName;
                break;
            case 1:
                value = row.mDefinition;
                break;
        }        
        
        return value;
    }

    @Override
    public void setValueAt(Object oValue, int iRowIndex, int iColumnIndex)
    {
        // Fires no table event, so a JTable is not told about the change.
        TableData row = getRow(iRowIndex);
        
        switch (iColumnIndex) 
        {
            case 0:
                // Throws ClassCastException for a value that is not a String.
                row.mName = (String)oValue;
                break;
            case 1:
                row.mDefinition = (String)oValue;
                break;
        }
    }
}
