package com.pribelor.analyzer.panels.controls;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A JTable whose model must be a SortingTableModel, or the sort methods throw ClassCastException.
 * Header clicks cycle through none, ascending, descending, none.
 */
public class SortingTable extends JTable {
	
	

	/** Don't sort                          */
	public static final int SORT_NONE       = 0;
	/** Sort ascending                          */
	public static final int SORT_ASCENDING  = 1;
	/** Sort descending                          */
	public static final int SORT_DESCENDING = 2;
	
	
	/** Contain the table that is linked to this table  */
	protected JTable mLinkedTable = null;
	/** Sort type. Possible values: SORT_NONE, SORT_ASCENDING, SORT_DESCENDING. */
	protected int mSortType = SORT_NONE;
	/** Column to be sorted. <br>Possible values: -1, 0..n<br>  */
	protected int mSortingColumn = -1;
	
	/**
	 * Constructor.
	 * 
	 * @param addHeaderListener Whether clicks on the table header sort the table.
	 * @param linkedTable Table whose sorting column is reset when this table is sorted.
	 */
	public SortingTable(boolean addHeaderListener, JTable linkedTable) {
		
		mLinkedTable = linkedTable;
		
		if (addHeaderListener) {
			
			addMouseListenerToHeaderInTable();
			
		}
	}
	
	/**
	 * Get column to be sorted.<br>
	 * 
	 * @return -1, 0...n-1<br>
	 * <br>
	 * Remarks: <br>
	 * -1 = No column is sorted<br>
	 * 0...n-1 = The column is sorted.
	 * Equal to -1 means no column is sorted, Belongs to RANGE <0:n-1> means column is sorted.
	 */
	public int getSortingColumn() {
		
		return mSortingColumn;
	}
	
	/**
	 * Set column to be sorted.<br>
	 * 
	 * @param sortingColumn -1->No column is sorted, 0...n-1->The column is sorted.
	 * Equal to -1 means no column is sorted, Belongs to RANGE <0:n-1> means column is sorted.
	 * <br><br>
	 * Note:<br>
	 * This function doesn't do the sorting on the table.
	 */
	public void setSortingColumn(int sortingColumn) {
		
		mSortingColumn = sortingColumn;
		
		invalidate();
		repaint();
	}
	
	/**
	 * Get sort type 
	 * 
	 * @return SORT_NONE, SORT_ASCENDING or SORT_DESCENDING
	 */
	public int getSortType() {
		
		return mSortType;
	}
	
	/**
	 * Link another table to this table.<br>
	 * When this table is sorted, the sorting column of the linked table is reset.
	 * @param linkedTable Table whose sorting column is reset when this table is sorted.
	 * 
	 */
	public void setLinkedTable(JTable linkedTable) {
		
		mLinkedTable = linkedTable;
	}
	
	public void doUnsorted() { 
		
		SortingTableModel stm = (SortingTableModel) getModel();
		int rows = stm.getRowCount();
		int sortedRows[] = new int[rows];
		
		for (int i=0; i<rows; i++) {
			
			sortedRows[i] = i;
		}
		
		stm.setSortedRows(sortedRows);
	}
	
	public void doAscending(int column) { 
		
		List listSorting = buildSortingList(column);
		
		// Sub-rows, when present, are sorted within their parent and stay directly after it.
		Collections.sort( listSorting );
		
		Iterator iter = listSorting.iterator();
		
		while (iter.hasNext()) {    
			
			RowReference r = (RowReference)iter.next();
			
			if (r.getSubRows() != null) {
				
				Collections.sort(r.getSubRows());
			}
		}
		
		((SortingTableModel)getModel()).setSortedRows( parseSortingList(listSorting) );
	}
	
	public void doDescending(int column) { 
		
		List listSorting = buildSortingList(column);
		
		// Descending is the ascending order reversed, so ties also flip. For example, equal rows 0
		// and 1 come out as 0,1 ascending and 1,0 descending.
		Collections.sort( listSorting );
		Collections.reverse( listSorting );
		
		Iterator iter = listSorting.iterator();
		
		while (iter.hasNext()) {    
			
			RowReference r = (RowReference)iter.next();
			
			if (r.getSubRows() != null) {
				
				Collections.sort(r.getSubRows() );
				Collections.reverse(r.getSubRows() );
			}
		}
		
		((SortingTableModel)getModel()).setSortedRows( parseSortingList(listSorting) );
	}
	
	/**
	 * Flattens the list into view-to-source indices, each parent followed by its sub-rows. The
	 * list must hold exactly getRowCount() rows including sub-rows. More throws
	 * ArrayIndexOutOfBoundsException, and fewer leaves the trailing entries at 0.
	 */
	protected int[] parseSortingList(List list) { 
		
		int rows = ((SortingTableModel)getModel()).getRowCount();
		int sortedRows[] = new int[rows];
		
		Iterator iter = list.iterator();
		int index = 0;
		
		while (iter.hasNext()) {    
			
			RowReference r = (RowReference)iter.next();
			
			sortedRows[index++] = r.getRow();
			
			if (r.getSubRows() != null) {
				
				Iterator iter2 = r.getSubRows().iterator();
				
				while (iter2.hasNext()) {    
					
					RowReference r2 = (RowReference)iter2.next();
					
					sortedRows[index++] = r2.getRow();
				}
			}
		}
		
		return sortedRows;
	}

