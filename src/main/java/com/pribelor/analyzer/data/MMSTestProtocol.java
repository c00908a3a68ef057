package com.pribelor.analyzer.data;

/**
 * This class holds information regarding the MMS protocol under test.
 */

public class MMSTestProtocol implements TestProtocol {

	public static final String NAME = "MMS";

	protected static final String USER_PROFILE_ERRORS_CHART_TITLE = "MMS Status Error Analysis";
	protected static final String USER_PROFILE_NO_ERRORS_LABEL = "No MMS Errors";
	protected static final String REALTIME_ERRORS_SERIES_TITLE = "MMS Errors";

	/**
	 * Created on the first call to getInstance and reused afterwards.
	 */
	protected static MMSTestProtocol mTestProtocolInstance = null;


	/**
	 * Protected constructor to prevent instantiation outside of this object.
	 */
	protected MMSTestProtocol () {}


	/**
	 * Static method to return the one instance of this object.  Will
	 * create the instance if it has not already been created.
	 */
	public static MMSTestProtocol getInstance() {
		if (mTestProtocolInstance == null) {
			mTestProtocolInstance = new MMSTestProtocol();
		}
		return mTestProtocolInstance;
	}


	/**
	 * Returns the name of the protocol as a string.
	 */
	public String getProtocolName() {
		return NAME;
	}


	/**
	 * Returns the name of the first column of the user load profile.
	 */
	public String getUserProfileFirstColumn() {

		// This column and getUserProfileLastColumn bound the range of user load profile columns.
		return "Average Stream Time";
	}


	/**
	 * Returns the name of the last column of the user load profile.
	 */
	public String getUserProfileLastColumn() {

		return "Connection error (1004)";
	}


	/**
	 * Returns the 0-based number of columns into the user load profile
	 * that the load specified by the target rate/count should be.
	 */
	public int getUserProfileFirstColumnCount() {
		// 0 means the target load sits in the first column itself.
		return 0;
	}


	/**
	 * Returns the name of the first column of the realtime data.
	 */
	public String getRealtimeFirstColumn() {

		return "Active Streams";
	}


	/**
	 * Returns the name of the last column of the realtime data.
	 */
	public String getRealtimeLastColumn() {

		// This is the same last column name as the user load profile uses.
		return "Connection error (1004)";
	}


	/**
	 * Returns the 0-based number of columns into the realtime data
	 * that the load specified by the target rate/count should be.
	 */
	public int getRealtimeFirstColumnCount() {
		return 0;
	}


	/**
	 * Returns the array of names for the columns from the user
	 * profile detailed staus data.
	 */
	public String[] getUserProfileErrorColumns() {
		// Returns the RTSP array itself, not a copy, so MMS reads the same error columns as RTSP.
		// Changing those arrays changes both protocols.
		return RTSPTestProtocol.USER_PROFILE_ERROR_COLUMNS;
	}


	/**
	 * Returns the label to be used when there are no errors shown in
	 * the user profile data.
	 */
	public String getUserProfileNoErrorsLabel() {
		return USER_PROFILE_NO_ERRORS_LABEL;
	}


	/**
	 * Returns the user profile errors chart title.
	 */
	public String getUserProfileErrorsChartTitle() {
		return USER_PROFILE_ERRORS_CHART_TITLE;
	}


	/**
	 * Returns the array of names for the columns from the realtime
	 * detailed staus data.
	 */
	public String[] getRealtimeErrorColumns() {
		// Also the RTSP array reference, shared in the same way as the user profile error columns.
		return RTSPTestProtocol.REALTIME_ERROR_COLUMNS;
	}


	/**
	 * Returns the label to be used for the errors series in the
	 * realtime data.
	 */
	public String getRealtimeErrorsSeriesLabel() {
		return REALTIME_ERRORS_SERIES_TITLE;
	}
}
