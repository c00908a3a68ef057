/*
 * Supplies the fixed RTSP labels through the TestProtocol getters, all served from one shared
 * instance. The user-profile column range runs from the average stream time label to Connection
 * error (1004). The realtime range runs from the active streams label to the same error label.
 * Each error-column array lists status labels in rising code order, and the user-profile array
 * ends with the shared last-column constant itself.
 */
package com.pribelor.analyzer.data;

/**
 * This class provides the RTSP specific strings for the various tables and charts.
 *
 */
public class RTSPTestProtocol implements TestProtocol {
	/**
	 * Returned by getProtocolName as the protocol's name.
	 */
	public static final String NAME = "RTSP";

	
	
/**********************  User Profile section ************************/	
	protected static final String USER_PROFILE_FIRST_COLUMN = "Average Stream Time";
	/**
	 * Same text as REALTIME_LAST_COLUMN, and also the final element of USER_PROFILE_ERROR_COLUMNS,
	 * so the last error label and the user-profile last column name the same column.
	 */
	protected static final String USER_PROFILE_LAST_COLUMN = "Connection error (1004)";

	/**
	 * Ordered by status code: RTSP 4xx codes, then an Other Client Errors (4XX) bucket, then 5xx
	 * codes and an Other Server Errors (5XX) bucket, then the 600-999 range and the client-side
	 * codes 1000 to 1004.
	 */
	protected static final String[] USER_PROFILE_ERROR_COLUMNS = {
																											"Bad Request (400)",
																											"Unauthorized (401)",
																											"Payment Required (402)", 
																											"Forbidden (403)", 
																											"Not Found (404)", 
																											"Method Not Allowed (405)", 
																											"Proxy Authentication Required (407)", 
																											"Request Time-out (408)", 
																											"Length Required (411)", 
																											"Precondition Failed (412)", 
																											"Request Entity Too Large (413)", 
																											"Request-URL Too Large (414)", 
																											"Unsupported Media Type (415)", 
																											"Parameter Not Understood (451)", 
																											"Conference Not Found (452)", 
																											"Not Enough Bandwidth (453)", 
																											"Session Not Found (454)",
																											"Method Not Valid in This State (455)", 
																											"Header Field Not Valid for Resource (456)", 
																											"Invalid Range (457)", 
																											"Parameter Is Read-Only (458)", 
																											"Aggregate operation not allowed (459)", 
																											"Only aggregate operation allowed (460)", 
																											"Unsupported transport (461)",
																											"Destination unreachable (462)", 
																											"Other Client Errors (4XX)",
																											"Internal Server Error (500)",
																											"Not Implemented (501)",
																											"Bad Gateway (502)",
																											"Service Unavailable (503)", 
																											"Gateway Time-out (504)",
																											"HTTP Version Not Supported (505)",
																											"Option not supported (551)",
																											"Other Server Errors (5XX)",
																											"Invalid Status Code (600-999)",
																											"Incomplete Transaction (1000)",
																											"Invalid server response (1001)",
																											"Invalid sdp description (1002)",
																											"Internal rtsp client error (1003)",
																											USER_PROFILE_LAST_COLUMN
																										 };

	/**
	 * Returned by getUserProfileErrorsChartTitle, next to the empty-state label returned by
	 * getUserProfileNoErrorsLabel.
	 */
	protected static final String USER_PROFILE_ERRORS_CHART_TITLE = "RTSP Status Error Analysis";
	protected static final String USER_PROFILE_NO_ERRORS_LABEL = "No RTSP Errors";

/**********************  Realtime section ************************/
	protected static final String REALTIME_FIRST_COLUMN = "Active Streams";
	protected static final String REALTIME_LAST_COLUMN = "Connection error (1004)";

