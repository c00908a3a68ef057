/*
 * Tags a titled spreadsheet of ICMPv6 statistics with its type string.
 */
package com.pribelor.analyzer.data;

public class ICMPv6StatisticsData extends TitledSpreadsheetData
{
	public static final String DATATYPE = "ICMPv6 Statistics";

	public String getType()
	{
		return DATATYPE;
	}
}
