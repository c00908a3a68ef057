/*
 * Represents a Telnet summary as a protocol summary. It reports DATATYPE as its type and returns
 * the shared Telnet protocol instance. It names session totals and session-time statistics. It
 * reports the protocol as used only when some stored value is nonzero.
 */
package com.pribelor.analyzer.data.reflector;

import com.pribelor.analyzer.data.ProtocolSummaryData;
import com.pribelor.analyzer.data.TestProtocol;
import com.pribelor.analyzer.data.telnet.TelnetTestProtocol;

public class ReflectorTelnetSummaryData extends ProtocolSummaryData {
	public static final String DATATYPE = "ReflectorTelnetSummaryData";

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
	    return TelnetTestProtocol.getInstance();
	  }
	  
	public static final String TOTAL_ATTEMPTED = "Total Attempted Sessions";
	public static final String TOTAL_SUCCESSFUL = "Total Successful Sessions";
	public static final String TOTAL_UNSUCCESSFUL = "Total Unsuccessful Sessions";
	/**
	 * Sessions that failed during option negotiation have their own total, separate from the
	 * general unsuccessful total.
	 */
	public static final String TOTAL_UNSUCCESSFUL_NEGOTIATION = "Total Unsuccessful due to Option Negotiation Sessions";
	public static final String TOTAL_ABORTED = "Total Aborted Sessions";
	/**
	 * Minimum, maximum and average session times are stored as values like the counters above.
	 */
	public static final String MIN_TIME = "Minimum Telnet Session Time";
	public static final String MAX_TIME = "Maximum Telnet Session Time";
	public static final String AVERAGE_TIME = "Average Telnet Session Time";

	/**
	 * @see com.pribelor.analyzer.data.ProtocolSummaryData#isProtocolUsed()
	 */
	@Override
	public boolean isProtocolUsed() {
		// All values feed the zero check, so a nonzero session time alone is enough for the
		// protocol to count as used.
		return !areAllValuesZero();
	}

}
