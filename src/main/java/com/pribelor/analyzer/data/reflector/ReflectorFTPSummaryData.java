/*
 * Represents an FTP session summary as a protocol summary. It reports DATATYPE as its type and
 * returns the shared FTP protocol instance. It reports the protocol as used only when some stored
 * value is nonzero.
 */
package com.pribelor.analyzer.data.reflector;

import com.pribelor.analyzer.data.FTPTestProtocol;
import com.pribelor.analyzer.data.ProtocolSummaryData;
import com.pribelor.analyzer.data.TestProtocol;

public class ReflectorFTPSummaryData extends ProtocolSummaryData {
	public static final String DATATYPE = "ReflectorFTPSummaryData";

	/**
	 * @see com.pribelor.analyzer.data.Data#getType()
	 */
	@Override
	public String getType() {
		return DATATYPE;
	}

	public static final String TOTAL_ATTEMPTED = "Total Attempted Sessions";
	public static final String TOTAL_SUCCESSFUL = "Total Successful Sessions";
	public static final String TOTAL_UNSUCCESSFUL = "Total Unsuccessful Sessions";
	/**
	 * Per-command counters for USER, PASS, RETR and QUIT. These are the only FTP commands this
	 * summary gives names to.
	 */
	public static final String TOTAL_FTP_USER_CMD = "Total FTP USER Cmd";
	public static final String TOTAL_FTP_PASS_CMD = "Total FTP PASS Cmd";
	public static final String TOTAL_FTP_RETR_CMD = "Total FTP RETR Cmd";
	public static final String TOTAL_FTP_QUIT_CMD = "Total FTP QUIT Cmd";
		
	  
	/**
	 * @see com.pribelor.analyzer.data.ProtocolSummaryData#getProtocol()
	 */
	@Override
	public TestProtocol getProtocol() {
		return FTPTestProtocol.getInstance();
	}

	/**
	 * @see com.pribelor.analyzer.data.ProtocolSummaryData#isProtocolUsed()
	 */
	@Override
	public boolean isProtocolUsed() {
		// Returns false when every value is zero, for example when no FTP session was attempted.
		return !areAllValuesZero();
	}

}
