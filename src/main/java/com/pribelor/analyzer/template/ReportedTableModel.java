/*
 * Presents the reported list of a TemplateData as a Swing table, reading and writing each
 * ReportedData row in place. STC templates show four columns: Query, Name, Value and Multivalued.
 * Other templates label the first column XPath and add Persisted. Rows are appended at the end and
 * removed by model index, and each change fires the matching table event.
 */
package com.pribelor.analyzer.template;

import javax.swing.table.AbstractTableModel;

@SuppressWarnings("serial")
public class ReportedTableModel extends AbstractTableModel {
    public static final String []COLUMNS = new String []{"XPath", "Name", "Value", "Multivalued", "Persisted"};
    public static final String []COLUMNS_STC = new String []{"Query", "Name", "Value", "Multivalued"};
    protected transient TemplateData mTemplateData = null;
	
    public ReportedTableModel(TemplateData templateData) {
    	mTemplateData = templateData;
    }
    
    public void setData(TemplateData templateData) {
    	mTemplateData = templateData;
    	fireTableDataChanged();
    }
    
    @Override
    public String getColumnName(int column) {
    	if (mTemplateData != null && mTemplateData.isSTC()) {
            return COLUMNS_STC[column];    		
    	}
    	
    	return COLUMNS[column];
    }

    public int getColumnCount() {
    	if (mTemplateData != null && mTemplateData.isSTC()) {
    		return COLUMNS_STC.length;
    	}
    	return COLUMNS.length;
    }
    
    /**
     * Needs template data to be set; unlike the column methods, this does not handle null.
     */
    public int getRowCount() {
    	return mTemplateData.getReported().size();
    }
    

    @SuppressWarnings("unchecked")
	@Override
    public Class getColumnClass(int column) {
    	// Multivalued and Persisted are Boolean, so the table renders and edits them as check
    	// boxes.
    	if (column == 3 || column == 4) {
    		return Boolean.class;
    	}
    	return String.class;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
    	// The Value column is computed from the query, so it is the only read-only column.
    	if (column == 0 || column == 1 || column == 3 || column == 4) {
    		return true;
    	}
    	return false;
    }
    
    public ReportedData getRow(int row) {
    	return (ReportedData) mTemplateData.getReported().get(row);
    }
   
    public ReportedData addRow(String xPath, String column, Object value) {
    	ReportedData data = new ReportedData();
    	data.mName = column;
    	data.mXPath = xPath;
    	data.mValue = value;
    	data.mPersisted = false;
   
    	mTemplateData.addReported(data);
    	// The new row is always last, so the insert event covers only that index.
    	fireTableRowsInserted(mTemplateData.getReported().size() - 1, mTemplateData.getReported().size() - 1);
    	
    	return data;
    }
    
    public void deleteRow(int row) {
    	// A row of -1, the index for no selection, is ignored.
    	if (row != -1) {
    		mTemplateData.getReported().remove(row);
    		fireTableRowsDeleted(row, row);
    	}
    }

    public Object getValueAt(int row, int column) {
    	ReportedData data = getRow(row);
    	
    	switch (column) {
    	case 0:
    		return data.mXPath;
    	case 1:
    		return data.mName;
    	case 2:
    		// The value is shown through valueToString rather than as the raw object, which may be
    		// an array or a list.
    		return data.valueToString();
    	case 3:
    		return new Boolean(data.mMultivalued);
    	case 4:
    		return new Boolean(data.mPersisted);
    	}
    	
    	return null;
    }
   
    /**
     * Edits to the Value column are ignored, and no change event fires here; ReportedPanel's
     * Update fires fireTableRowsUpdated itself.
     */
    public void setValueAt(Object aValue, int row, int column) {
    	ReportedData data = getRow(row);
    	switch (column) {
    	case 0:
    		data.mXPath = (String) aValue;
    		break;
    	case 1:
    		data.mName = (String) aValue;
    		break;
    	case 3:
    		data.mMultivalued = ((Boolean)aValue).booleanValue();
    		break;
    	case 4:
    		data.mPersisted = ((Boolean)aValue).booleanValue();
    		break;
    	}
    }  
}
