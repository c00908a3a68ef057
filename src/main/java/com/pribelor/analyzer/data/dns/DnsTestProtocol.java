/*
 * Holds the DNS column headers and labels as constants and exposes them through the TestProtocol
 * getters, with one object serving the whole program. Because the constructor is private,
 * getInstance is the only way to get that object. It builds the object on its first call and
 * returns the same one afterwards. The getters only return constants, so there is no state to
 * manage and no call order beyond first obtaining the instance.
 */
package com.pribelor.analyzer.data.dns;

import com.pribelor.analyzer.data.TestProtocol;

public class DnsTestProtocol implements TestProtocol
{
	public final static String NAME = "DNS";
	
    protected final static String USER_PROFILE_FIRST_COLUMN = "DNS: Total Attempted Queries";
    protected final static String USER_PROFILE_LAST_COLUMN = "DNS: Total Type MX Queries";
    protected final static String REALTIME_FIRST_COLUMN = "DNS: Attempted Queries Per Sec";
    protected final static String REALTIME_LAST_COLUMN = "DNS: Unsuccessful Queries Per Sec"; 
    /**
     * Both entries are totals with the "Total Unsuccessful Queries" prefix, whereas the realtime
     * side tracks errors through a single per-second column.
     */
    protected final static String[] USER_PROFILE_ERROR_COLUMNS = new String[]{"DNS: Total Unsuccessful Queries IP Addr Unexpected", "DNS: Total Unsuccessful Queries Domain Unexpected"};
    protected final static String USER_PROFILE_ERRORS_CHART_TITLE = "DNS Error Analysis"; 
    protected final static String USER_PROFILE_NO_ERRORS_LABEL = "No DNS Errors"; 
    /**
     * Holds only the realtime last column, so that header is both the end column and the sole
     * realtime error series.
     */
    protected final static String[] REALTIME_ERROR_COLUMNS = new String[]{"DNS: Unsuccessful Queries Per Sec"};
    protected final static String REALTIME_ERRORS_SERIES_TITLE = "DNS Errors";
   	

	/**
	 * Null until the first getInstance call, then shared by all callers.
	 */
	protected static DnsTestProtocol mTestProtocolInstance = null;

    private DnsTestProtocol()
    {
    	
    }
    
    public static DnsTestProtocol getInstance()
    {
    	// The first call builds the object; every later call skips this branch and returns the
    	// stored one.
    	if (null == mTestProtocolInstance)
    	{
    		mTestProtocolInstance = new DnsTestProtocol();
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
    	// Fixed at 0 for DNS, whatever the data.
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
    

	@Override
	public String[] getUserProfileErrorColumns() {
		// Returns the static array itself rather than a copy, so all callers share the same
		// two-element array.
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
		// Shares the same static one-element array with every caller.
		return REALTIME_ERROR_COLUMNS;
	}

	//---------------------------------------------------------------------

	@Override
	public String getRealtimeErrorsSeriesLabel() {
		return REALTIME_ERRORS_SERIES_TITLE;
	}
	
}
