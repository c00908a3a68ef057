/*
 * Tags a titled spreadsheet of IGMP statistics with its type string.
 */
package com.pribelor.analyzer.data;

public class IgmpStatisticsData extends TitledSpreadsheetData
{
	public static final String DATATYPE = "Igmp Statistics";

	public String getType()
	{
		return DATATYPE;
	}
}
