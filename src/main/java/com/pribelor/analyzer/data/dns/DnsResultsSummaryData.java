/*
 * Marks a protocol summary as DNS: getType gives its type tag and getProtocol hands out the single
 * shared DnsTestProtocol holding the DNS column names.
 */
package com.pribelor.analyzer.data.dns;

import com.pribelor.analyzer.data.ProtocolSummaryData;
import com.pribelor.analyzer.data.TestProtocol;

public class DnsResultsSummaryData  extends ProtocolSummaryData {
	
	// Data
    public static final String DATATYPE = "DnsResultsSummary";
	
	//---------------------------------------------------------------------

	// Constructor
	public DnsResultsSummaryData() 
	{
	}
	
	//---------------------------------------------------------------------
	
	@Override
	public String getType() {
		return DATATYPE;
	}

	//---------------------------------------------------------------------

    public TestProtocol getProtocol() {
    	
    	// Every call yields the same DnsTestProtocol object.
    	return DnsTestProtocol.getInstance();
    }
    
}
