/*
 * Gives titled name-value data the CapRepUDPSummary type and the label strings, each starting with
 * "CapRepUDP", for the attempted, successful and unsuccessful session totals.
 */
package com.pribelor.analyzer.data;

public class CapRepUDPSummaryData extends TitledNameValuePairsData
{
	public static final String DATATYPE = "CapRepUDPSummary";
	public static final String TOTAL_ATTEMPTED = "CapRepUDP Total Attempted Sessions";
	public static final String TOTAL_SUCCESSFUL = "CapRepUDP Total Successful Sessions";
	public static final String TOTAL_UNSUCCESSFUL = "CapRepUDP Total Unsuccessful Sessions";

	public String getType()
	{
		return DATATYPE;
	}
}
