package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.tree.Container;
import com.pribelor.analyzer.tree.UserProfileContainer;

import java.awt.Color;
import java.util.ArrayList;

/**
 * Bar graph of transport error totals from the container's page rows, showing only the error types
 * that occurred.
 */
public class UserProfileContainerTransportErrors extends BaseBarGraph {

	//
	//  Static member data
	//
	protected static final String DATA_COLUMN_NAMES[]={
		"Data Timeout", "Connection Timeout",
		"Connection Reset", "Connection Error"
	};

	/**
	 * Matches DATA_COLUMN_NAMES by index; filtering keeps each color paired with its column.
	 */
	protected static final Color SERIES_COLORS[]={
		Color.lightGray, Color.blue, Color.yellow, Color.red
	};

	public static final String CHART_TITLE="Transport Error Analysis";

	//
	// Members
	//
	private String[] mNonZeroDataColumns=null;
	private Color[] mSeriesColors=null;

	//
	//  Constructor
	//
	public UserProfileContainerTransportErrors(String name, Container data) {
		super(name, data);

		//  Create the plot series
		create();
	}

	//
	//  Methods
	//

	//  Duplicate this graphobject
	public AbstractGraphObject duplicate() {
		return new UserProfileContainerTransportErrors(getName(), getContainer());
	}

	//  Prepend the user profile summary label to the graph name
	public String getDataGraphName() {
		return "User Profile Summary - " + super.getDataGraphName();
	}

	/**
	 * Built once and cached. Columns and colors are filtered together so that index k means the
	 * same error type in both: totals 0, 3, 0, 1 give Connection Timeout in blue and Connection
	 * Error in red.
	 */
	protected void createNonZeroColumnsList() {
		if (mNonZeroDataColumns==null) {
			ArrayList columns=new ArrayList();
			ArrayList colors=new ArrayList();
			for(int i=0;i<DATA_COLUMN_NAMES.length;i++) {
				if (getBarValueUnfiltered(i).doubleValue() != 0) {
					columns.add(DATA_COLUMN_NAMES[i]);
					colors.add(SERIES_COLORS[i]);
				}
			}
			mNonZeroDataColumns=(String[]) columns.toArray(new String[columns.size()]);
			mSeriesColors=(Color[]) colors.toArray(new Color[columns.size()]);
		}
	}

	//  Get the data to be plotted
	protected Number getBarValueUnfiltered(int seriesIndex) {
		UserProfileContainer upc=(UserProfileContainer) getContainer();
		return upc.sumColumnForPages(DATA_COLUMN_NAMES[seriesIndex], null);
	}

	protected String getEmptyGraphLabel() {
		return "No Transport Errors";
	}

	//  Get the data to be plotted
	protected Number getBarValue(int seriesIndex) {
		createNonZeroColumnsList();
		UserProfileContainer upc=(UserProfileContainer) getContainer();
		return upc.sumColumnForPages(mNonZeroDataColumns[seriesIndex], null);
	}

	//  Get the colors of the series
	protected Color[] getSeriesColors() {
		// Stays null until createNonZeroColumnsList has run, through getSeriesLabels or
		// getBarValue.
		return mSeriesColors;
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
