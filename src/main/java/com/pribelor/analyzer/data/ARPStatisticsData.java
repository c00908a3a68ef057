/*
 * Tags a titled spreadsheet of ARP statistics with the type string "arp statistics".
 */
package com.pribelor.analyzer.data;

public class ARPStatisticsData extends TitledSpreadsheetData
{
	public static final String DATATYPE = "arp statistics";


	public String getType()
	{
		return DATATYPE;
	}
}
