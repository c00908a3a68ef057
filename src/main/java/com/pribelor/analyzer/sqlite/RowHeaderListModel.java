package com.pribelor.analyzer.sqlite;

import javax.swing.AbstractListModel;
import javax.swing.table.TableModel;

/**
 * Contains the data of a Row Header.
 */
public class RowHeaderListModel extends AbstractListModel
{
	/**
	* mTableModel
	* 	<p>
	*    Original table model which contains the data.
	*/
	protected TableModel mTableModel = null;

	/**
	* RowHeaderListModel
	* 	<p>
	*     Create a list model over the given table model.
	*/
	public RowHeaderListModel(TableModel model)
	{
		this.mTableModel = model;
	}

	/**
	* getSize
	* 	<p>
	*    How many rows we need.
	*/
	public int getSize()
	{
		// Size and values are read from the table model on each call, and no copy is kept.
		return mTableModel.getRowCount();
	}

	/**
	 * getElementAt
	 * 	<p>
	 *    Get the first-column value of the given row.
	 */
	public Object getElementAt(int index)
	{
		// The row header shows model column 0 of each row.
		return mTableModel.getValueAt(index, 0);
	}
}
