package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.UserProfileData;

import java.awt.Color;

/**
 * Pie of aborted, successful and unsuccessful page transactions for one user profile.
 */
public class UserProfilePageTransactions extends BasePieGraph {

	//
	//  Static member data
	//
	protected static final String DATA_COLUMN_NAMES[]={
		"Aborted Transactions", "Successful Transactions",
		"UnSuccessful Transactions"
	};

	/**
	 * Matches DATA_COLUMN_NAMES and SERIES_COLORS by index, so all three must keep the same order
	 * and length.
	 */
	protected static final String SERIES_LABELS[]={
		"Aborted", "Successful",
		"Unsuccessful"
	};

	protected static final Color SERIES_COLORS[]={
		Color.yellow, Color.green, Color.red
	};

	protected static final String CHART_TITLE="Page Transactions";

	//
	//  Constructor
	//
	public UserProfilePageTransactions(String name, DataType data) {
		super(name, data);

		//  Create the plot series
		create();
	}

	//
	//  Methods
	//

	//  Duplicate this graphobject
	public AbstractGraphObject duplicate() {
		return new UserProfilePageTransactions(getName(), getData());
	}

	protected Number getPieSliceValue(int seriesIndex) {
		UserProfileData dat=(UserProfileData) getData();
		// Sums the page rows of the profile, not its URL rows.
		return dat.sumColumnForPages(DATA_COLUMN_NAMES[seriesIndex], null);
	}

	/**
	 * Truncates rather than rounds, so 66.66 shows as 66.6.
	 */
	protected String getPieSliceValueLabel(int seriesIndex) {
		//Truncate at 1 digit to the right of decimal point
		double pct=((int)(calculateSlicePercentage(seriesIndex) * 10))/10.0;

		return Double.toString(pct) + "%";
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
