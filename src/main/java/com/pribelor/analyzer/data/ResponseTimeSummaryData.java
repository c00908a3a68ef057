/*
 * Holds the response-time summary name-value pairs under the ResponseTimeSummary type. The six
 * keys give the minimum, maximum and average of the time to first data byte and of the estimated
 * server response time, all in milliseconds.
 */
package com.pribelor.analyzer.data;

/**
 * Stores the data from the response time summary in the <nvpairs> section
 * 
 */
public class ResponseTimeSummaryData extends TitledNameValuePairsData{

	public static final String DATATYPE = "ResponseTimeSummary";
	public static final String MIN_FIRST = "Minimum Time To First Data Byte (ms)";
	public static final String MAX_FIRST = "Maximum Time To First Data Byte (ms)";
	public static final String AVE_FIRST = "Average Time To First Data Byte (ms)";
	public static final String MIN_EST_TIME = "Minimum Estimated Server Response Time (ms)";
	public static final String MAX_EST_TIME = "Maximum Estimated Server Response Time (ms)";
	public static final String AVE_EST_TIME = "Average Estimated Server Response Time (ms)";

	public ResponseTimeSummaryData() {
		super();
	}

	public String getType() {
		return DATATYPE;
	}


}
