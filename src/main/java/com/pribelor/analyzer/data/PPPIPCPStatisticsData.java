/*
 * Spreadsheet data reporting the PPP IPCP statistics string as its type.
 */
package com.pribelor.analyzer.data;

public class PPPIPCPStatisticsData extends TitledSpreadsheetData {

	public static final String DATATYPE = "PPP IPCP Statistics";

	public String getType() { return DATATYPE; }
}
