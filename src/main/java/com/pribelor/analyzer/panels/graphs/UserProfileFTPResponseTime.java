package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.FTPTestProtocol;
import com.pribelor.analyzer.data.UserProfileData;

import java.awt.Color;

/**
  * Graph to show the FTP Response Times
  */

public class UserProfileFTPResponseTime extends BaseBarGraph {

	//
	//  Static member data
	//
	protected static final String DATA_COLUMN_NAMES[]={
		"FTP Average Control Connection Time (msec)", "FTP Average Login Time (msec)",
		"FTP Average Data Connection Time (msce)", "FTP Average Time To RETR (msec)"
	};

	/**
	 * Labels and SERIES_COLORS match DATA_COLUMN_NAMES by index; the label text is shown in place
	 * of the column name.
	 */
	protected static final String SERIES_LABELS[]={
		"FTP Control Connection",
		"FTP Login",
		"FTP Data Connection",
		"FTP RETR"
	};

	protected static final Color SERIES_COLORS[]={
		Color.yellow, Color.red, Color.green, Color.black
	};

	protected static final String CHART_TITLE="FTP Average Response Time";

	//
	//  Constructor
	//
	public UserProfileFTPResponseTime(String name, DataType data) {
		super(name, data);

		//  Create the plot series
		create();
	}

	//
	//  Methods
	//

	//  Duplicate this graphobject
	public AbstractGraphObject duplicate() {
		return new UserProfileFTPResponseTime(getName(), getData());
	}

	//  Get the data to be plotted
	protected Number getBarValue(int seriesIndex) {
		// The data must be a UserProfileData. Values are summed from URL rows under the FTP
		// protocol, and all four bars are kept, even when they are zero.
		return ((UserProfileData) getData()).sumColumnForURLs(DATA_COLUMN_NAMES[seriesIndex],
				FTPTestProtocol.getInstance());
	}

	//  Get the colors of the series
	protected Color[] getSeriesColors() {
		return SERIES_COLORS;
	}

	//  Get the labels of the series (user-overridable)
	public String[] getSeriesLabels() {
		return SERIES_LABELS;
	}

	//  Get the data source name
	public String getDataSourceName() {
		return CHART_TITLE;
	}
}
