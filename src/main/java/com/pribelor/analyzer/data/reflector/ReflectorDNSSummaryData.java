/*
 * Represents a DNS query summary as a protocol summary. It holds titled name/value statistics,
 * reports DATATYPE as its type and links itself to the shared DNS protocol instance. It counts as
 * in use only when at least one stored value is nonzero.
 */
package com.pribelor.analyzer.data.reflector;

import com.pribelor.analyzer.data.ProtocolSummaryData;
import com.pribelor.analyzer.data.TestProtocol;
import com.pribelor.analyzer.data.dns.DnsTestProtocol;

public class ReflectorDNSSummaryData extends ProtocolSummaryData {
	public static final String DATATYPE = "ReflectorDNSSummaryData";

	/**
	 * @see com.pribelor.analyzer.data.Data#getType()
	 */
	@Override
	public String getType() {
		return DATATYPE;
	}

	/**
	 * Names of the query statistics. The per-record-type totals cover only A, NS, CNAME, PTR and
	 * MX queries, so other query types have no named entry here.
	 */
	public static final String TOTAL_ATTEMPTED = "Total Attempted Queries";
	public static final String TOTAL_SUCCESSFUL = "Total Successful Queries";
	public static final String TOTAL_UNSUCCESSFUL = "Total Unsuccessful Queries";
	public static final String TOTAL_UNSUCCESSFUL_DOMAIN = "Total Unsuccessful Queries (Domain)";
	public static final String TOTAL_RESPONSES = "Total Responses";
	public static final String TOTAL_TYPE_A = "Total Type A Queries";
	public static final String TOTAL_TYPE_NS = "Total Type NS Queries";
	public static final String TOTAL_TYPE_CNAME = "Total Type CNAME Queries";
	public static final String TOTAL_TYPE_PTR = "Total Type PTR Queries";
	public static final String TOTAL_TYPE_MX = "Total Type MX Queries";
	  
	/**
	 * @see com.pribelor.analyzer.data.ProtocolSummaryData#getProtocol()
	 */
	@Override
	public TestProtocol getProtocol() {
		return DnsTestProtocol.getInstance();
	}

	/**
	 * @see com.pribelor.analyzer.data.ProtocolSummaryData#isProtocolUsed()
	 */
	@Override
	public boolean isProtocolUsed() {
		// A summary whose values are all zero reports the protocol as unused, because the result
		// is the negation of the inherited all-zero check.
		return !areAllValuesZero();
	}

}
