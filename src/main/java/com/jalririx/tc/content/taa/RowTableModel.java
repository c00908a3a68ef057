package com.jalririx.tc.content.taa;

import javax.swing.table.TableModel;

/**
 * Extends a Swing TableModel so callers can look up the item behind a row.
 */
public interface RowTableModel extends TableModel {

	/**
	 * Returns the object in the table at the given row index.
	 */
	Object getItemForRow(int iiRow);


}  // RowTableModel
