package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.TestProtocol;
import com.pribelor.analyzer.tree.UserProfileContainer;

import java.awt.Color;
import java.util.ArrayList;

/**
 * Bar graph of one protocol's user-profile error columns for a container, keeping only columns
 * with a non-zero total.
 */
public class UserProfileContainerProtocolErrorAnalysis extends BaseBarGraph {

	//
	// Members
	//
	private TestProtocol mProtocol=null;
	private String[] mNonZeroDataColumns=null;

	//
	//  Constructor
	//
	public UserProfileContainerProtocolErrorAnalysis(String name, UserProfileContainer data,
			TestProtocol proto) {
		super(name, data);
		// Set before create() because every series method dereferences mProtocol.
		mProtocol=proto;
		create();
	}

	//
	//  Methods
	//

	//  Duplicate this graphobject
	public AbstractGraphObject duplicate() {
		return new UserProfileContainerProtocolErrorAnalysis(getName(),
				(UserProfileContainer) getContainer(), mProtocol);
	}

	/**
	 * Built once and cached, so later data changes do not refresh it. Filtering shifts indexes:
	 * totals 0, 5, 2 for columns A, B, C give [B, C], so bar 0 is B.
	 */
	protected void createNonZeroColumnsList() {
		if (mNonZeroDataColumns==null) {
			ArrayList columns=new ArrayList();
			String[] dataColumns=mProtocol.getUserProfileErrorColumns();
			for(int i=0;i<dataColumns.length;i++) {
				if (getBarValueUnfiltered(i).doubleValue() != 0)
					columns.add(dataColumns[i]);
			}
			mNonZeroDataColumns=(String[]) columns.toArray(new String[columns.size()]);
		}
	}

	//  Get the data to be plotted
	protected Number getBarValueUnfiltered(int seriesIndex) {
		Number value=null;
		UserProfileContainer upc=(UserProfileContainer) getContainer();
		//  Check whether the user profile has url's associated with it, otherwise
		//  we need to calculate it from the individual page objects instead
		String[] dataColumns=mProtocol.getUserProfileErrorColumns();
		// Uses the URL rows when the container has any, and otherwise falls back to the page rows.
		if (upc.getURLCount() > 0)
			value=upc.sumColumnForURLs(dataColumns[seriesIndex],mProtocol);
		else
			value=upc.sumColumnForPages(dataColumns[seriesIndex],mProtocol);
		return value;
	}

	protected String getEmptyGraphLabel() {
		return mProtocol.getUserProfileNoErrorsLabel();
	}

	//  Get the data to be plotted
	protected Number getBarValue(int seriesIndex) {
		// seriesIndex indexes the filtered list, not the protocol's full column list.
		createNonZeroColumnsList();
		Number value=null;
		UserProfileContainer upc=(UserProfileContainer) getContainer();
		//  Check whether the user profile has url's associated with it, otherwise
		//  we need to calculate it from the individual page objects instead
		if (upc.getURLCount() > 0)
			value=upc.sumColumnForURLs(mNonZeroDataColumns[seriesIndex],mProtocol);
		else
			value=upc.sumColumnForPages(mNonZeroDataColumns[seriesIndex],mProtocol);
		return value;
	}

	//  Get the colors of the series
	protected Color[] getSeriesColors() {
		// No fixed colors, since the number of series depends on the data.
		return null;
	}

	//  Get the labels of the series (user-overridable)
	public String[] getSeriesLabels() {
		createNonZeroColumnsList();
		return mNonZeroDataColumns;
	}

	//  Get the data source name
	public String getDataSourceName() {
		return mProtocol.getUserProfileErrorsChartTitle();
	}

}
