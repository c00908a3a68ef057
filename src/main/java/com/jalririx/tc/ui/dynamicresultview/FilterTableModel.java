package com.jalririx.tc.ui.dynamicresultview;

import javax.swing.table.DefaultTableModel;

public class FilterTableModel extends DefaultTableModel {
	
	public FilterTableModel( String columns[] ){
		super(new String[][]{}, columns);
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		
		boolean isEditable = true; 
		
		// the fourth column of the last row is not editable
		if( column == 3 &&  row == super.getRowCount() -1){
			isEditable = false;
		}
		
		
		return isEditable;
	}

	
}
