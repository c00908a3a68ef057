package com.pribelor.analyzer.template;

import java.util.ArrayList;
import java.util.List;

/**
 * A CSV row made of columns, each optionally associated with a statistic.
 * 
 *
 */
public class CSVRowWithColumns extends CSVRowData
{
	/** the list of columns to be rendered for this row. Usually is one column set per statistic and
	 *  provides one row of data for the file. If another interpretation is desired, have to be a little
	 *  careful about the number of columns. */
	protected transient List mColumns = new ArrayList();
	
	/**
	 * Creates a new instance of the CSVRowWithColumns class
	 */
	public CSVRowWithColumns(){super();}
	
	/**
	 * Returns this row's list of CSVColumnData instances. Columns can be static or can 
	 * be associated with statistics (scalar or vector based).
	 * 
	 * @return a List of CSVColumnData instances.
	 */
	public List getColumns()
	{
		// Returns the live list. Column order is the order of the addColumn calls.
		return mColumns;
	}
	
	/**
	 * Adds a column to this row's list of columns. As such, a column can contain
	 * static text or a statistic name or value.
	 * 
	 * @param value the column value, which can be static text or the name of a statistic
	 * @param bd the statistic to be associated with this column of data. Can be null.
	 */
	public void addColumn(String value, BaseData bd)
	{
		// A null bd is allowed. Such a column has an empty name and renders "" at every index.
		CSVColumnData columnData = new CSVColumnData(value, bd);
		
		// append new column to current set of columns
		mColumns.add(columnData);
	}
}
