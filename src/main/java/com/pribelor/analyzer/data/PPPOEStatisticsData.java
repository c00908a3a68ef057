/*
 * Spreadsheet data reporting the PPPoE statistics string as its type.
 */
package com.pribelor.analyzer.data;

public class PPPOEStatisticsData extends TitledSpreadsheetData {

	public static final String DATATYPE = "PPPoE Statistics";

	public String getType() { return DATATYPE; }
}
