/*
 * Spreadsheet data reporting the PPP CHAP statistics string as its type.
 */
package com.pribelor.analyzer.data;

public class PPPCHAPStatisticsData extends TitledSpreadsheetData {

	public static final String DATATYPE = "PPP CHAP Statistics";

	public String getType() { return DATATYPE; }
}
