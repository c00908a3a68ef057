/*
 * Protocol summary data typed FTPResultsSummary that reports the shared FTPTestProtocol instance
 * as its protocol.
 */
package com.pribelor.analyzer.data;

public class FTPResultsSummaryData extends ProtocolSummaryData
{
	public static final String DATATYPE = "FTPResultsSummary";


	public String getType()
	{
		return DATATYPE;
	}


	public TestProtocol getProtocol()
	{
		return FTPTestProtocol.getInstance();
	}

}
