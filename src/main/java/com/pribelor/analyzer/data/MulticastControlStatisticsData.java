/*
 * Spreadsheet data reporting the multicast control statistics string as its type.
 */
package com.pribelor.analyzer.data;

public class MulticastControlStatisticsData extends TitledSpreadsheetData {

	public final static String DATATYPE = "Mcast Control Statistics";

	public String getType() { return DATATYPE; }

}
