/*
 * Titled spreadsheet data tagged as the RADIUS/EAP protocol statistics totals; getType returns
 * that title-like string, spaces and slash included, as its type.
 */
package com.pribelor.analyzer.data.radius;

import com.pribelor.analyzer.data.TitledSpreadsheetData;

public class RadiusEapStatisticsData  extends TitledSpreadsheetData {
	
	// Data
    public static final String DATATYPE = "RADIUS/EAP Protocol Statistics Totals";
	//---------------------------------------------------------------------

	// Constructor
	public RadiusEapStatisticsData() 
	{
	}
	
	//---------------------------------------------------------------------
	
	@Override
	public String getType() {
		return DATATYPE;
	}

}