	/**
	 * Same labels and order as the user-profile list up to Other Server Errors (5XX). The six
	 * entries from Invalid Status Code (600-999) through Connection error (1004) are not in this
	 * list, although REALTIME_LAST_COLUMN names the last of them.
	 */
	protected static final String[] REALTIME_ERROR_COLUMNS = { 
																											"Bad Request (400)",
																											"Unauthorized (401)",
																											"Payment Required (402)", 
																											"Forbidden (403)", 
																											"Not Found (404)", 
																											"Method Not Allowed (405)", 
																											"Proxy Authentication Required (407)", 
																											"Request Time-out (408)", 
																											"Length Required (411)", 
																											"Precondition Failed (412)", 
																											"Request Entity Too Large (413)", 
																											"Request-URL Too Large (414)", 
																											"Unsupported Media Type (415)", 
																											"Parameter Not Understood (451)", 
																											"Conference Not Found (452)", 
																											"Not Enough Bandwidth (453)", 
																											"Session Not Found (454)",
																											"Method Not Valid in This State (455)", 
																											"Header Field Not Valid for Resource (456)", 
																											"Invalid Range (457)", 
																											"Parameter Is Read-Only (458)", 
																											"Aggregate operation not allowed (459)", 
																											"Only aggregate operation allowed (460)", 
																											"Unsupported transport (461)",
																											"Destination unreachable (462)", 
																											"Other Client Errors (4XX)",
																											"Internal Server Error (500)",
																											"Not Implemented (501)",
																											"Bad Gateway (502)",
																											"Service Unavailable (503)", 
																											"Gateway Time-out (504)",
																											"HTTP Version Not Supported (505)",
																											"Option not supported (551)",
																											"Other Server Errors (5XX)"
																									};

	/**
	 * Returned by getRealtimeErrorsSeriesLabel, so the constant's TITLE suffix and the getter's
	 * Label suffix refer to the same value.
	 */
	protected static final String REALTIME_ERRORS_SERIES_TITLE = "RTSP Errors";

	//This is a singleton class, use this method to get the only instance
	protected static RTSPTestProtocol mTestProtocolInstance = null;
	/**
	 * Creates the instance on the first call and returns that same object on every later call. The
	 * field is protected and not final, so code in this package or in a subclass can replace it.
	 */
	public static RTSPTestProtocol getInstance() {
		if (mTestProtocolInstance == null) {
			mTestProtocolInstance = new RTSPTestProtocol();
		}
		return mTestProtocolInstance;
	}

	//Protected ctor so instances come from getInstance().
	protected RTSPTestProtocol() {}

	public String getProtocolName() {
		return NAME;
	}
	public String getUserProfileFirstColumn() {
		return USER_PROFILE_FIRST_COLUMN;
	}
	public String getUserProfileLastColumn() {
		return USER_PROFILE_LAST_COLUMN;
	}
	public int getUserProfileFirstColumnCount() {
		return 0;	//Start column is column 0.
	}
	public String getRealtimeFirstColumn() {
		return REALTIME_FIRST_COLUMN;
	}
	public String getRealtimeLastColumn() {
		return REALTIME_LAST_COLUMN;
	}
	public int getRealtimeFirstColumnCount() {
		return 0;	//Start column is column 0.
	}

	/**
	 * Returns the static array itself, so a write to any element changes the labels seen by every
	 * caller.
	 */
	public String[] getUserProfileErrorColumns() {
		return USER_PROFILE_ERROR_COLUMNS;
	}
	public String getUserProfileNoErrorsLabel() {
		return USER_PROFILE_NO_ERRORS_LABEL;
	}
	public String getUserProfileErrorsChartTitle() {
		return USER_PROFILE_ERRORS_CHART_TITLE;
	}
	/**
	 * Also hands out the shared static array, so element writes have the same effect as with
	 * getUserProfileErrorColumns.
	 */
	public String[] getRealtimeErrorColumns() {
		return REALTIME_ERROR_COLUMNS;
	}
	public String getRealtimeErrorsSeriesLabel() {
		return REALTIME_ERRORS_SERIES_TITLE;
	}
}
