/*
 * Holds the RADIUS column headers and chart labels as constants behind the TestProtocol getters,
 * with no error columns in either view. getInstance creates the single object on its first call
 * and returns it on every later call. The private constructor blocks any other way of creating it.
 * The getters only return constants, so they need no call order.
 */
package com.pribelor.analyzer.data.radius;

import com.pribelor.analyzer.data.TestProtocol;

public class RadiusTestProtocol implements TestProtocol
{
	public final static String NAME = "RADIUS";
	
	/**
	 * This is public and holds the same text as USER_PROFILE_FIRST_COLUMN without the "RADIUS: "
	 * prefix; no getter here returns it.
	 */
	public final static String USER_PROFILE_FIRST_COLUMN_OLD = "Authentication connections attempted";
    protected final static String USER_PROFILE_FIRST_COLUMN = "RADIUS: Authentication connections attempted";
    /**
     * The user-profile last column is a latency in microseconds, while the realtime last column is
     * a duration in milliseconds.
     */
    protected final static String USER_PROFILE_LAST_COLUMN = "RADIUS: EAP packets latency maximum (microsec)";
    protected final static String REALTIME_FIRST_COLUMN = "RADIUS: Authentication connections attempted per sec";
    protected final static String REALTIME_LAST_COLUMN = "RADIUS: Rejected authentication duration average (ms)"; 
    /**
     * Zero-length, so getUserProfileErrorColumns yields an empty array and a loop over it runs no
     * iterations.
     */
    protected final static String[] USER_PROFILE_ERROR_COLUMNS = new String[]{};  
    protected final static String USER_PROFILE_ERRORS_CHART_TITLE = "RADIUS Error Analysis"; 
    protected final static String USER_PROFILE_NO_ERRORS_LABEL = "No RADIUS Errors"; 
    /**
     * Also empty for the realtime view.
     */
    protected final static String[] REALTIME_ERROR_COLUMNS = new String[]{};  
    protected final static String REALTIME_ERRORS_SERIES_TITLE = "RADIUS Errors";

	/**
	 * Null until the first getInstance call, then shared.
	 */
	protected static RadiusTestProtocol mTestProtocolInstance = null;

    private RadiusTestProtocol()
    {
    	
    }
    
    public static RadiusTestProtocol getInstance()
    {
    	// Only the first call reaches the constructor; later calls return the stored object.
    	if (null == mTestProtocolInstance)
    	{
    		mTestProtocolInstance = new RadiusTestProtocol();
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
    	// Fixed at 0 for RADIUS.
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
		// Returns the shared static zero-length array, not a copy.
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
		// Likewise returns the shared empty realtime array.
		return REALTIME_ERROR_COLUMNS;
	}

	//---------------------------------------------------------------------
	
	@Override
	public String getRealtimeErrorsSeriesLabel() {
		return REALTIME_ERRORS_SERIES_TITLE;
	}
	
}
