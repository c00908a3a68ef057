/*
 * Holds SIP summary name-value pairs under the SipSummary type. The keys are total attempted,
 * successful and unsuccessful sessions and RTP packets sent and received.
 */
package com.pribelor.analyzer.data;

public class SipSummaryData extends TitledNameValuePairsData{

	public static final String DATATYPE = "SipSummary";
	
	public static final String TOTAL_ATTEMPTED = "Sip Total Attempted Sessions";
	public static final String TOTAL_SUCCESSFUL = "Sip Total Successful Sessions";
	public static final String TOTAL_UNSUCCESSFUL = "Sip Total Unsuccessful Sessions";
	public static final String TOTAL_RTP_PACKETS_SENT = "Sip Total RTP Packets Sent";
	public static final String TOTAL_RTP_PACKETS_RECEIVED = "Sip Total RTP Packets RECEIVED";	
	
	public String getType() {
		return DATATYPE;
	}
}
