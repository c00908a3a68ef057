/*
 * Holds a SIP summary as titled name/value pairs and reports its type as DATATYPE. The constants
 * name session totals and RTP packet counts.
 */
package com.pribelor.analyzer.data.reflector;

import com.pribelor.analyzer.data.TitledNameValuePairsData;

public class ReflectorSipSummaryData extends TitledNameValuePairsData {
	public static final String DATATYPE = "SipSummary";
	public static final String TOTAL_ATTEMPTED = "Total Attempted Sessions";
	public static final String TOTAL_SUCCESSFUL = "Total Successful Sessions";
	public static final String TOTAL_UNSUCCESSFUL = "Total Unsuccessful Sessions";
	/**
	 * RTP packet totals are kept separately for each direction.
	 */
	public static final String TOTAL_RTP_PACKETS_SENT = "Total RTP Packets Sent";
	public static final String TOTAL_RTP_PACKETS_RECEIVED = "Total RTP Packets RECEIVED";


	/**
	 * @see com.pribelor.analyzer.data.Data#getType()
	 */
	@Override
	public String getType() {
		return DATATYPE;
	}

}
