package com.pribelor.analyzer.template;

/**
 * 
 * Used by a CSVRowData instance to manage the value associated with a named
 * column of the CSV rowset. Provides the associated column name, plus the value
 * in addition to a means to support columns that are associated with statistic
 * values versus just printing static text into each row.
 *
 */
public class CSVColumnData
{
	/** the String value of this CSV column. Column value can be static text or a
	 *  statistic name. As such, value should not be a Number. */
	protected transient String mValue = null;
	
	/** Holds the statistic for this CSV column (if it uses one) */
	protected transient BaseData mBaseData = null;
	
	/**
	 * Creates a new CSVColumnData instance. Stats associated with this column may be
	 * static text or statistics.
	 * 
	 * @param value the String value associated with this column, which can be null
	 *        if static values are used.
	 * @param bd a statistic associated with this column
	 */
	public CSVColumnData(String value, BaseData bd)
	{
		mValue = value;
		mBaseData = bd;
	}
	
	/**
	 * Returns the value associated with this column of a CSV rowset.
	 * 
	 * @return this row's column value or null if not set. Will be set when any
	 *         column requires a value to be printed
	 */
	public String getValue()
	{
		return mValue;
	}
	
	/**
	 * Returns the statistic associated with this column. This method can be used
	 * in an instanceof in order to check if the statistic is a scalar or a vector
	 * when such support is needed.
	 * 
	 * @return a statistic associated with this column of data, which is to be
	 *         rendered eventually as a CSV column of data.
	 */
	public Object getStatistics()
	{
		return mBaseData;
	}
	
	/**
	 * Returns this column's header name. Must be provided in order to accurately
	 * render the locations of all the values in a row of CSV data.
	 * 
	 * @return the name of this column or an empty String if no name is associated.
	 */
	public String getColumnName()
	{
		String columnName = "";
		
		// The name comes from the statistic, not from mValue. Without a statistic the column name
		// is "".
		if (mBaseData != null)
		{
			columnName = mBaseData.mName;
		}
		
		return columnName;
	}
	
	/**
	 * Returns the CSV output at the specified index. Only a statistic holding a
	 * vector of double values produces output; otherwise an empty String is returned.
	 * 
	 * @param index the location in the list of items associated with the statistic
	 *        associated with this column. Passing an index greater than zero assumes
	 *        the associated statistic contains a vector of values.
	 * @return the output at the specified index.
	 */
	public String getOutputAtIndex(int index)
	{
		String output = "";
		
		// Only double[] values render. Scalars, strings, lists and a missing statistic give "". An
		// index at or past the end also gives "", e.g. index 3 with three values. A negative index
		// throws ArrayIndexOutOfBoundsException.
		if (mBaseData != null && mBaseData.getValueObject() instanceof double[])
		{
			double[] values = (double[])mBaseData.getValueObject();
			
			if (index < values.length)
			{
				// full double output, no integer/floating point formatting
				output = Double.toString(values[index]);
			}
		}
		
		return output;
	}
	
	/**
	 * Indicates whether a column has a vector statistic that has a next index.
	 * 
	 * @param index an index to examine for the next value
	 * 
	 * @return true if index + 1 is a valid index
	 */
	public boolean hasNextIndex(int index)
	{
		// Tests index + 1, so with three values index 1 returns true and index 2 returns false.
		index++;
		
		if (mBaseData != null && mBaseData.getValueObject() instanceof double[])
		{
			double[] values = (double[])mBaseData.getValueObject();
			
			if (index < values.length)
			{
				return true;
			}
		}
		
		return false;
	}
}
