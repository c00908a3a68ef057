/*
 * Marks a protocol summary as RAW: getType gives its type tag and getProtocol hands out the single
 * shared RawTestProtocol holding the RAW column names.
 */
package com.pribelor.analyzer.data.raw;

import com.pribelor.analyzer.data.ProtocolSummaryData;
import com.pribelor.analyzer.data.TestProtocol;

public class RawResultsSummaryData  extends ProtocolSummaryData {
	
	// Data
    public static final String DATATYPE = "RawResultsSummary";
	
	//---------------------------------------------------------------------

	// Constructor
	public RawResultsSummaryData() 
	{
	}
	
	//---------------------------------------------------------------------
	
	@Override
	public String getType() {
		return DATATYPE;
	}

	//---------------------------------------------------------------------

    public TestProtocol getProtocol() {
    	
    	// Every call yields the same RawTestProtocol object.
    	return RawTestProtocol.getInstance();
    }
    
}
