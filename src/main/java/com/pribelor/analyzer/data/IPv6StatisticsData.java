/*
 * Tags a titled spreadsheet of IPv6 statistics with its type string.
 */
package com.pribelor.analyzer.data;

public class IPv6StatisticsData extends TitledSpreadsheetData
{
	public static final String DATATYPE = "IPv6 Statistics";


	public String getType()
	{
		return DATATYPE;
	}
}
