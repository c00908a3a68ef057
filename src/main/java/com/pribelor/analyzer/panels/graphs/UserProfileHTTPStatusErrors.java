/*
 * Bar chart of HTTP status error counts for one user profile, summed over its URLs with no
 * protocol argument. Every status column is summed once and the names with a nonzero total are
 * cached. Bar values and labels are then read by position in that cached list.
 */
package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.UserProfileData;

import java.awt.Color;
import java.util.ArrayList;

public class UserProfileHTTPStatusErrors extends BaseBarGraph {

	//
	//  Static member data
	//
	protected static final String DATA_COLUMN_NAMES[]={
		"Bad Request (400)", "Unauthorized (401)",
		"Payment Required (402)", "Forbidden (403)",
		"Not Found (404)", "Method Not Allowed (405)",
		"Proxy Authentication Required (407)", "Request Entity Too Large (413)",
		"Request-URL Too Large (414)", "Other Client Errors (4XX)",
		"Internal Server Error (500)", "Not Implemented (501)",
		"Service Unavailable (503)",
		"HTTP Version Not Supported (505)", "Other Server Errors (5XX)",
		"Invalid Status Code (600-999)"
	};

	protected static final String CHART_TITLE="HTTP Status Error Analysis";

	//
	// Members
	//
	private String[] mNonZeroDataColumns=null;

	//
	//  Constructor
	//
	public UserProfileHTTPStatusErrors(String name, DataType data) {
		super(name, data);

		//  Create the plot series
		create();
	}

	//
	//  Methods
	//

	//  Duplicate this graphobject
	public AbstractGraphObject duplicate() {
		return new UserProfileHTTPStatusErrors(getName(), getData());
	}

	/**
	 * Cached on first use; an all-zero profile leaves an empty array rather than null, so the scan
	 * is not repeated.
	 */
	protected void createNonZeroColumnsList() {
		if (mNonZeroDataColumns==null) {
			ArrayList columns=new ArrayList();
			for(int i=0;i<DATA_COLUMN_NAMES.length;i++) {
				// With only the 404 and 500 counts nonzero, the list becomes ["Not Found (404)",
				// "Internal Server Error (500)"], so bar 1 reads the 500 column.
				if (getBarValueUnfiltered(i).doubleValue() != 0)
					columns.add(DATA_COLUMN_NAMES[i]);
			}
			mNonZeroDataColumns=(String[]) columns.toArray(new String[columns.size()]);
		}
	}

	//  Get the data to be plotted
	protected Number getBarValueUnfiltered(int seriesIndex) {
		return ((UserProfileData) getData()).sumColumnForURLs(DATA_COLUMN_NAMES[seriesIndex], null);
	}

	protected String getEmptyGraphLabel() {
		return "No HTTP Errors";
	}

	//  Get the data to be plotted
	protected Number getBarValue(int seriesIndex) {
		// Ensures the cache exists before seriesIndex is used as a position in it; valid indexes
		// run from 0 to the cached length minus one.
		createNonZeroColumnsList();
		return ((UserProfileData) getData()).sumColumnForURLs(mNonZeroDataColumns[seriesIndex], null);
	}

	//  Get the colors of the series
	protected Color[] getSeriesColors() {
		return null;
	}

	//  Get the labels of the series (user-overridable)
	public String[] getSeriesLabels() {
		createNonZeroColumnsList();
		return mNonZeroDataColumns;
	}

	//  Get the data source name
	public String getDataSourceName() {
		return CHART_TITLE;
	}

}
