package com.pribelor.analyzer.data;

/**
* The PageURLSummaryData class holds the name/value pair data for <code>Document</code>s
* for the PageURLSummary data object.
*/
public class PageURLSummaryData extends TitledNameValuePairsData {
	
	/**
	 * getType returns this value to identify page and URL summary data.
	 */
	public final static String DATATYPE = "PageURLSummary";

	/**
	 * Pair names for response times, which are in milliseconds as the names state.
	 */
	public static final String MIN_URL_TIME = "Minimum URL Response Time (ms)";
	public static final String MAX_URL_TIME = "Maximum URL Response Time (ms)";
	public static final String AVE_URL_TIME = "Average URL Response Time (ms)";
	public static final String MIN_PAGE_TIME = "Minimum Page Response Time (ms)";
	public static final String MAX_PAGE_TIME = "Maximum Page Response Time (ms)";
	public static final String AVE_PAGE_TIME = "Average Page Response Time (ms)";


	public String getType() { return DATATYPE; }


}
