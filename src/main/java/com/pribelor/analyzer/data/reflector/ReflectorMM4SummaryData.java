/*
 * Holds an MM4 summary as titled name/value pairs and reports its type as DATATYPE. The constants
 * name session totals, totals for two kinds of report transaction, and forward-request counts.
 * This class adds no logic beyond its type.
 */
package com.pribelor.analyzer.data.reflector;

import com.pribelor.analyzer.data.TitledNameValuePairsData;

public class ReflectorMM4SummaryData extends TitledNameValuePairsData {
	public static final String DATATYPE = "MM4Summary";
	public static final String TOTAL_ATTEMPTED = "Total Attempted Sessions";
	public static final String TOTAL_SUCCESSFUL = "Total Successful Sessions";
	public static final String TOTAL_UNSUCCESSFUL = "Total Unsuccessful Sessions";
	public static final String TOTAL_ABORTED = "Total Aborted Sessions";

	/**
	 * Delivery report transactions get their own attempted, successful, unsuccessful and aborted
	 * totals, kept apart from the session totals above.
	 */
	public static final String TOTAL_ATMPTD_DLVRY_RPRT_TXN = "Total Attempted Delivery Report Transactions";
	public static final String TOTAL_SCCSFL_DLVRY_RPRT_TXN = "Total Successful Delivery Report Transactions";
	public static final String TOTAL_UNSCSFL_DLVRY_RPRT_TXN = "Total Unsuccessful Delivery Report Transactions";
	public static final String TOTAL_ABORTED_DLVRY_RPRT_TXN = "Total Aborted Delivery Report Transactions";

	/**
	 * Read reply report transactions follow the same four-way split as delivery reports.
	 */
	public static final String TOTAL_ATMPTD_RDRPLY_RPRT_TXN = "Total Attempted Read Reply Report Transactions";
	public static final String TOTAL_SCCSFL_RDRPLY_RPRT_TXN = "Total Successful Read Reply Report Transactions";
	public static final String TOTAL_UNSCSFL_RDRPLY_RPRT_TXN = "Total Unsuccessful Read Reply Report Transactions";
	public static final String TOTAL_ABORTED_RDRPLY_RPRT_TXN = "Total Aborted Read Reply Report Transactions";

	/**
	 * Forward requests are counted separately as received and as sent.
	 */
	public static final String TOTAL_FORWARD_REQUESTS_RCVD= "Total Forward Requests Received";
	public static final String TOTAL_FORWARD_REQUESTS_SENT= "Total Forward Requests Sent";
	
	/**
	 * @see com.pribelor.analyzer.data.Data#getType()
	 */
	@Override
	public String getType() {
		return DATATYPE;
	}

}
