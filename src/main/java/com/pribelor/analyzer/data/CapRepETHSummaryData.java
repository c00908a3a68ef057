/*
 * Gives titled name-value data the CapRepETHSummary type and the label strings, each starting with
 * "CapRepETH", for the attempted, successful and unsuccessful session totals.
 */
package com.pribelor.analyzer.data;

public class CapRepETHSummaryData extends TitledNameValuePairsData
{
	public static final String DATATYPE = "CapRepETHSummary";
	public static final String TOTAL_ATTEMPTED = "CapRepETH Total Attempted Sessions";
	public static final String TOTAL_SUCCESSFUL = "CapRepETH Total Successful Sessions";
	public static final String TOTAL_UNSUCCESSFUL = "CapRepETH Total Unsuccessful Sessions";

	public String getType()
	{
		return DATATYPE;
	}
}
