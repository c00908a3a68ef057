/*
 * Shows one row per property name in listSelectValues, with columns for the property, its caption,
 * whether it is grouped and its sort order. Every column except the property itself is read from
 * and written to the shared drvData. getValueAt derives captions, group flags and sort text from
 * drvData's lists, and setValueAt pushes edits back through drvData and then fires a full data
 * change. Group and sort cells can be edited only when the row's property appears in drvData's
 * available groups or sorts.
 */
package com.jalririx.tc.ui.dynamicresultview;

import com.jalririx.tc.core.proxy.ProxyObject;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.table.AbstractTableModel;

public class GroupAndSortByTableModel extends AbstractTableModel {

	public static final String [] COLUMNS = {"Property",
											"Caption",
											"Group",
											"Sort"};
	private List<String> listSelectValues = null;
	DRVDataResource drvData;
	String relationOptions = "";
	
	public GroupAndSortByTableModel(DRVDataResource drvData, List<String> listSelectValues) {
		this.drvData = drvData;
		this.listSelectValues = listSelectValues;
		
		// A null list becomes an empty one so getRowCount reports 0 instead of failing.
		if(null == this.listSelectValues){
			this.listSelectValues = new ArrayList<String>();
		}
	}
	
	public void setData(List<String> listSelectValues) {
		
		this.listSelectValues = listSelectValues;
		fireTableDataChanged();
		
	}
	
	public String getColumnName(int columnIndex) {
		return COLUMNS[columnIndex];
	}
	
	
	public boolean isCellEditable(int rowIndex, int columnIndex)
    {

		boolean bEnabled = false;
		
		// Column 0, the property name, is never editable, and column 1, the caption, always is.
		if(columnIndex == 1){
			bEnabled = true;
		}else if(columnIndex == 2){
			bEnabled = getPropertiesEnabled(drvData.getAvailableGroups(), rowIndex);
		}else if(columnIndex == 3){
			bEnabled = getPropertiesEnabled(drvData.getAvailableSorts(), rowIndex);
		}
		
		return bEnabled;
		
    }
	
	/**
	 * Gives true as soon as any entry contains the row's property as a substring, so property
	 * "Rate" matches an entry "FrameRate"; an empty list gives false.
	 */
	private boolean getPropertiesEnabled(List<String> list, int rowIndex) {
		
		String prop = (String)getValueAt(rowIndex, 0);
		
		boolean bEnabled = false;
		
		for (int i = 0; i < list.size(); i++) {
			if(list.get(i).contains(prop)){
				bEnabled = true;
				break;
			}
		}
		
		return bEnabled;
	}

	@Override
	public int getColumnCount() {
		return COLUMNS.length;
	}

	@Override
	public int getRowCount() {
		return listSelectValues.size();
	}

	@Override
	public Class getColumnClass(int columnIndex){
		if(columnIndex == 2) 
			return Boolean.class;	// this set rules for cell rendering : class type boolean causes the JTable to use the JCheckBox renderer
		else if (columnIndex == 3)
			return JComboBox.class;	//returns options to the order property combo box
		else
			return String.class;
	}	
	
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		
		String rowVal = listSelectValues.get(rowIndex);
		
		switch(columnIndex){
		
		case 0:
			return rowVal;
			
		case 1:
			
			String caption = "";
			
			// The loop does not stop at a match, so the last entry whose ColumnPropertyId equals
			// the property supplies the caption; with no match or no list the caption is empty.
			if(null != drvData.getColumnDisplayPropertiesList()){
				List columnDisplayPropertiesList = drvData.getColumnDisplayPropertiesList();

			

				for (int i = 0; i < columnDisplayPropertiesList.size(); i++) {
					if(((String)getValueAt(rowIndex, 0)).equals(((ProxyObject)columnDisplayPropertiesList.get(i)).getValue("ColumnPropertyId"))){
						caption = (String)((ProxyObject)columnDisplayPropertiesList.get(i)).getValue("ColumnCaption");
					}
				}
			}
			
			return caption;
			
		case 2:
			
			Boolean bIsGrouped = Boolean.FALSE;
			
			// Unlike the sort column, this uses the list's own contains, so the property must
			// match an entry as a whole.
			if(null != drvData.getGroupByList() && drvData.getGroupByList().contains((String)getValueAt(rowIndex, 0))){
				bIsGrouped = Boolean.TRUE;
			}
			
			return bIsGrouped;
			
		case 3:
 			
			String sortedOrder = "None";
			
			if(null != drvData.getSortByList()){
				List<String> sortList = drvData.getSortByList();
				
				for (int i = 0; i < sortList.size(); i++) {
					
					String sortCondition = sortList.get(i);
					
					if(sortCondition.contains((String)getValueAt(rowIndex, 0))){
						// Text after the first space decides the order, so "Rate ASC" gives
						// "Ascending" and "Rate DESC" or any other suffix gives "Descending"; the
						// last matching condition wins, and no match leaves "None".
						if( sortCondition.substring(sortCondition.indexOf(" ")+1, sortCondition.length()).equals("ASC")){
							sortedOrder = "Ascending";
						}else{
							sortedOrder = "Descending";
						}
					}
				}
			}
 				
			return sortedOrder;
			
		default:
			return null;
		}
	}

	
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		
		switch(columnIndex){

		case 1:
			drvData.updateCaption((String)aValue, (String)getValueAt(rowIndex, 0));
			break;
			
		case 2:
			
			// Ticking the group check box adds the property to the group-by list and clearing it
			// removes it.
			if((Boolean)aValue == true){
				drvData.addToGroupByList((String)getValueAt(rowIndex, 0));
			}else{
				drvData.removeFromGroupByList((String)getValueAt(rowIndex, 0));
			}
			break;
			
		case 3:
			// The chosen sort text is passed on unchanged together with the row's property.
			drvData.addToSortByList((String)aValue, (String)getValueAt(rowIndex, 0));
			break;
		}
		
		// Fired after every edit so the table re-reads all cells, including captions and flags
		// that drvData may have changed.
		fireTableDataChanged();
	}

}
