/*
 * Name/value-pair data with constants for description, protocol and start-delay entries;
 * getDescription looks up the Description value.
 */
package com.pribelor.analyzer.data;

public class NameData extends TitledNameValuePairsData {

	public static final String DESCRIPTION_NAME = "Description";
	public static final String PROTOCOL_PARTIAL_NAME = "Protocol";
	public static final String START_TEST_DELAY_NAME = "Start Test Delay";


	public NameData() {
    }


	public String getDescription() {
		return getValueForName(DESCRIPTION_NAME);
	}


}
