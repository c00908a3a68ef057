package com.pribelor.analyzer.sqlite;

import SQLite.TableResult;

import javax.swing.table.AbstractTableModel;

/**
 * Shows an SQLite TableResult in Swing. It can hide the first column named Id (case-insensitive)
 * while still using it for getIdForRow.
 */
public class TableResultTableModel extends AbstractTableModel {

	protected TableResult mTableResult = null;
	protected TableEntry mTableEntry = null;
	protected String mQuery = null;
	protected boolean mShowIDColumn = false;
	protected int mIDColumn = -1;
	protected String mHeaders[] = null;

	public TableResultTableModel(TableResult tr,
			QueryInterface qi,
			String query,
			boolean showIDColumn) {
		mTableResult = tr;

		if (qi instanceof TableEntry) {
			mTableEntry = (TableEntry) qi;
		}

		mQuery = query;
		mShowIDColumn = showIDColumn;
		// This must run after mTableResult is set, since the search reads its columns. A null
		// result means there is no ID column.
		mIDColumn = findIndexOfIdColumn();

		if (mTableResult != null) {
			mHeaders = mTableResult.column;
		}
	}

	public void setHeaders(String[] headers) {
		mHeaders = headers;
	}

	public TableEntry getTableEntry() {
		return mTableEntry;
	}

	public int getRowCount() {
		return mTableResult.nrows;
	}

	public int getColumnCount() {
		int ncolumns = mTableResult.ncolumns;

		if (!mShowIDColumn && hasIdColumn()) {
			--ncolumns;
		}

		return ncolumns;
	}

	/**
	 * Example: with Id at index 0 hidden, view column 0 reads result column 1 and view column 2
	 * reads column 3. Null cells show as "N/A".
	 */
	public Object getValueAt(int rowIndex, int colIndex) {

		// Use the offset column if ID column is not shown
		if (!mShowIDColumn && hasIdColumn() && colIndex >= mIDColumn) {
			colIndex++;
		}

		String row[] = (String[]) mTableResult.rows.get(rowIndex);
		String value = row[colIndex];

		if (value == null) {
			value = "N/A";
		}

		return value;
	}

	public String getColumnName(int col) {
		// Use the offset column if ID column is not shown
		if (!mShowIDColumn && hasIdColumn() && col >= mIDColumn) {
			col++;
		}

		String value = "Unknown";

		// Headers given through setHeaders may be shorter than the result. Missing names become
		// "Unknown" instead of throwing.
		if (mHeaders.length > col) {
			value = mHeaders[col];
		}

		return value;
	}

	/**
	 * Column name as represented in the table.
	 */
	public String getInternalColumnName(int col) {

		// Use the offset column if ID column is not shown
		if (!mShowIDColumn && hasIdColumn() && col >= mIDColumn) {
			col++;
		}

		return mTableResult.column[col];
	}

	/**
	 * The returned index is into the raw result columns, with no offset for a hidden ID column.
	 */
	public int getDescriptorColumn() {

		for (int idx = 0; idx < mTableResult.ncolumns; ++idx) {
			if (mTableResult.column[idx].equals("Descriptor")) {
				return idx;
			}
		}

		return -1;
	}

	public boolean hasIdColumn() {
		return mIDColumn != -1;
	}

	/**
	 * The offset of the ID column within the table
	 */
	protected int findIndexOfIdColumn() {

		if (mTableResult != null) {
			for (int idx = 0; idx < mTableResult.ncolumns; ++idx) {
				if (mTableResult.column[idx].equalsIgnoreCase("Id")) {
					return idx;
				}
			}
		}

		return -1;
	}

	/**
	 * Get the ID for a particular row
	 */
	public int getIdForRow(int rowIdx) {

		// Returns -1 when there is no ID column or the cell does not parse as an int.
		if (hasIdColumn()) {

			// Get the row
			String row[] = (String[]) mTableResult.rows.get(rowIdx);
			String id = row[mIDColumn];

			try {
				return Integer.parseInt(id);
			} catch (Exception exc) {
				// The value is not a valid ID
			}
		}

		return -1;
	}
}
