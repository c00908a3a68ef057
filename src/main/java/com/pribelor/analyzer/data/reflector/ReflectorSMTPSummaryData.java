/*
 * Represents an SMTP summary as a protocol summary. It reports DATATYPE as its type and returns
 * the shared SMTP protocol instance. It names session totals, a response total and one counter per
 * SMTP command. It reports the protocol as used only when some stored value is nonzero.
 */
package com.pribelor.analyzer.data.reflector;

import com.pribelor.analyzer.data.ProtocolSummaryData;
import com.pribelor.analyzer.data.TestProtocol;
import com.pribelor.analyzer.data.smtp.SMTPTestProtocol;

public class ReflectorSMTPSummaryData extends ProtocolSummaryData {
	public static final String DATATYPE = "ReflectorSMTPSummaryData";

	/**
	 * @see com.pribelor.analyzer.data.Data#getType()
	 */
	@Override
	public String getType() {
		return DATATYPE;
	}

	/**
	 * Session-level totals, plus a single response count kept alongside them.
	 */
	public static final String TOTAL_ATTEMPTED = "Total Attempted Sessions";
	public static final String TOTAL_SUCCESSFUL = "Total Successful Sessions";
	public static final String TOTAL_UNSUCCESSFUL = "Total Unsuccessful Sessions";
	public static final String TOTAL_ABORTED = "Total Aborted Sessions";
	public static final String TOTAL_RESPONSES = "Total Responses";

	/**
	 * Per-command counters: HELO, MAIL, RCPT, DATA, QUIT, NOOP, RSET, EHLO, SOML, SEND, SAML,
	 * VRFY, EXPN, HELP, TURN and ETRN, followed by TOTAL_XXXX as the last entry.
	 */
	public static final String TOTAL_HELO= "Total SMTP HELO Cmd";
	public static final String TOTAL_MAIL= "Total SMTP MAIL Cmd";
	public static final String TOTAL_RCPT= "Total SMTP RCPT Cmd";
	public static final String TOTAL_DATA= "Total SMTP DATA Cmd";
	public static final String TOTAL_QUIT= "Total SMTP QUIT Cmd";
	public static final String TOTAL_NOOP= "Total SMTP NOOP Cmd";
	public static final String TOTAL_RSET= "Total SMTP RSET Cmd";
	public static final String TOTAL_EHLO= "Total SMTP EHLO Cmd";
	public static final String TOTAL_SOML= "Total SMTP SOML Cmd";
	public static final String TOTAL_SEND= "Total SMTP SEND Cmd";
	public static final String TOTAL_SAML= "Total SMTP SAML Cmd";
	public static final String TOTAL_VRFY= "Total SMTP VRFY Cmd";
	public static final String TOTAL_EXPN= "Total SMTP EXPN Cmd";
	public static final String TOTAL_HELP= "Total SMTP HELP Cmd";
	public static final String TOTAL_TURN= "Total SMTP TURN Cmd";
	public static final String TOTAL_ETRN= "Total SMTP ETRN Cmd";
	public static final String TOTAL_XXXX= "Total SMTP XXXX Cmd";
	

	/**
	 * @see com.pribelor.analyzer.data.ProtocolSummaryData#getProtocol()
	 */
	@Override
	public TestProtocol getProtocol() {
		// Every call returns the same shared protocol instance, not a new object per summary.
		return SMTPTestProtocol.getInstance();
	}

	/**
	 * @see com.pribelor.analyzer.data.ProtocolSummaryData#isProtocolUsed()
	 */
	@Override
	public boolean isProtocolUsed() {
		// A summary in which every command and session counter is zero reports the protocol as
		// unused.
		return !areAllValuesZero();
	}

}