	/*
	 * Build the list of RowReference objects for the given column.
	 */
	protected List buildSortingList(int column) { 
		
		// Values are read from the source model by unmapped row index, so the result does not
		// depend on the current order.
		TableModel			model = ((SortingTableModel)getModel()).getSourceModel();
		int					rows = model.getRowCount();
		RowReference		rowreference;
		List				list = new ArrayList();
		
		for (int i=0; i<rows; i++) {
			
			rowreference = new RowReference(i, model.getValueAt(i,column));
			
			list.add(rowreference);
		}
		
		return list;
	}
	
	/**
	 * <code>MouseAdapter</code> to sort the table if the user clicks on
	 * the table header.
	 */
	public void addMouseListenerToHeaderInTable() {
		
		setColumnSelectionAllowed(false);
		
		MouseAdapter listMouseListener = new MouseAdapter() {
			
			public void mouseClicked(MouseEvent e) {
				
				TableColumnModel columnModel = getColumnModel();
				int currentColumn = 0;
				currentColumn = columnModel.getColumnIndexAtX(e.getX());
				// Converting to the model index keeps sorting correct after columns are dragged. A
				// click outside any column gives -1, which the conversion passes through
				// unchanged.
				currentColumn = convertColumnIndexToModel(currentColumn);
				
				if( currentColumn != -1 ){
					
					setSortingColumn( currentColumn );
					
					// The linked table's indicator is cleared only when it is itself a
					// SortingTable.
					if (mLinkedTable != null) {
						
						if (mLinkedTable instanceof SortingTable) {
							
							((SortingTable)mLinkedTable).setSortingColumn( -1 );
						}
					}
					
					// mSortType is one state shared by all columns. After sorting column 0
					// ascending, a click on column 1 sorts it descending rather than restarting.
					if (mSortType == SORT_NONE) {
						
						mSortType = SORT_ASCENDING;
						doAscending( currentColumn );
						
					} else if (mSortType == SORT_ASCENDING) {
						
						mSortType = SORT_DESCENDING;
						doDescending( currentColumn );
						
					} else {
						
						mSortType = SORT_NONE;
						doUnsorted();
					}
				}
			}
		};
		
		JTableHeader listHeader = getTableHeader();
		listHeader.addMouseListener( listMouseListener );
	} // End SortingTable::addMouseListenerToHeaderInTable()
	
	
	
	/**
	 * Contains a row number and a value.
	 */
	public class RowReference implements Comparable {
		
		/** Number of the row. */
		protected int mRow     = -1;
		
		/** Value at these row. */
		protected Object mValue   = null;
		
		/** List of RowReference objects. */
		protected List mSubRows = null;
		
		/**
		 * Constructor
		 * @param row Row number.
		 * @param value Value at this row.
		 */
		public RowReference(int row, Object value) {
			
			mRow     = row;
			mValue   = value;
		}
		
		public void addSubRow(RowReference r) {
			
			if (mSubRows == null) {
				
				mSubRows = new ArrayList();
			}
			
			mSubRows.add(r);
		}
		
		public List getSubRows() {
			
			return mSubRows;
		}
		
		/**
		 * Get row number
		 * @return Row number
		 */
		public int getRow() {
			
			return mRow;
		}
		
		/**
		 * Get value.
		 * @return Return value.
		 */
		public Object getValue() {
			
			return mValue;
		}
		
		/**
		 * Compare this row with another row.
		 * @param obj The row that should compared with this row.
		 * If this rows value is higher than the value of the
		 * other object, then this row is greater than the other row.
		 * @return 1: This value is higher than the value of the other object<br>
		 * 0: This value is equal to the value of the other object<br>
		 * -1: This value is lower than the value of the other object.
		 */
		public int compareTo(Object obj) {
			
			// Two Numbers compare as doubles: Integer 10 against Double 9.5 gives a diff of 0.5
			// and returns 1. Other values compare by toString, so "10" sorts before "9". Null
			// sorts before any non-null value.
			Object objValue = ((RowReference)obj).mValue;
			
			if( (mValue instanceof Number) && (objValue instanceof Number) ) {
				
				double diff = ((Number)mValue).doubleValue() - ((Number)objValue).doubleValue();
				
				if (diff < 0) return -1;
				
				if (diff > 0) return  1;
				
				return 0;
				
			} 
			
			if (   (mValue != null)
					&& (objValue != null) ) {
				
				return mValue.toString().compareTo(objValue.toString());
			}
			
			if (mValue != null) {
				
				/*
				 * objValue is null
				 */
				return 1;
				
			} else {
				
				return (objValue == null) ? 0 : -1;
			}
		}
	}
}
