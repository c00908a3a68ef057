/*
 * Holds the results-summary name-value pairs under the ResultsSummary type. The keys are total
 * counts and per-second rates of attempted, successful, unsuccessful and aborted transactions.
 */
package com.pribelor.analyzer.data;

/**
 * Stores the data from the results summary in the <nvpairs> section
 * 
 */
public class ResultsSummaryData extends ProtocolSummaryData {
	public static final String DATATYPE = "ResultsSummary";
	public static final String TOTAL_ATTEMPTED = "Total Attempted Transactions";
	public static final String TOTAL_SUCCESSFUL = "Total Successful Transactions";
	public static final String TOTAL_UNSUCCESSFUL = "Total UnSuccessful Transactions";
	public static final String TOTAL_ABORTED = "Total Aborted Transactions";
	public static final String ATTEMPTED_RATE = "Attempted Transactions/Sec";
	public static final String SUCCESSFUL_RATE = "Successful Transactions/Sec";
	public static final String UNSUCCESSFUL_RATE = "UnSuccessful Transactions/Sec";
	public static final String ABORTED_RATE = "Aborted Transactions/Sec";

	public String getType() {
		return DATATYPE;
	}
	/**
	 * Returns the shared HTTPTestProtocol instance as this summary's protocol.
	 */
	public TestProtocol getProtocol() {
		return HTTPTestProtocol.getInstance();
	}
}
