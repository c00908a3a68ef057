/*
 * Titled name/value pairs of TCP connection totals, rates and SYN/ACK times, with the type tag and
 * the exact pair names used to read them kept as constants.
 */
package com.pribelor.analyzer.data;

public class TCPSummaryData extends TitledNameValuePairsData
{
	public static final String DATATYPE = "TCPSummary";

	public static final String ATTEMPTED_CONNECTIONS = "Total Attempted TCP Connections";
	public static final String EST_CONNECTIONS = "Total Established TCP Connections";
	public static final String ATTEMPTED_CONNECTION_RATE = "Total Attempted TCP Connection Rate";
	public static final String EST_CONNECTION_RATE = "Total Established TCP Connection Rate";
	
	/**
	 * These three names carry the millisecond unit inside the label text.
	 */
	public static final String MIN_SYNACK = "Minimum Time To TCP SYN/ACK (ms)";
	public static final String MAX_SYNACK = "Maximum Time To TCP SYN/ACK (ms)";
	public static final String AVE_SYNACK = "Average Time To TCP SYN/ACK (ms)";

	public String getType()
	{
		return DATATYPE;
	}
}
