/*
 * Protocol summary data for HTTP results that reports the shared HTTPTestProtocol and reads four
 * transaction rates by name. Each rate getter tries the unprefixed name first and falls back to
 * the name with an "HTTP: " prefix, returning whatever that second lookup yields.
 */
package com.pribelor.analyzer.data;

public class HTTPResultsSummaryData extends ProtocolSummaryData
{
	public static final String DATATYPE = "HTTPResultsSummary";
	protected static final String ATTEMPTED_RATE = "HTTP: Attempted Transactions/Sec";
	protected static final String SUCCESSFUL_RATE = "HTTP: Successful Transactions/Sec";
	protected static final String UNSUCCESSFUL_RATE = "HTTP: UnSuccessful Transactions/Sec";
	protected static final String ABORTED_RATE = "HTTP: Aborted Transactions/Sec";

	/**
	 * Unprefixed names are tried before the prefixed ones above, so data that carries both
	 * resolves to these values.
	 */
	protected static final String ATTEMPTED_RATE_OLD = "Attempted Transactions/Sec";
	protected static final String SUCCESSFUL_RATE_OLD = "Successful Transactions/Sec";
	protected static final String UNSUCCESSFUL_RATE_OLD = "UnSuccessful Transactions/Sec";
	protected static final String ABORTED_RATE_OLD = "Aborted Transactions/Sec";


	public String getType()
	{
		return DATATYPE;
	}


	public TestProtocol getProtocol()
	{
		return HTTPTestProtocol.getInstance();
	}


	/**
	 * Example: data labelled only "HTTP: Attempted Transactions/Sec" makes the first lookup null,
	 * so the prefixed value is returned.
	 */
	public Number getAttemptedRate()
	{
		Number retNumber = getNumberValueForName(ATTEMPTED_RATE_OLD);
		if (retNumber == null)
			retNumber = getNumberValueForName(ATTEMPTED_RATE);
		return retNumber;
	}


	public Number getSucessfulRate()
	{
		Number retNumber = getNumberValueForName(SUCCESSFUL_RATE_OLD);
		if (retNumber == null)
			retNumber = getNumberValueForName(SUCCESSFUL_RATE);
		return retNumber;
	}


	public Number getUnsuccessfulRate()
	{
		Number retNumber = getNumberValueForName(UNSUCCESSFUL_RATE_OLD);
		if (retNumber == null)
			retNumber = getNumberValueForName(UNSUCCESSFUL_RATE);
		return retNumber;
	}


	public Number getAbortedRate()
	{
		Number retNumber = getNumberValueForName(ABORTED_RATE_OLD);
		if (retNumber == null)
			retNumber = getNumberValueForName(ABORTED_RATE);
		return retNumber;
	}
}
