/*
 * Types a titled spreadsheet of GRE statistics and names five error labels: bad checksums,
 * undersized packets, unsupported encapsulated protocols, bad decapsulated IP headers and TTL
 * expiry.
 */
package com.pribelor.analyzer.data;

public class GREStatisticsData extends TitledSpreadsheetData
{
	public static final String DATATYPE = "GRE Statistics";
	public static final String BAD_CRC = "bad header checksums";
	public static final String BAD_LENGTH = "size smaller than minimum";
	public static final String BAD_PROTOCOL = "unsupported encapsulated protocol";
	public static final String BAD_IPHEADER = "decapsulated IP header bad";
	public static final String BAD_TTL = "TTL expired in decapsulation";


	public String getType()
	{
		return DATATYPE;
	}
}
