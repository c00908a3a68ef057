/*
 * Supplies the FTP column headers and labels that TestProtocol callers need to find FTP result
 * columns and to chart FTP errors. Each getter returns a fixed constant, so the object holds no
 * per-test state, and callers share one lazily created instance. The user-profile and realtime
 * views each get first and last column headers, an error column list and a label, and both
 * first-column counts are 0.
 */
package com.pribelor.analyzer.data;

public class FTPTestProtocol implements TestProtocol
{
	public static final String NAME = "FTP";

	/**
	 * Headers bounding each view's column range: user profile starts at the session totals,
	 * realtime at the transfer rate, and both end at the 600-999 invalid status column.
	 */
	protected static final String USER_PROFILE_FIRST_COLUMN = "Total Attempted Sessions";
	protected static final String USER_PROFILE_LAST_COLUMN = "Invalid Status Code (600-999)";
	protected static final String REALTIME_FIRST_COLUMN = "File Transfer Rate";
	protected static final String REALTIME_LAST_COLUMN = "Invalid Status Code (600-999)";

	/**
	 * Ends with the 600-999 invalid status column; REALTIME_ERROR_COLUMNS holds the same entries
	 * in the same order without that last one.
	 */
	protected static final String[] USER_PROFILE_ERROR_COLUMNS = new String[]
	{
		"Service Not Avail (421)",
		"Cannot Open Data Connection (425)",
		"Conn Closed. Transfer Aborted (426)",
		"File Not Availabile (450)",
		"Local error in processing (451)",
		"Out of storage (452)",
		"Other Client errors (4XX)",
		"Syntax err command unrecognized (500)",
		"Syntax err in parms or args (501)",
		"Command not implemented (502)",
		"Bad Seq of command (503)",
		"Command not implemented (504)",
		"User not logged in (530)",
		"need account for storing file (532)",
		"File not available (550)",
		"Request Aborted. Page Unknown (551)",
		"Request aborted. Exceeded storage allocation (552)",
		"Request not taken. File name not allowed (553)",
		"Other Server Errors (5XX)",
		"Invalid Status Code (600-999)",
	};
	protected static final String USER_PROFILE_ERRORS_CHART_TITLE = "FTP Status Error Analysis";
	protected static final String USER_PROFILE_NO_ERRORS_LABEL = "No FTP Errors";

	protected static final String[] REALTIME_ERROR_COLUMNS = new String[]
	{
		"Service Not Avail (421)",
		"Cannot Open Data Connection (425)",
		"Conn Closed. Transfer Aborted (426)",
		"File Not Availabile (450)",
		"Local error in processing (451)",
		"Out of storage (452)",
		"Other Client errors (4XX)",
		"Syntax err command unrecognized (500)",
		"Syntax err in parms or args (501)",
		"Command not implemented (502)",
		"Bad Seq of command (503)",
		"Command not implemented (504)",
		"User not logged in (530)",
		"need account for storing file (532)",
		"File not available (550)",
		"Request Aborted. Page Unknown (551)",
		"Request aborted. Exceeded storage allocation (552)",
		"Request not taken. File name not allowed (553)",
		"Other Server Errors (5XX)",
	};
	protected static final String REALTIME_ERRORS_SERIES_TITLE = "FTP Errors";

	/**
	 * Null until the first getInstance call; the private constructor means classes outside this
	 * one can get an instance only here.
	 */
	protected static FTPTestProtocol mTestProtocolInstance = null;


	private FTPTestProtocol()
	{
		super();
	}


	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static FTPTestProtocol getInstance()
	{
		if (mTestProtocolInstance == null)
		{
			mTestProtocolInstance = new FTPTestProtocol();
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
	 * Both first-column counts are 0 for FTP, as they are for HTTP and HTTPS.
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
	 * Returns the static array itself, so a caller that writes into it changes the list for every
	 * user.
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
