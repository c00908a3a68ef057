package com.pribelor.analyzer.panels.controls;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * A reordered view over a source model. mSortedRows maps each view row to a source row.
 */
public class SortingTableModel extends AbstractTableModel {
	
	/** The SortingTable that holds this object.    */
	protected SortingTable mTable    = null;
	/** The TableModel that contains the data       */
	protected AbstractTableModel mSourceModel = null;
	/** the table model that belongs to a linked table */
	protected SortingTableModel  mLinkedModel = null; 
	/** A list of the rows in the sorted order      */
	protected int mSortedRows[]         = null;
	
	/**
	 * constructor
	 *
	 * <br><br>
	 *
	 * @param model the AbstractTableModel that contains all the data
	 * @param linkedModel SortingTabelModel of a table that should be sorted, too
	 *                    when this table is sorted
	 *
	 */
	public SortingTableModel( AbstractTableModel model, SortingTableModel linkedModel ) {
		
		super();
		
		// save variables
		mSourceModel = model;
		// A linked model receives the same array reference whenever this model's order is set.
		mLinkedModel = linkedModel;
		
		// Create an array with increasing numbers: 0, 1, 2, 3, 4, ..., n-1
		initSortedRows();
	}
	
	/**
	 * get the table model
	 *
	 * <br><br>
	 *
	 * @return the instance of the table model
	 *
	 */
	public TableModel getSourceModel() {
		
		return mSourceModel;
	}
	
	/**
	 * 
	 * assign another table model (of a table that should be sorted when this
	 * table is sorted)
	 * <br><br>
	 *
	 * @param linkedModel
	 *
	 */
	public void setLinkedModel( SortingTableModel linkedModel ) {
		
		mLinkedModel = linkedModel;
	}
	
	/**
	 *
	 * broadcast this array (for cross sorting)
	 * to set the sorted rows in this model
	 * <br><br>
	 *
	 * @param sortedRows the rows in sorted order
	 *
	 */
	public void setSortedRows( int[] sortedRows ) {
		
		setSortedRowsInternal( sortedRows, true );
	}
	/**
	 *
	 * broadcast this array (for cross sorting)
	 * to set the sorted rows in this model
	 * <br><br>
	 *
	 * @param sortedRows the new rows
	 * @param informLinkedModel indicates if you want to pass the array on to the linked model
	 *                        use this parameter to avoid an endless loop of events
	 *
	 */
	public void setSortedRowsInternal( int[] sortedRows, boolean informLinkedModel ) {
		
		// set variable
		mSortedRows = sortedRows;
		
		if( informLinkedModel ) {
			
			// fire these changes to the linked model
			if( mLinkedModel != null ) {
				
				// Passing false stops the linked model from sending the order back, which would
				// recurse forever if the two models link each other.
				mLinkedModel.setSortedRowsInternal( sortedRows, false );
			}
		}
		
		fireTableSorted();
	}
	
	/**
	 * Initialize the array with all rows to be sorted.
	 */
	public void initSortedRows() {
		
		// The row count is read once here. If the source gains rows later, lookups past the old
		// length throw ArrayIndexOutOfBoundsException until the order is rebuilt.
		int rows = mSourceModel.getRowCount();
		
		mSortedRows = new int[rows];
		
		for (int i=0; i<rows; i++) {
			
			mSortedRows[i] = i;
		}
	}
	
	public int mapRow( int row ) {
		
		return mSortedRows[row];
	}
	
	/*******************************************************************
	 * *****************************************************************
	 * ****   Defined so that subclass may appropriately implement   ***
	 * ****   the superclass methods, which are abstract.            ***
	 * *****************************************************************
	 *******************************************************************/
	public int getRowCount() {
		
		return mSourceModel.getRowCount();
	}
	
	public int getColumnCount() {
		
		return mSourceModel.getColumnCount();
	}
	
	public String getColumnName(int column) {
		
		return mSourceModel.getColumnName(column);
	}
	
	public Class getColumnClass(int column) {
		
		return mSourceModel.getColumnClass(column);
	}
	
	public boolean isCellEditable(int row, int column) {
		
		// The view row must be below mSortedRows.length.
		row = mSortedRows[ row ];
		
		return mSourceModel.isCellEditable(row, column);
	}
	
	public Object getValueAt(int row, int column) {
		
		row = mSortedRows[ row ];
		
		return mSourceModel.getValueAt(row, column);
	}
	
	public void setValueAt(Object value, int row, int column) {
		
			row = mSortedRows[ row ];
		
		mSourceModel.setValueAt(value, row, column);
	}
	
	/*******************************************************************
	 * *****************************************************************
	 * ****  Defined so that subclass may appropriately implement    ***
	 * ****  the superclass methods, which are overridden here.      ***
	 * ****  Must be passed along to the real model.                 ***
	 * *****************************************************************
	 *******************************************************************/
	public void addTableModelListener(TableModelListener l) {
		
		// Listeners are kept on the source model. Table events reach them only through the
		// mSourceModel fire calls.
		mSourceModel.addTableModelListener(l);
	}
	
	public void removeTableModelListener(TableModelListener l) {
		
		mSourceModel.removeTableModelListener(l);
	}
	
	public void fireTableSorted() {
		
		// Listeners registered through addTableModelListener are reached by the source call, not
		// by this one.
		super.fireTableDataChanged();
		
		mSourceModel.fireTableDataChanged();
		
		if (mLinkedModel != null) {
			
			// The linked model's override also fires on its own source.
			mLinkedModel.fireTableDataChanged();
		}
	}
	
	
	public void fireTableDataChanged() {
		
		super.fireTableDataChanged();
		
		mSourceModel.fireTableDataChanged();
	}
	
	public void fireTableStructureChanged() {
		
		super.fireTableStructureChanged();
		
		mSourceModel.fireTableStructureChanged();
	}
}
