/*
 * Marks inherited titled name/value pairs as Ethernet driver statistics through the type string it
 * returns.
 */
package com.pribelor.analyzer.data.reflector;

import com.pribelor.analyzer.data.TitledNameValuePairsData;

public class EthernetDriverStatsData extends TitledNameValuePairsData {

	public static final String DATATYPE = "EthernetDriverStatsData";
	
	@Override
	public String getType() {
		return DATATYPE;
	}

}
