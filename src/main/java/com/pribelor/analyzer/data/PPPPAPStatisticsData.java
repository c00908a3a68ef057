/*
 * Spreadsheet data reporting the PPP PAP statistics string as its type.
 */
package com.pribelor.analyzer.data;

public class PPPPAPStatisticsData extends TitledSpreadsheetData {

	public static final String DATATYPE = "PPP PAP Statistics";

	public String getType() { return DATATYPE; }
}
