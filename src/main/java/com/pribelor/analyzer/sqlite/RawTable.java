package com.pribelor.analyzer.sqlite;

/**
 * RawTable
 *  <p>
 *    A JTable that displays an 2D array of strings.
 * 
 */
public class RawTable extends ResultTable
{
	/**
	* Create a query that would reference this cell.
	*/
	public String getQueryForCell(int row, int column, boolean isHeader)
	{
		String query = null;
		TableResultTableModel model = (TableResultTableModel)getModel();
		TableEntry tableEntry = model.getTableEntry();

		if (null == tableEntry)
		{
			return null;
		}

		// Column and table names are inserted as they stand. A header request gets no where
		// clause, so it selects the whole column.
		query = "select " + model.getColumnName(column) + " from " + tableEntry.getTableName();

		if (!isHeader)
		{
			// A row is keyed by its Id when the model has one, and otherwise by the value in model
			// column 0 of that row.
			if (model.hasIdColumn())
				query += " where Id=" + model.getIdForRow(row);
			else
				query += " where " + model.getColumnName(0) + "=" + sqlText(model.getValueAt(row, 0));
		}
		query += ";";
		return query;
	}

	public RawTable getSelectionTable()
	{
		return this;
	}
}
