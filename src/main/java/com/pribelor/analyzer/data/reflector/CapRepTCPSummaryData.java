/*
 * Holds the statistics of a TCP session summary as inherited titled name/value pairs and reports
 * its type as DATATYPE; the constants name the attempted, successful, unsuccessful and aborted
 * session totals.
 */
package com.pribelor.analyzer.data.reflector;

import com.pribelor.analyzer.data.TitledNameValuePairsData;

public class CapRepTCPSummaryData extends TitledNameValuePairsData {
	public static final String DATATYPE = "CapRepTCPSummary";
	public static final String TOTAL_ATTEMPTED = "Total Attempted Sessions";
	public static final String TOTAL_SUCCESSFUL = "Total Successful Sessions";
	public static final String TOTAL_UNSUCCESSFUL = "Total Unsuccessful Sessions";
	public static final String TOTAL_ABORTED = "Total Aborted Sessions";

	/**
	 * @see com.pribelor.analyzer.data.Data#getType()
	 */
	@Override
	public String getType() {
		return DATATYPE;
	}

}
