package com.pribelor.analyzer.data.smtp;

import com.pribelor.analyzer.data.TestProtocol;

/**
 * Column names and labels for the SMTP test. Each is returned as a shared constant.
 */
public class SMTPTestProtocol implements TestProtocol
	{
	/**
	 * Returned by getProtocolName.
	 */
	public static final String NAME = "SMTP";

	/**
     * Older label of the total attempted sessions column, written without the colon
     * (SMTP Total Attempted Sessions instead of SMTP: Total Attempted Sessions).
     */
	public static final String USER_PROFILE_FIRST_COLUMN_OLD 	= "SMTP Total Attempted Sessions";

    // The first column in the test window.

    protected static final String USER_PROFILE_FIRST_COLUMN   	= "SMTP: Total Attempted Sessions";

    // The last column in the test window.

    protected static final String USER_PROFILE_LAST_COLUMN    	= "SMTP: Invalid Status Code";


    /**
     * The real-time window starts at a different column than the user-profile window but ends on
     * the same one.
     */
    protected static final String REALTIME_FIRST_COLUMN   		= "SMTP: Active Sessions";
    protected static final String REALTIME_LAST_COLUMN    		= "SMTP: Invalid Status Code";

	/**
	 * The columns that are considered error columns on the user profile tab.
	 */

	protected static final String [] USER_PROFILE_ERROR_COLUMNS =
	    {
	    "SMTP: Greeting Failed",
	    "SMTP: Helo Failed",
	    "SMTP: Mail Failed",
	    "SMTP: Rcpt Failed",
	    "SMTP: Data Failed",
	    "SMTP: Message Failed",
	    "SMTP: Quit Failed",
	    "SMTP: Invalid Status Code"
	    };

	    protected static final String USER_PROFILE_ERRORS_CHART_TITLE	= "SMTP Error Analysis";
	    protected static final String USER_PROFILE_NO_ERRORS_LABEL 		= "No SMTP Errors";

	    /**
	     * Same entries as USER_PROFILE_ERROR_COLUMNS. The window's last column is also counted as
	     * an error column.
	     */
	    protected static final String [] REALTIME_ERROR_COLUMNS =
	            {
	                "SMTP: Greeting Failed",
	                "SMTP: Helo Failed",
	                "SMTP: Mail Failed",
	                "SMTP: Rcpt Failed",
	                "SMTP: Data Failed",
	                "SMTP: Message Failed",
	                "SMTP: Quit Failed",
	                "SMTP: Invalid Status Code"
	            };

	            protected static final String REALTIME_ERRORS_SERIES_TITLE		= "SMTP Errors";


		// Singleton instance, created on first use.

	    protected static SMTPTestProtocol mTestProtocolInstance = null;

	    // Private to prevent object creation. Use getInstance() for singleton pattern implementation.

	    private SMTPTestProtocol()
	    	{
            }


	    /**
	     * Return the name of the protocol.
	     *
	     * @return - The name of the protocol name that this object represents.
	     */
	    public String getProtocolName()
			{
			return NAME;
			}


		/**
		 * Return the column name of the first user-profile column. This will be the first column of the test window.
		 *
		 * @return - The first column of the user profile table.
		 */
		public String getUserProfileFirstColumn()
			{
			return USER_PROFILE_FIRST_COLUMN;
			}


		/**
		 * Return the column name of the last user-profile column. This will be the last column of the test window.
		 *
		 * @return - The last column of the user profile table.
		 */
		public String getUserProfileLastColumn()
			{
			return USER_PROFILE_LAST_COLUMN;
			}


	    /**
	     * Zero means no column offset is added for SMTP.
	     */
	    public int getUserProfileFirstColumnCount()
	    	{
	    	// Use this field to add offsets into the SpreadSheetData column numbers. This is a total hack.

	    	return 0; // SMTP doesn't need it.
	    	}


	    /**
	     * Return the column name of the first real-time column. This will be the first column of the test window.
	     *
	     * @return - The first column of the real-time table.
	     */
	    public String getRealtimeFirstColumn()
			{
			return REALTIME_FIRST_COLUMN;
			}


		/**
		 * Return the column name of the last real-time column. This will be the last column of the test window.
		 *
		 * @return - The last column of the real-time table.
		 */
		public String getRealtimeLastColumn()
			{
			return REALTIME_LAST_COLUMN;
			}


	    public int getRealtimeFirstColumnCount()
	    	{
	    	// Use this field to add offsets into the SpreadSheetData column numbers. This is a total hack.

	    	return 0; // SMTP doesn't need it.
	    	}


	    /**
	     * Returns the list of column names in the user profile that are counts of
	     * errors. This is used to total the number of errors.
	     *
	     * @return - The array of strings that has the names of the columns.
	     */
	    public String [] getUserProfileErrorColumns()
	    	{
	    	// Returns the shared static array, so callers must not modify it or every later caller
	    	// sees the change.
	    	return USER_PROFILE_ERROR_COLUMNS;
	    	}


	    /**
	     * The label shown when there are no errors collected by this user profile.
	     *
	     * @return - The string to display when there are no errors reported in pie chart.
	     */
	    public String getUserProfileNoErrorsLabel( )
	    	{
	    	return USER_PROFILE_NO_ERRORS_LABEL;
	    	}


	    /**
	     * The label shown of the title of the error chart.
	     *
	     * @return - The string to display as the title of the chart.
	     */
	    public String getUserProfileErrorsChartTitle( )
	    	{
	    	return USER_PROFILE_ERRORS_CHART_TITLE;
	    	}


	    /**
	     * Returns the list of column names in the real-time chart list that are counts of
	     * errors. This is used to total the number of errors.
	     *
	     * @return - The array of strings that has the names of the columns.
	     */
	    public String [] getRealtimeErrorColumns()
	    	{
	    	// Returns the shared static array, so callers must not modify it.
	    	return REALTIME_ERROR_COLUMNS;
	    	}


	    /**
	     * The label shown for the real-time series of errors.
	     *
	     * @return - The string to display as the name of the series in the chart.
	     */
	    public String getRealtimeErrorsSeriesLabel( )
	    	{
	    	return REALTIME_ERRORS_SERIES_TITLE;
	    	}


	    /**
	     *  Returns the singleton instance for the SMTP Test protocol, creating it on first use.
	     *
	     *  @return - The instance of this object.
	     */
	    public static SMTPTestProtocol getInstance( )
	    	{
	    	// The instance is created on the first call and the same object is returned after
	    	// that.
	    	if (mTestProtocolInstance == null)
	    		{
	    		mTestProtocolInstance = new SMTPTestProtocol();
	    		}

	    	return mTestProtocolInstance;
	    	}
	    }
