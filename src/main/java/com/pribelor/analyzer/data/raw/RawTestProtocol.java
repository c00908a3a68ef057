/*
 * Holds the RAW column headers and chart labels as constants behind the TestProtocol getters;
 * neither view lists error columns. A single object serves all callers: getInstance creates it on
 * first use and returns it afterwards, and the private constructor allows no other instance. The
 * getters only return constants, so call order does not matter.
 */
package com.pribelor.analyzer.data.raw;

import com.pribelor.analyzer.data.TestProtocol;

public class RawTestProtocol implements TestProtocol
{
	public final static String NAME = "RAW";
	
    /**
     * Unlike the other protocols here, RAW headers have no colon after the prefix, for example
     * "RAW Active Sessions".
     */
    protected final static String USER_PROFILE_FIRST_COLUMN = "RAW Total Attempted Sessions";
    protected final static String USER_PROFILE_LAST_COLUMN = "RAW Total Aborted Sessions";
    protected final static String REALTIME_FIRST_COLUMN = "RAW Active Sessions";
    protected final static String REALTIME_LAST_COLUMN = "RAW Aborted Sessions Per Sec";
    /**
     * Empty, so getUserProfileErrorColumns returns a zero-length array.
     */
    protected final static String[] USER_PROFILE_ERROR_COLUMNS = new String[]{};
   	protected final static String USER_PROFILE_ERRORS_CHART_TITLE = "RAW Error Analysis";
   	protected final static String USER_PROFILE_NO_ERRORS_LABEL = "No RAW Errors";
   	/**
   	 * Also empty for the realtime view.
   	 */
   	protected final static String[] REALTIME_ERROR_COLUMNS = new String[]{};
   	protected final static String REALTIME_ERRORS_SERIES_TITLE = "RAW Errors";
   	
	/**
	 * Null until the first getInstance call, then shared by every caller.
	 */
	protected static RawTestProtocol mTestProtocolInstance = null;
	
    private RawTestProtocol()
    {
    	
    }
    
    public static RawTestProtocol getInstance()
    {
    	// Only the first call constructs the object; later calls return the stored one.
    	if (null == mTestProtocolInstance)
    	{
    		mTestProtocolInstance = new RawTestProtocol();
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
        // Fixed at 0 for RAW, as is getRealtimeFirstColumnCount.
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
		// The realtime last column is a per-second aborted count, whereas the user-profile last
		// column is a total.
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
		// Returns the shared static empty array itself, not a copy.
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
		// Returned regardless of the empty realtime error column list.
		return REALTIME_ERRORS_SERIES_TITLE;
	}
	
}
