package com.pribelor.analyzer.template;

/**
 * 
 * Base class of the CSV row types.
 * 
 *
 */
public class CSVRowData
{
	/**
	 * Creates a new CSVRowData instance
	 */
	public CSVRowData()
	{
	}
}
