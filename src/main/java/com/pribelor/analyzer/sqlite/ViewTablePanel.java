package com.pribelor.analyzer.sqlite;

import com.pribelor.analyzer.sqlite.filter.SqlFilterItem;
import com.pribelor.analyzer.sqlite.filter.SqlNumericalFilter;
import com.pribelor.analyzer.sqlite.filter.SqlTextualFilter;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.decorator.Filter;
import org.jdesktop.swingx.decorator.FilterPipeline;
import org.jdesktop.swingx.decorator.PatternFilter;

public class ViewTablePanel extends GridPanel implements ActionListener,TableSelectionFactory {
	protected SelectionTable mSelectionTable;
	protected TableTreeNode ttn;
	protected List<String> filtersApplied = null;
	
	public ViewTablePanel(TableTreeNode ttn){
		init(ttn, null);
	}

	public ViewTablePanel(TableTreeNode ttn, TemplateWorker tw){
		init(ttn, tw);
	}
	
	private void init(final TableTreeNode ttn, TemplateWorker tw){
		setLayout(new BorderLayout());
		this.ttn = ttn;
		mSelectionTable = new SelectionTable();
		if( ttn instanceof TemplateTableTreeNode ){
			// Template nodes build their model with the TemplateWorker. Other nodes ignore tw.
			mSelectionTable.setModel( ( (TemplateTableTreeNode)ttn).getTableModel(null,true, tw ));
		}else{
			mSelectionTable.setModel(ttn.getTableModel(null));
		}
		mSelectionTable.getTableHeader().setResizingAllowed(true);
		// With auto-resize off, columns keep their own widths, and the scroll pane scrolls
		// horizontally instead of squeezing them.
		mSelectionTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		super.init(mSelectionTable);
		add(gridToolBar, BorderLayout.NORTH);
		add(new JScrollPane(mSelectionTable), BorderLayout.CENTER);
		
		//Right Click Menu goes here.
		mSelectionTable.addMouseListener(new MouseAdapter() {
		    // Both press and release are checked because the popup trigger fires on different
		    // events on different platforms.
		    public void mouseReleased(MouseEvent e) {
		        showContextMenuIfWarranted(e);
		    }

		    public void mousePressed(MouseEvent e) {
		        showContextMenuIfWarranted(e);
		    }

		    private void showContextMenuIfWarranted(MouseEvent e) {
		        if (e.isPopupTrigger()) {
		            showContextMenu(e);
		        }
		    }
		});
		
		mSelectionTable.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e){
				// Ctrl+C
				if( e.getKeyChar()==0x03)
					copyHeadersAndSelection();
			}
		});
		
		mFilterItem.addActionListener(this);
		mClearFilterItem.addActionListener(this);
		gridToolBar.btnFilter.addActionListener(this);		
		gridToolBar.btnClearFilters.addActionListener(this);		
		mCopyItem.addActionListener(this);
		mCopyOnlyValuesItem.addActionListener(this);
		menuAlignAllRight.addActionListener(this);
		menuAlignAllCenter.addActionListener(this);
		menuAlignAllLeft.addActionListener(this);
		menuAlignSelectedRight.addActionListener(this);
		menuAlignSelectedCenter.addActionListener(this);
		menuAlignSelectedLeft.addActionListener(this);
	}
	
	public void updateViewTablePanel(){
		mSelectionTable.setModel(ttn.getTableModel(null));
	}
	
	public void actionPerformed(ActionEvent ae){
		// Copy and align do not use the node; the filter actions keep the filtered rows for export
		// only on a TemplateTableTreeNode.
		TemplateTableTreeNode ttn = this.ttn instanceof TemplateTableTreeNode ? (TemplateTableTreeNode)this.ttn : null;
		if( ae.getSource() == mFilterItem){
			applyFilter(ttn);
		}else if( ae.getSource() == mClearFilterItem){
			clearFilters(ttn);			
		}else if( ae.getSource() == gridToolBar.btnFilter){
			applyFilter(ttn);			
		}else if( ae.getSource() == gridToolBar.btnClearFilters){
			clearFilters(ttn);			
		} else if (ae.getSource() == mCopyItem) {
			copyHeadersAndSelection();
		} else if (ae.getSource() == mCopyOnlyValuesItem) {
			copyOnlySelection();
		} else if (ae.getSource() == menuAlignAllRight) {
			alignTextForAllColumns(SwingConstants.RIGHT);
		} else if (ae.getSource() == menuAlignAllCenter) {
			alignTextForAllColumns(SwingConstants.CENTER);
		} else if (ae.getSource() == menuAlignAllLeft) {
			alignTextForAllColumns(SwingConstants.LEFT);
		} else if (ae.getSource() == menuAlignSelectedRight) {
			alignTextForSelectedColumns(SwingConstants.RIGHT);
		} else if (ae.getSource() == menuAlignSelectedCenter) {
			alignTextForSelectedColumns(SwingConstants.CENTER);
		} else if (ae.getSource() == menuAlignSelectedLeft) {
			alignTextForSelectedColumns(SwingConstants.LEFT);
		}
	}
	/**
	 * This Method applies filter when apply filter button is clicked
	 * 
	 * @param ttn is a TemplateTableTreeNode
	 */
	public void applyFilter(TemplateTableTreeNode ttn){
		ConfigureFilterDialog cfd = new ConfigureFilterDialog(mSelectionTable, ""); 
		cfd.setVisible(true);
		if( cfd.wasConfirmed() ){
			gridToolBar.cmbFilterApplied.removeAllItems();
			// This list must exist before getFiltersAndIndex, because the textual and numerical
			// builders add one description to it per filtered column.
			if(null == filtersApplied){
				filtersApplied = new ArrayList<String>();
			}else{
				filtersApplied.clear();
			}
			Map filtersAndIndex = getFiltersAndIndex(cfd);
			List keysList = getKeysList(filtersAndIndex);
			Filter[] filterArray = new Filter[keysList.size()];
			for(int i=0; i < keysList.size(); i++){
				int columnNumber = (Integer) keysList.get(i);
				String valueStringRegex = (String) filtersAndIndex.get(columnNumber);
				// Flags 0 make matching case-sensitive. Cell values go into the pattern quoted,
				// and the pattern is anchored so a value must match the whole cell.
				filterArray[i] = new PatternFilter("^(?:" + valueStringRegex + ")$", 0, columnNumber);
			}
			// The pipeline runs the column filters one after another, so a row has to pass every
			// column's filter.
			FilterPipeline filters = new FilterPipeline(filterArray);
			
			// filtersApplied holds only the descriptions of this apply, shown joined by "AND".
			for(int i =0 ; i < filtersApplied.size() ; i++) {
				
				if( i != 0 ){
					gridToolBar.cmbFilterApplied.addItem("AND");
				}
				gridToolBar.cmbFilterApplied.addItem(filtersApplied.get(i));
			}
			// The filters must be set before the export copy, because updateTableForExport reads
			// rows through the filtered view.
			mSelectionTable.setFilters(filters);
			updateTableForExport(ttn);
		}
	}
	/**
	 * Clear filter when clear filter button is clicked
	 * 
	 * @param ttn is a TemplateTableTreeNode 
	 */
	public void clearFilters(TemplateTableTreeNode ttn){
		mSelectionTable.setFilters(null);
		if (null != ttn) ttn.setRenderableTableModel(null);
		filtersApplied=null;
		gridToolBar.cmbFilterApplied.removeAllItems();
	}
	/**
	 * creates a Map with key being an index of the column and value being a regex of the filters to be apply in that column
	 * 
	 * @param cfd is a ConfigureFilterDialog object
	 * @return filtersAndIndexMap is a Map 
	 */
	public Map<Integer, String> getFiltersAndIndex(ConfigureFilterDialog cfd){
		
		Map<Integer, String> filtersAndIndexMap = new HashMap<Integer, String>();
		if( null != cfd.getFilter() ){
			Map<String, SqlFilterItem> filterMap = cfd.getFilter().getFilterMap();
			// Columns are visited in the filter map's key iteration order, which also sets the
			// order of descriptions in filtersApplied.
			List columnNamesList = getKeysList(filterMap);
			List columnRelationList = cfd.getFilter().getColumnRelations();
			StringBuffer filters;
			for(int i = 0 ; i < columnNamesList.size() ; i++){
				filters = new StringBuffer();
				String columnName = (String) columnNamesList.get(i);
				int columnIndex = cfd.findColumnIndexWithName(columnName);
				Object object = filterMap.get(columnName);
				if( object instanceof SqlTextualFilter){
					filters = createTextualFilter(object, filters, cfd, columnIndex, columnName);
				}else if( object instanceof SqlNumericalFilter){
					filters = createNumericalFilter(object, filters, cfd, columnIndex, columnName);
				}
				
				// An earlier string for the same column index is folded into the new one, joined
				// by "|" when there are no column relations and by "&" otherwise. The map then
				// keeps one entry per column.
				if( null != filtersAndIndexMap.get(columnIndex) ) {
					if(null == columnRelationList || columnRelationList.isEmpty())
						filters.append("|" + filtersAndIndexMap.get(columnIndex));
					else
						filters.append("&" + filtersAndIndexMap.get(columnIndex));
					filtersAndIndexMap.remove(columnIndex);
				}
					
				filtersAndIndexMap.put(columnIndex, filters.toString());
			}
		}
		
	    return filtersAndIndexMap;
	}
	
	/**
	 * Builds the regex for a textual filter on one column and appends it to the given filters.
	 * 
	 * @param object the SqlTextualFilter
	 * @param filters the regex built so far
	 * @param cfd the dialog the filter was configured in
	 * @param columnIndex index of the filtered column
	 * @param columnName name of the filtered column
	 * @return the filters with the regex value for the column appended
	 */
	public StringBuffer createTextualFilter(Object object, StringBuffer filters, ConfigureFilterDialog cfd, int columnIndex, String columnName){
		StringBuffer regex = new StringBuffer(); 
		String typeOfFilter = (((SqlTextualFilter) object).getTypeOfFilter(columnName));

		List itemsList = ((SqlTextualFilter) object).getItems();
		String filterApplied=columnName;
		// For the equal type, the chosen items become quoted alternatives; items a and b are
		// shown as "col = a|b".
		if(typeOfFilter.equals(cfd.btnTextEqual.getText()) ){
			StringBuffer shownItems = new StringBuffer();
			for (int j= 0; j < itemsList.size();j++ ) {
				regex = appendFilter(Pattern.quote((String) itemsList.get(j)), regex);
				shownItems = appendFilter((String) itemsList.get(j), shownItems);
			}
			filterApplied=filterApplied+" = "+shownItems;
		}else if( typeOfFilter.equals(cfd.btnNot.getText())  ){
			//Get the TableModel in the selected Configure Filter Tab
			TableModel tableModel=cfd.getTableModel();
			int rowCount = tableModel.getRowCount();
			StringBuffer tempSelectedItems=new StringBuffer();
			
			//Loop through all rows. Then loop through all the selected in particular column and check if particular row in that column can be selected or not.
			for(int i=0; i < rowCount; i++ ){
				boolean result=true;
				//Take regex as a string variable which would populated with value of that particular row in that column, if that column is not selected.
				StringBuffer tempRegex=new StringBuffer();
				//Run this loop till the selection of the selected list is completed or the row cannot be selected at all.
				for (int j= 0; j < itemsList.size() && result;j++ ) {
					//get the value of the row of that column
					String selectedItem=(String)tableModel.getValueAt(i, columnIndex);
					//Check if the value of the row in the field is equal to the selected item
					if(!selectedItem.equals((String) itemsList.get(j))){
						//If its not, append it to the regex as usual.
						tempRegex=appendFilter(Pattern.quote(selectedItem), tempRegex);
					}
					else{
						//If it is, make temp regex null. So that this row cannot be added to the main regex.
						result=false;
						//When we come across the first selection, we only take one of the selection to display it in the applied filter. Else if condition ensures that the selection is not displayed again and again.
						if(tempSelectedItems.indexOf(selectedItem)==-1){
							if(tempSelectedItems.length()!=0){
								tempSelectedItems.append(" AND ");
							}
							//Append the selection to the String Buffer
							tempSelectedItems.append(selectedItem);
						}
						// Once one selected item equals this row's value, the row is dropped, and
						// result ends the inner loop. For example, with items a and b, a row "a"
						// is dropped, while a row "c" gives "c|c", since it is appended once per
						// item it differs from.
						tempRegex=null;
					}
				}
				//If this row is selectible, then append it to the main regex
				if(null!=tempRegex){
					regex = appendFilter(tempRegex.toString(), regex);
				}
			}
			filterApplied=filterApplied+" != "+tempSelectedItems.toString();
		}
		filtersApplied.add(filterApplied);
		StringBuffer newRegex = null;
		if( regex.length() == 0 ){
			// When no value qualified, the column gets a pattern that no cell matches.
			newRegex = appendFilter("(?!)", filters);
		}else{
			newRegex = appendFilter(regex.toString(), filters);
		}
		return newRegex;
	}
	
	
	/**
	 * Builds the regex for a numerical filter on one column and appends it to the given filters.
	 * 
	 * @param object the SqlNumericalFilter
	 * @param filters the regex built so far
	 * @param cfd the dialog the filter was configured in
	 * @param columnIndex index of the filtered column
	 * @param columnName name of the filtered column
	 * @return the filters with the regex value for the column appended
	 */
	public StringBuffer createNumericalFilter(Object object, StringBuffer filters, ConfigureFilterDialog cfd, int columnIndex, String columnName){
		StringBuffer regex = new StringBuffer(); 
		String typeOfFilter = (((SqlNumericalFilter) object).getTypeOfFilter(columnName));
		TableModel tableModel=cfd.getTableModel();
		int rowCount = tableModel.getRowCount();
		double actualValueTemp;
		String numericalValueString;
		double from =((SqlNumericalFilter) object).mFrom;
		double to =((SqlNumericalFilter) object).mTo;
		String filterApplied=columnName;
		
		// Between is inclusive at both ends and uses both mFrom and mTo. The less-than types use
		// only mTo; the others use only mFrom.
		if (typeOfFilter.equals(cfd.btnBetween.getText())) {
			filterApplied=filterApplied+" >= "+from+" AND "+" <= "+to;
			for(int i=0; i < rowCount; i++ ){
				actualValueTemp=0.0;
				numericalValueString=(String)tableModel.getValueAt(i, columnIndex);
				// Empty cells are skipped and never appear in the pattern.
				if(!"".equals(numericalValueString)){
					// Commas are removed only for parsing, so "1,234.5" compares as 1234.5 but
					// goes into the pattern with its comma. A cell that is not numeric text makes
					// parseDouble throw NumberFormatException.
					actualValueTemp=Double.parseDouble(numericalValueString.replace(",",""));
					if (actualValueTemp >= from && actualValueTemp <= to) {
						regex = appendFilter(Pattern.quote(numericalValueString), regex);
					}
				}
			}
		} else if (typeOfFilter.equals(cfd.btnEqual.getText())){
			filterApplied=filterApplied+" == "+from;
			for(int i=0; i < rowCount; i++ ){
				actualValueTemp=0.0;
				numericalValueString=(String)tableModel.getValueAt(i, columnIndex);
				if(!"".equals(numericalValueString)){
					actualValueTemp=Double.parseDouble(numericalValueString.replace(",",""));
					// This is exact double equality, so "2.50" matches a from of 2.5.
					if(actualValueTemp == from){
						regex = appendFilter(Pattern.quote(numericalValueString), regex);
					}
				}
			}
		} else if (typeOfFilter.equals(cfd.btnGreater.getText()))  {
			filterApplied=filterApplied+" > "+from;
			for(int i=0; i < rowCount; i++){
				actualValueTemp=0.0;
				numericalValueString=(String)tableModel.getValueAt(i, columnIndex);
				if(!"".equals(numericalValueString)){
					actualValueTemp=Double.parseDouble(numericalValueString.replace(",",""));
					if(actualValueTemp > from){
						regex = appendFilter(Pattern.quote(numericalValueString), regex);
					}
				}
			}
		} else if (typeOfFilter.equals(cfd.btnGreaterEqual.getText())) {
			filterApplied=filterApplied+" >= "+from;
			for(int i=0; i < rowCount; i++ ){
				actualValueTemp=0.0;
				numericalValueString=(String)tableModel.getValueAt(i, columnIndex);
				if(!"".equals(numericalValueString)){
					actualValueTemp=Double.parseDouble(numericalValueString.replace(",",""));
					if(actualValueTemp >= from){
						regex = appendFilter(Pattern.quote(numericalValueString), regex);
					}
				}
			}
		}else if (typeOfFilter.equals(cfd.btnLess.getText())) {
			filterApplied=filterApplied+" < "+to;
			for(int i=0; i < rowCount; i++ ){
				actualValueTemp=0.0;
				numericalValueString=(String)tableModel.getValueAt(i, columnIndex);
				if(!"".equals(numericalValueString)){
					actualValueTemp=Double.parseDouble(numericalValueString.replace(",",""));
					if(actualValueTemp < to){
						regex = appendFilter(Pattern.quote(numericalValueString), regex);
					}
				}
			}
		}else if (typeOfFilter.equals(cfd.btnLessEqual.getText())) {
			filterApplied=filterApplied+" <= "+to;
			for(int i=0; i < rowCount; i++ ){
				actualValueTemp=0.0;
				numericalValueString=(String)tableModel.getValueAt(i, columnIndex);
				if(!"".equals(numericalValueString)){
					actualValueTemp=Double.parseDouble(numericalValueString.replace(",",""));
					if(actualValueTemp <= to){
						regex = appendFilter(Pattern.quote(numericalValueString), regex);
					}
				}
			}
		}else if (typeOfFilter.equals(cfd.btnNotEqual.getText())) {
			filterApplied=filterApplied+" != "+from;
			for(int i=0; i < rowCount; i++){
				actualValueTemp=0.0;
				numericalValueString=(String)tableModel.getValueAt(i, columnIndex);
				if(!"".equals(numericalValueString)){
					actualValueTemp=Double.parseDouble(numericalValueString.replace(",",""));
					if(actualValueTemp != from){
						regex = appendFilter(Pattern.quote(numericalValueString), regex);
					}
				}
			}
		}
		filtersApplied.add(filterApplied);
		StringBuffer newRegex = null;
		if( regex.length() == 0 ){
			newRegex = appendFilter("(?!)", filters);
		}else{
			newRegex = appendFilter(regex.toString(), filters);
		}
		return newRegex;
	}
	
	/**
	 * Appends a value to the buffer as a regex alternative, separated by "|".
	 * 
	 * @param string the value to append
	 * @param sb the buffer to append to
	 * @return the same buffer
	 */
	public StringBuffer appendFilter(String string, StringBuffer sb){
		// A separator is written only between entries. For example, appending "b" to "a" gives
		// "a|b", and appending to an empty buffer gives just "b".
		if( sb.length() != 0 )
			sb.append("|");
		sb.append(string);
		return sb;
	}
	
	/**
	 * Creates the table which will be used for exporting
	 * 
	 * @param ttn
	 */
	public void updateTableForExport(TemplateTableTreeNode ttn){
		int cols=mSelectionTable.getColumnCount();
		int rows=mSelectionTable.getRowCount();
		String[][] data = new String[rows][cols];
		String[] tempHeader = new String[cols];
		
        // Headers are filled before the row loop, so they are set even when the filtered view
        // has no rows.
        for(int j=0;j<cols;j++){
            tempHeader[j] = mSelectionTable.getColumnName(j);
        }
        for(int i=0;i<rows;i++){
            for(int j=0;j<cols;j++){
                // Only rows that pass the current filters are visible here, so the snapshot holds
                // the filtered rows as strings.
                data[i][j]=(String)mSelectionTable.getValueAt(i,j);
            }
        }
        try {
        	JTable defaultJTable = new JTable(data, tempHeader);
        	ttn.setRenderableTableModel((AbstractTableModel) defaultJTable.getModel());
        } catch (java.lang.NullPointerException e) {
        	
        }
	}
	
	/**
	 * returns the list of keys from a map
	 * 
	 * @param aMap
	 * @return a list of keys
	 */
	public List getKeysList(Map aMap){
		Set columnNamesSet = aMap.keySet();
		Object[] columnNamesStringArray = columnNamesSet.toArray();
		// This is a copy of the keys in set iteration order, so later changes to the map do not
		// affect it.
		List columnNamesList = new ArrayList();
		for(Object i : columnNamesStringArray){
			columnNamesList.add(i);
		}
		return columnNamesList;
	}

	/* (non-Javadoc)
	 * @see com.pribelor.analyzer.sqlite.TableSelectionFactory#getTableSelection()
	 */
	public TableSelection getTableSelection()
	{
		TemplateTableSelection selection = new TemplateTableSelection( ttn.getTableModel(null) );
		mSelectionTable.populateLimits(selection);
		return selection;
	}
	
	public SelectionTable getSelectionTable() {
		return mSelectionTable;
	}
		
}
