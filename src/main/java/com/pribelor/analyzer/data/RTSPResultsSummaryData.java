package com.pribelor.analyzer.data;

/**
* The RTSPResultsSummaryData class holds the Results Summary data from
* the RTSP test log for <code>Document</code>.
*/
public class RTSPResultsSummaryData extends ProtocolSummaryData {

	public final static String DATATYPE = "RTSPResultsSummary";


	public String getType() { return DATATYPE; }


	/**
	 * Ties this summary to RTSP through RTSPTestProtocol.getInstance().
	 */
	public TestProtocol getProtocol() { return RTSPTestProtocol.getInstance(); }

}
