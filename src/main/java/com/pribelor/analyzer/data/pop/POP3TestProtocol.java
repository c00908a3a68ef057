/*
 * Holds the POP3 column headers, error columns and chart labels as constants behind the
 * TestProtocol getters. One object serves the whole program: the private constructor leaves
 * getInstance as the only way in, and getInstance creates the object on first use. Every getter
 * returns a constant, so results never depend on call order.
 */
package com.pribelor.analyzer.data.pop;

import com.pribelor.analyzer.data.TestProtocol;

public class POP3TestProtocol implements TestProtocol
{
	public final static String NAME = "POP3";
	
	/**
	 * This is public and differs from USER_PROFILE_FIRST_COLUMN only by the missing colon after
	 * the prefix; no getter in this class returns it.
	 */
	public final static String USER_PROFILE_FIRST_COLUMN_OLD = "POP3 Total Attempted Sessions";
    protected final static String USER_PROFILE_FIRST_COLUMN = "POP3: Total Attempted Sessions";
    /**
     * Same header as REALTIME_LAST_COLUMN and as the last entry of both error arrays.
     */
    protected final static String USER_PROFILE_LAST_COLUMN = "POP3: Invalid Status Code";	
    protected final static String REALTIME_FIRST_COLUMN = "POP3: Active Sessions";	
    protected final static String REALTIME_LAST_COLUMN = "POP3: Invalid Status Code";
    /**
     * Eight failure columns, from authentication through invalid status code;
     * REALTIME_ERROR_COLUMNS lists the same eight in the same order.
     */
    protected final static String[] USER_PROFILE_ERROR_COLUMNS = 
    	new String[]{"POP3: Authentication Failed", "POP3: Check Ok: Bad Return",
		"POP3: Check Failed", "POP3: List Failed", "POP3: UIDL Failed",
		"POP3: Retrieve Failed","POP3: Delete Failed",	"POP3: Invalid Status Code"};   
    protected final static String USER_PROFILE_ERRORS_CHART_TITLE = "POP3 Error Analysis"; 
    protected final static String USER_PROFILE_NO_ERRORS_LABEL = "No POP3 Errors"; 
    protected final static String[] REALTIME_ERROR_COLUMNS = 
    	new String[]{"POP3: Authentication Failed", "POP3: Check Ok: Bad Return",
    	"POP3: Check Failed", "POP3: List Failed", "POP3: UIDL Failed",
		"POP3: Retrieve Failed","POP3: Delete Failed","POP3: Invalid Status Code"};
    protected final static String REALTIME_ERRORS_SERIES_TITLE = "POP3 Errors";


	/**
	 * Null until getInstance first runs, then shared by all callers.
	 */
	protected static POP3TestProtocol mTestProtocolInstance = null;

    private POP3TestProtocol()
    {
    	
    }
    
    public static POP3TestProtocol getInstance()
    {
    	// The first call creates the instance; later calls return the stored one unchanged.
    	if (null == mTestProtocolInstance)
    	{
    		mTestProtocolInstance = new POP3TestProtocol();
    	}
    	return mTestProtocolInstance;
    }
    
	//---------------------------------------------------------------------

	@Override
	public String getProtocolName() {
		return NAME;
	}

	//---------------------------------------------------------------------

	@Override
	public String getUserProfileFirstColumn() {
		
		return USER_PROFILE_FIRST_COLUMN;
	}

	//---------------------------------------------------------------------

	@Override
	public String getUserProfileLastColumn() {
		
		return USER_PROFILE_LAST_COLUMN;
	}

	//---------------------------------------------------------------------

    public int getUserProfileFirstColumnCount()
    {
    	// Fixed at 0 for POP3, like getRealtimeFirstColumnCount.
    	return 0;
    }
    
    //---------------------------------------------------------------------

	@Override
	public String getRealtimeFirstColumn() {
		return REALTIME_FIRST_COLUMN;
	}

	//---------------------------------------------------------------------

	@Override
	public String getRealtimeLastColumn() {
		return REALTIME_LAST_COLUMN;
	}

	//---------------------------------------------------------------------

    public int getRealtimeFirstColumnCount()
    {
    	return 0;
    }
    
	//---------------------------------------------------------------------

	@Override
	public String[] getUserProfileErrorColumns() {
		// Returns the static array itself rather than a copy, so every caller shares the
		// eight-element array.
		return USER_PROFILE_ERROR_COLUMNS;
	}

	//---------------------------------------------------------------------

	@Override
	public String getUserProfileNoErrorsLabel() {
		
		return USER_PROFILE_NO_ERRORS_LABEL;
	}

	//---------------------------------------------------------------------

	@Override
	public String getUserProfileErrorsChartTitle() {
		
		return USER_PROFILE_ERRORS_CHART_TITLE;
	}

	//---------------------------------------------------------------------

	@Override
	public String[] getRealtimeErrorColumns() {
		// Also returns the shared static array, which holds the same names as the user-profile
		// list.
		return REALTIME_ERROR_COLUMNS;
	}

	//---------------------------------------------------------------------

	@Override
	public String getRealtimeErrorsSeriesLabel() {
		return REALTIME_ERRORS_SERIES_TITLE;
	}
	
}
