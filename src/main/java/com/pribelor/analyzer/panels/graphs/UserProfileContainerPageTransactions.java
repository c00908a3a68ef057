package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.tree.Container;
import com.pribelor.analyzer.tree.UserProfileContainer;

import java.awt.Color;

/**
 * Pie of aborted, successful and unsuccessful page transactions, summed over the container's user
 * profiles.
 */
public class UserProfileContainerPageTransactions extends BasePieGraph {

	//
	//  Static member data
	//
	protected static final String DATA_COLUMN_NAMES[]={
		"Aborted Transactions", "Successful Transactions",
		"UnSuccessful Transactions"
	};

	/**
	 * DATA_COLUMN_NAMES, SERIES_LABELS and SERIES_COLORS match by series index, so all three must
	 * keep the same order and length.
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
	public UserProfileContainerPageTransactions(String name, Container data) {
		super(name, data);

		//  Create the plot series
		create();
	}

	//
	//  Methods
	//

	//  Duplicate this graphobject
	public AbstractGraphObject duplicate() {
		return new UserProfileContainerPageTransactions(getName(), getContainer());
	}

	//  Prepend the user profile summary label to the graph name
	public String getDataGraphName() {
		return "User Profile Summary - " + super.getDataGraphName();
	}

	protected Number getPieSliceValue(int seriesIndex) {
		UserProfileContainer upc=(UserProfileContainer) getContainer();

		// Sums the page rows, not the URL rows.
		return upc.sumColumnForPages(DATA_COLUMN_NAMES[seriesIndex], null);
	}

	/**
	 * The percentage is truncated, not rounded: 33.37 becomes 333.7, then 333, then 33.3, and
	 * 99.96 shows as 99.9.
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
