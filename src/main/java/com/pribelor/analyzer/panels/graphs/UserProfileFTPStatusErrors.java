/*
 * Bar chart of FTP reply-code error counts for one user profile, summed over its URLs with the FTP
 * protocol instance. Only codes with a nonzero total become bars: createNonZeroColumnsList scans
 * every column once and caches the matching names. getBarValue and getSeriesLabels both index into
 * that cached list, so bar i means the i-th nonzero column, not DATA_COLUMN_NAMES[i].
 */
package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.FTPTestProtocol;
import com.pribelor.analyzer.data.UserProfileData;

import java.awt.Color;
import java.util.ArrayList;

public class UserProfileFTPStatusErrors extends BaseBarGraph {

	//
	//  Static member data
	//
	public static final String DATA_COLUMN_NAMES[]={
		"Service Not Avail (421)", "Cannot Open Data Connection (425)",
		"Conn Closed. Transfer Aborted (426)", "File Not Availabile (450)",
		"Local error in processing (451)", "Out of storage (452)",
		"Other Client errors (4XX)", "Syntax err command unrecognized (500)",
		"Syntax err in parms or args (501)", "Command not implemented (502)",
		"Bad Seq of command (503)", "Command not implemented (504)",
		"User not logged in (530)", "need account for storing file (532)",
		"File not available (550)", "Request Aborted. Page Unknown (551)",
		"Request aborted. Exceeded storage allocation (552)", "Request not taken. File name not allowed (553)",
		"Other Server Errors (5XX)", "Invalid Status Code (600-999)"
	};


	protected static final String CHART_TITLE="FTP Error Code Analysis";

	//
	// Members
	//
	private String[] mNonZeroDataColumns=null;

	//
	//  Constructor
	//
	public UserProfileFTPStatusErrors(String name, DataType data) {
		super(name, data);

		//  Create the plot series
		create();
	}

	//
	//  Methods
	//

	//  Duplicate this graphobject
	public AbstractGraphObject duplicate() {
		return new UserProfileFTPStatusErrors(getName(), getData());
	}

	/**
	 * Computed lazily and only once per instance, so later data changes are not seen here;
	 * duplicate builds a fresh instance, which rescans.
	 */
	protected void createNonZeroColumnsList() {
		if (mNonZeroDataColumns==null) {
			ArrayList columns=new ArrayList();
			for(int i=0;i<DATA_COLUMN_NAMES.length;i++) {
				// If only columns 1 and 14 sum to nonzero, the cached list is ["Cannot Open Data
				// Connection (425)", "File not available (550)"], and bar 0 maps to the 425
				// column.
				if (getBarValueUnfiltered(i).doubleValue() != 0)
					columns.add(DATA_COLUMN_NAMES[i]);
			}
			mNonZeroDataColumns=(String[]) columns.toArray(new String[columns.size()]);
		}
	}

	//  Get the data to be plotted
	protected Number getBarValueUnfiltered(int seriesIndex) {
		// Indexes the full column table; within this class it is called only while building the
		// nonzero list.
		return ((UserProfileData) getData()).sumColumnForURLs(DATA_COLUMN_NAMES[seriesIndex],
				FTPTestProtocol.getInstance());
	}

	protected String getEmptyGraphLabel() {
		return "No FTP Errors";
	}

	//  Get the data to be plotted
	protected Number getBarValue(int seriesIndex) {
		// Builds the cache before indexing it, even if getBarValue is reached before
		// getSeriesLabels.
		createNonZeroColumnsList();
		return ((UserProfileData) getData()).sumColumnForURLs(mNonZeroDataColumns[seriesIndex],
				FTPTestProtocol.getInstance());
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
