package com.pribelor.analyzer.data;

/**
* The NDPStatisticsData class holds the NDP statistics name/value pair data for <code>Document</code>.
*/
public class NDPStatisticsData extends TitledNameValuePairsData {

	/**
	 * getType returns this value to identify NDP statistics data.
	 */
	public final static String DATATYPE = "NDP Statistics";

	/**
	 * Pair names for NDP discard counters and for invalid MTU router advertisements.
	 */
	public static final String DAD_PKTS_DISCARDED = "DAD packets discarded";
	public static final String NBR_RSP_DISCARDED = "Neighbor responses discarded";
	public static final String NBR_SLICT_DISCARDED	= "Neighbor solicitations discarded";
	public static final String INV_RTR_ADV = "Router advertisements with invalid MTU";


	public String getType() { return DATATYPE; }
	
}
