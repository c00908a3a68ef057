/*
 * Name/value-pair data whose type is the MM4Summary string, with constants naming the MM4 counters
 * it can be queried for by name.
 */
package com.pribelor.analyzer.data;

/**
* The MM4SummaryData class holds the name/value pair data for <code>Document</code>s
* for the MM4Summary data object.
*/
public class MM4SummaryData extends TitledNameValuePairsData {

	/**
	 * Returned by getType, so every instance reports this same type string.
	 */
	public final static String DATATYPE = "MM4Summary";

	/**
	 * Session counters follow a total, successful, unsuccessful and aborted pattern, which the
	 * forward-transaction names below repeat.
	 */
	public static final String TOTAL_ATTEMPTED = "MM4 Total Attempted Sessions";
	public static final String TOTAL_SUCCESSFUL = "MM4 Total Successful Sessions";
	public static final String TOTAL_UNSUCCESSFUL = "MM4 Total Unsuccessful Sessions";
	public static final String TOTAL_ABORTED = "MM4 Total Aborted Sessions";
	public static final String TOTAL_FWD_TRANS = "MM4 Total Attempted Forward Transactions";
	public static final String TOTAL_FWD_TRANS_SUCCESSFUL = "MM4 Total Successful Forward Transactions";
	public static final String TOTAL_FWD_TRANS_UNSUCCESSFUL = "MM4 Total Unsuccessful Forward Transactions";
	public static final String TOTAL_FWD_TRANS_ABORTED = "MM4 Total Aborted Forward Transactions";
	/**
	 * Delivery-report and read-reply constants each pair a requests-received name with a
	 * responses-sent name.
	 */
	public static final String TOTAL_DLVRY_RPRT_RQST_RCVD = "MM4 Total Delivery Report Requests Received";
	public static final String TOTAL_DLVRY_RPRT_RQST_SENT = "MM4 Total Delivery Report Responses Sent";
	public static final String TOTAL_READ_RPLY_RQST_RCVD = "MM4 Total Read Reply Report Requests Received";
	public static final String TOTAL_READ_RPLY_RQST_SENT = "MM4 Total Read Reply Report Responses Sent";


	public String getType() { return DATATYPE; }


}
