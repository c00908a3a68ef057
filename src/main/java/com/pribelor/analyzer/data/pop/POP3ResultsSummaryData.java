/*
 * Marks a protocol summary as POP3: getType gives its type tag and getProtocol hands out the
 * single shared POP3TestProtocol holding the POP3 column names.
 */
package com.pribelor.analyzer.data.pop;

import com.pribelor.analyzer.data.ProtocolSummaryData;
import com.pribelor.analyzer.data.TestProtocol;

public class POP3ResultsSummaryData  extends ProtocolSummaryData {
	
	// Data
    public static final String DATATYPE = "POP3ResultsSummary";
	
	//---------------------------------------------------------------------

	// Constructor
	public POP3ResultsSummaryData() 
	{
	}
	
	//---------------------------------------------------------------------
	
	@Override
	public String getType() {
		return DATATYPE;
	}

	//---------------------------------------------------------------------

    public TestProtocol getProtocol() {
    	
    	// Every call yields the same POP3TestProtocol object.
    	return POP3TestProtocol.getInstance();
    }
    
}
