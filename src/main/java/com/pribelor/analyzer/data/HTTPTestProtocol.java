/*
 * Holds the HTTP column headers and labels behind the TestProtocol getters: first and last headers
 * for the user-profile and realtime views, the status-error columns to chart, and titles. Each
 * getter returns a fixed constant, and callers share one lazily created instance through
 * getInstance. HTTPSTestProtocol reuses this class's error column arrays.
 */
package com.pribelor.analyzer.data;

public class HTTPTestProtocol implements TestProtocol
{
	public static final String NAME = "HTTP";

	/**
	 * Both views span the same range, from the 100 status column through the
	 * incomplete-transaction column.
	 */
	protected static final String USER_PROFILE_FIRST_COLUMN = "Continue (100)";
	protected static final String USER_PROFILE_LAST_COLUMN = "Incomplete Transaction";
	protected static final String REALTIME_FIRST_COLUMN = "Continue (100)";
	protected static final String REALTIME_LAST_COLUMN = "Incomplete Transaction";

	/**
	 * Holds the same seventeen entries, in the same order, as REALTIME_ERROR_COLUMNS, including
	 * Incomplete Transaction, which is also the last column bound.
	 */
	protected static final String[] USER_PROFILE_ERROR_COLUMNS = new String[]
	{
		"Bad Request (400)", "Unauthorized (401)", "Payment Required (402)",
		"Forbidden (403)", "Not Found (404)", "Method Not Allowed (405)",
		"Proxy Authentication Required (407)",
		"Request Entity Too Large (413)", "Request-URL Too Large (414)",
		"Other Client Errors (4XX)",
		"Internal Server Error (500)", "Not Implemented (501)",
		"Service Unavailable (503)", "HTTP Version Not Supported (505)",
		"Other Server Errors (5XX)", "Invalid Status Code (600-999)",
		"Incomplete Transaction",
	};
	protected static final String USER_PROFILE_ERRORS_CHART_TITLE = "HTTP Status Error Analysis";
	protected static final String USER_PROFILE_NO_ERRORS_LABEL = "No HTTP Errors";


	/**
	 * HTTPSTestProtocol reads this protected array and returns it as its own realtime error list.
	 */
	protected static final String[] REALTIME_ERROR_COLUMNS = new String[]
	{
		"Bad Request (400)", "Unauthorized (401)", "Payment Required (402)",
		"Forbidden (403)", "Not Found (404)", "Method Not Allowed (405)",
		"Proxy Authentication Required (407)",
		"Request Entity Too Large (413)", "Request-URL Too Large (414)",
		"Other Client Errors (4XX)",
		"Internal Server Error (500)", "Not Implemented (501)",
		"Service Unavailable (503)", "HTTP Version Not Supported (505)",
		"Other Server Errors (5XX)", "Invalid Status Code (600-999)",
		"Incomplete Transaction",
	};
	protected static final String REALTIME_ERRORS_SERIES_TITLE = "HTTP Errors";


	/**
	 * Null until the first getInstance call; the private constructor keeps other classes from
	 * building their own instance.
	 */
	protected static HTTPTestProtocol mTestProtocolInstance = null;


	private HTTPTestProtocol()
	{
		super();
	}


	public static HTTPTestProtocol getInstance()
	{
		if (mTestProtocolInstance == null)
		{
			mTestProtocolInstance = new HTTPTestProtocol();
		}

		return mTestProtocolInstance;
	}


	public String getProtocolName()
	{
		return NAME;
	}


	public String getUserProfileFirstColumn()
	{
		return USER_PROFILE_FIRST_COLUMN;
	}


	public String getUserProfileLastColumn()
	{
		return USER_PROFILE_LAST_COLUMN;
	}


	/**
	 * The first-column counts are 0 for both views.
	 */
	public int getUserProfileFirstColumnCount()
	{
		return 0;
	}


	public String getRealtimeFirstColumn()
	{
		return REALTIME_FIRST_COLUMN;
	}


	public String getRealtimeLastColumn()
	{
		return REALTIME_LAST_COLUMN;
	}


	public int getRealtimeFirstColumnCount()
	{
		return 0;
	}


	/**
	 * Returns the shared static array, so changes a caller makes to its elements show up for HTTP
	 * and HTTPS alike.
	 */
	public String[] getUserProfileErrorColumns()
	{
		return USER_PROFILE_ERROR_COLUMNS;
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
		return REALTIME_ERROR_COLUMNS;
	}


	public String getRealtimeErrorsSeriesLabel()
	{
		return REALTIME_ERRORS_SERIES_TITLE;
	}

}
