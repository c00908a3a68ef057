/*
 * Holds reflector UDP packet counts in each direction as titled name/value pairs, with DATATYPE as
 * its reported type.
 */
package com.pribelor.analyzer.data.reflector;

import com.pribelor.analyzer.data.TitledNameValuePairsData;

public class ReflectorUDPSummaryData extends TitledNameValuePairsData {
	public static final String DATATYPE = "ReflectorUDPSummary";
	public static final String PKTS_RECEIVED = "Packets Received";
	public static final String PKTS_TRANSMITED = "Packets Transmitted";

	/**
	 * @see com.pribelor.analyzer.data.Data#getType()
	 */
	@Override
	public String getType() {
		return DATATYPE;
	}

	
}
