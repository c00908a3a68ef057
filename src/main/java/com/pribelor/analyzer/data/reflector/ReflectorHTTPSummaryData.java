/*
 * Represents an HTTP summary as a protocol summary. It reports DATATYPE as its type and returns
 * the shared HTTP protocol instance. It defines no statistic names of its own.
 */
package com.pribelor.analyzer.data.reflector;

import com.pribelor.analyzer.data.HTTPTestProtocol;
import com.pribelor.analyzer.data.ProtocolSummaryData;
import com.pribelor.analyzer.data.TestProtocol;

public class ReflectorHTTPSummaryData extends ProtocolSummaryData {
	public static final String DATATYPE = "ReflectorHTTPSummaryData";

	/**
	 * @see com.pribelor.analyzer.data.Data#getType()
	 */
	@Override
	public String getType() {
		return DATATYPE;
	}

	 /**
	  * @see com.pribelor.analyzer.data.ProtocolSummaryData#getProtocol()
	  */
	  @Override
	  public TestProtocol getProtocol() {
	    return HTTPTestProtocol.getInstance();
	  }
	  

	/**
	 * @see com.pribelor.analyzer.data.ProtocolSummaryData#isProtocolUsed()
	 */
	@Override
	public boolean isProtocolUsed() {
		// The protocol counts as used as soon as any stored value is nonzero.
		return !areAllValuesZero();
	}

}
