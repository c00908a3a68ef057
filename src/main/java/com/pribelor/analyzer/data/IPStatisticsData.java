/*
 * Tags a titled spreadsheet of IP statistics with its type string.
 */
package com.pribelor.analyzer.data;

public class IPStatisticsData extends TitledSpreadsheetData
{
	public static final String DATATYPE = "ip Statistics";

	public String getType()
	{
		return DATATYPE;
	}
}
