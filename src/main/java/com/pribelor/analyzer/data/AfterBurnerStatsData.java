/*
 * Gives inherited titled spreadsheet data its own type string, AfterBurnerStatsData.
 */
package com.pribelor.analyzer.data;

public class AfterBurnerStatsData extends TitledSpreadsheetData
{
	public static final String DATATYPE = "AfterBurnerStatsData";

	public String getType()
	{
		return DATATYPE;
	}
}
