/*
 * Holds a UDP session summary as inherited titled name/value pairs and reports its type as
 * DATATYPE; the constants name its attempted, successful and unsuccessful session totals.
 */
package com.pribelor.analyzer.data.reflector;

import com.pribelor.analyzer.data.TitledNameValuePairsData;

public class CapRepUDPSummaryData extends TitledNameValuePairsData {
	public static final String DATATYPE = "CapRepUDPSummary";
	public static final String TOTAL_ATTEMPTED = "Total Attempted Sessions";
	public static final String TOTAL_SUCCESSFUL = "Total Successful Sessions";
	public static final String TOTAL_UNSUCCESSFUL = "Total Unsuccessful Sessions";

	/**
	 * @see com.pribelor.analyzer.data.Data#getType()
	 */
	@Override
	public String getType() {
		return DATATYPE;
	}

}
