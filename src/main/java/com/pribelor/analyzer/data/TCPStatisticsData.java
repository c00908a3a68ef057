/*
 * Spreadsheet of TCP packet counts with rows named by flag combination; getRowIndex adds fallback
 * lookups between related rows.
 */
package com.pribelor.analyzer.data;

public class TCPStatisticsData extends TitledSpreadsheetData
{
	public static final String DATATYPE = "tcp statistics";

	public static final String SENT = "Sent";
	public static final String RECEIVED = "Received";

	public static final String ROW_SYN 				= "SYN";
	public static final String ROW_SYNACK 			= "SYN/ACK";
	public static final String ROW_ACK 				= "ACK";
	public static final String ROW_FIN 				= "FIN";
	public static final String ROW_FINACK 			= "FIN/ACK";
	public static final String ROW_RESET 			= "RST";
	public static final String ROW_PUSH_ACK 		= "PUSH/ACK";
	public static final String ROW_FIN_PUSH_ACK 	= "FIN/PUSH/ACK";

	public String getType()
	{
		return DATATYPE;
	}
	
	public int getRowIndex(String row)
	{
		int rowIdx = super.getRowIndex(row);
		
		// Only a missing row triggers a fallback: FIN uses PUSH/ACK, PUSH/ACK uses FIN and
		// FIN/PUSH/ACK uses FIN; the result stays -1 if the substitute is missing too.
		if (rowIdx == -1)
		{
			if(row.equals(ROW_FIN))
			{
				rowIdx = super.getRowIndex(ROW_PUSH_ACK);
			}
			else if(row.equals(ROW_PUSH_ACK))
			{
				rowIdx = super.getRowIndex(ROW_FIN);
			}
			else if(row.equals(ROW_FIN_PUSH_ACK))
			{
				rowIdx = super.getRowIndex(ROW_FIN);
			}
		}
		
		return rowIdx;
	}
}
