/*
 * Titled name/value-pair data tagged as the RADIUS statistics totals; getType returns that string,
 * spaces included, as its type.
 */
package com.pribelor.analyzer.data.radius;

import com.pribelor.analyzer.data.TitledNameValuePairsData;

public class RadiusStatisticsData  extends TitledNameValuePairsData {
	
	// Data
    public static final String DATATYPE = "RADIUS Statistics Totals";
	
	//---------------------------------------------------------------------

	// Constructor
	public RadiusStatisticsData() 
	{
	}
	
	//---------------------------------------------------------------------
	
	@Override
	public String getType() {
		return DATATYPE;
	}

}
