/*
 * Gives titled name-value data the CapRepTCPSummary type and the label strings, each starting with
 * "CapRepTCP", for the attempted, successful, unsuccessful and aborted session totals; TCP is the
 * one with an aborted label.
 */
package com.pribelor.analyzer.data;

public class CapRepTCPSummaryData extends TitledNameValuePairsData
{
	public static final String DATATYPE = "CapRepTCPSummary";
	public static final String TOTAL_ATTEMPTED = "CapRepTCP Total Attempted Sessions";
	public static final String TOTAL_SUCCESSFUL = "CapRepTCP Total Successful Sessions";
	public static final String TOTAL_UNSUCCESSFUL = "CapRepTCP Total Unsuccessful Sessions";
	public static final String TOTAL_ABORTED = "CapRepTCP Total Aborted Sessions";

	public String getType()
	{
		return DATATYPE;
	}
}
