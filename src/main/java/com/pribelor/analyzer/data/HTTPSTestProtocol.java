/*
 * Gives HTTPS the same column range and error columns as HTTP, under its own protocol name, chart
 * title and labels, through one lazily created shared instance.
 */
package com.pribelor.analyzer.data;

public class HTTPSTestProtocol implements TestProtocol
{
	public static final String NAME = "HTTPS";

	public static final String USER_PROFILE_ERRORS_CHART_TITLE = "HTTPS Status Error Analysis";
	public static final String USER_PROFILE_NO_ERRORS_LABEL = "No HTTPS Errors";

	public static final String REALTIME_ERRORS_SERIES_TITLE = "HTTPS Errors";


	protected static HTTPSTestProtocol mTestProtocolInstance = null;


	private HTTPSTestProtocol()
	{
		super();
	}


	public static HTTPSTestProtocol getInstance()
	{
		if (mTestProtocolInstance == null)
		{
			mTestProtocolInstance = new HTTPSTestProtocol();
		}
		return mTestProtocolInstance;
	}


	public String getProtocolName()
	{
		return NAME;
	}


	/**
	 * Column bounds are literals equal to HTTPTestProtocol's constants, not references to them, so
	 * a change there does not carry over here.
	 */
	public String getUserProfileFirstColumn()
	{
		return "Continue (100)";
	}


	public String getUserProfileLastColumn()
	{
		return "Incomplete Transaction";
	}


	public int getUserProfileFirstColumnCount()
	{
		return 0;
	}


	public String getRealtimeFirstColumn()
	{
		return "Continue (100)";
	}


	public String getRealtimeLastColumn()
	{
		return "Incomplete Transaction";
	}


	public int getRealtimeFirstColumnCount()
	{
		return 0;
	}


	/**
	 * Returns HTTPTestProtocol's own array through its protected field in the same package, so
	 * both protocols share one array object.
	 */
	public String[] getUserProfileErrorColumns()
	{
		return HTTPTestProtocol.USER_PROFILE_ERROR_COLUMNS;
	}


	public String getUserProfileNoErrorsLabel()
	{
		return USER_PROFILE_NO_ERRORS_LABEL;
	}


	public String getUserProfileErrorsChartTitle()
	{
		return USER_PROFILE_ERRORS_CHART_TITLE;
	}


	public String[] getRealtimeErrorColumns()
	{
		return HTTPTestProtocol.REALTIME_ERROR_COLUMNS;
	}


	public String getRealtimeErrorsSeriesLabel()
	{
		return REALTIME_ERRORS_SERIES_TITLE;
	}

}
