/*
 * Spreadsheet data reporting the PPP LCP statistics string as its type.
 */
package com.pribelor.analyzer.data;

public class PPPLCPStatisticsData extends TitledSpreadsheetData {

	public static final String DATATYPE = "PPP LCP Statistics";

	public String getType() { return DATATYPE; }
}
