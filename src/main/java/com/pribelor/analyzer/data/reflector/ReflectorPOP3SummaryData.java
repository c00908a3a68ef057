/*
 * Represents a POP3 summary as a protocol summary. It reports DATATYPE as its type and returns the
 * shared POP3 protocol instance. It names session totals, a response total and per-command
 * counters. It reports the protocol as used only when some stored value is nonzero.
 */
package com.pribelor.analyzer.data.reflector;

import com.pribelor.analyzer.data.ProtocolSummaryData;
import com.pribelor.analyzer.data.TestProtocol;
import com.pribelor.analyzer.data.pop.POP3TestProtocol;

public class ReflectorPOP3SummaryData extends ProtocolSummaryData {
	public static final String DATATYPE = "ReflectorPOP3SummaryData";

	/**
	 * @see com.pribelor.analyzer.data.Data#getType()
	 */
	@Override
	public String getType() {
		return DATATYPE;
	}

	/**
	 * Session-level totals; TOTAL_RESPONSES is a single count kept beside the attempted,
	 * successful, unsuccessful and aborted totals.
	 */
	public static final String TOTAL_ATTEMPTED = "Total Attempted Sessions";
	public static final String TOTAL_SUCCESSFUL = "Total Successful Sessions";
	public static final String TOTAL_UNSUCCESSFUL = "Total Unsuccessful Sessions";
	public static final String TOTAL_ABORTED = "Total Aborted Sessions";
	public static final String TOTAL_RESPONSES = "Total Responses";

	/**
	 * One counter each for USER, PASS, RETR, LIST, STAT, DELE, UIDL and QUIT. No other POP3
	 * command has a named entry.
	 */
	public static final String TOTAL_USER= "Total POP3 USER Cmd";
	public static final String TOTAL_PASS= "Total POP3 PASS Cmd";
	public static final String TOTAL_RETR= "Total POP3 RETR Cmd";
	public static final String TOTAL_LIST= "Total POP3 LIST Cmd";
	public static final String TOTAL_STAT= "Total POP3 STAT Cmd";
	public static final String TOTAL_DELE= "Total POP3 DELE Cmd";
	public static final String TOTAL_UIDL= "Total POP3 UIDL Cmd";
	public static final String TOTAL_QUIT= "Total POP3 QUIT Cmd";
	  

	/**
	 * @see com.pribelor.analyzer.data.ProtocolSummaryData#getProtocol()
	 */
	@Override
	public TestProtocol getProtocol() {
		return POP3TestProtocol.getInstance();
	}

	/**
	 * @see com.pribelor.analyzer.data.ProtocolSummaryData#isProtocolUsed()
	 */
	@Override
	public boolean isProtocolUsed() {
		// Negates the inherited all-zero check, so a summary with one nonzero counter, such as a
		// single QUIT, counts as used.
		return !areAllValuesZero();
	}

}
