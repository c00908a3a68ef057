package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.RTSPResultsSummaryData;

import java.awt.Color;
import java.util.ArrayList;

public class RTSPSummaryStreamPacketLoss extends BaseBarGraph {

	/**
	 * This is every type of packet loss we could possibly have, for each
	 * category, the follow on is the long name. The value is read from the
	 * RTSPResultsSummaryData file, using the name specified in DATA_COLUMN_NAMES.
	 * 
	 * We read the values as listed here; columns whose value is null are left out.
	 */
	protected static final String[] DATA_COLUMN_NAMES = {
		"Num Streams packet loss 0 pct", 
		"Num Streams packet loss between 0 pct and 0.1 pct",
		"Num Streams packet loss between 0.1 pct and 0.5 pct", 
		"Num Streams packet loss between 0.5 pct and 2 pct",
		"Num Streams packet loss less than 2 pct", 
		"Num Streams packet loss between 2 pct and 5 pct", 
		"Num Streams packet loss greater than 5 pct",
		"Num Streams packet loss between 6 pct and 10 pct", 
		"Num Streams packet loss between 11 pct and 20 pct", 
		"Num Streams packet loss between 21 pct and 50 pct",
		"Num Streams packet loss greater than 50 pct"
		};
	
	/**
	 * This is the series labels for the graph, corresponding to the strings in the DATA_COLUMN_NAMES.
	 */
	protected static final String[] SERIES_LABELS = { 
		"None", 
		"Between 0% and 0.1%", 
		"Between 0.1% and 0.5%", 
		"Between 0.5% and 2%", 
		"Less than 2%",
		"Between 2% and 5%",
		"More than 5%",
		"Between 6% and 10%", 
		"Between 11% and 20%", 
		"Between 21% and 50%", 
		"More than 50%"};

	protected static final String CHART_TITLE = "Stream Packet Loss";

	/**
	 *  The data column names to use, and their corresponding SERIES_LABELS. 
	 */
	String[] mDataColumnNames = new String[0];
	String[] mSeriesLabels = new String[0];

	public RTSPSummaryStreamPacketLoss(String name, DataType dataFile) {
		super(name, dataFile);

		//  figure out which series labels and DATA_COLUMN_NAMES to use.
		RTSPResultsSummaryData lData = (RTSPResultsSummaryData) getData();
		// Keep only the columns whose value is present in this data, remembering their positions
		// so labels stay paired.
		ArrayList columnsToUse = new ArrayList();
		for (int i = 0; i < DATA_COLUMN_NAMES.length; i++) {
			Number value = lData.getNumberValueForPartialName(DATA_COLUMN_NAMES[i]);
			if (value != null)
				columnsToUse.add(new Integer(i));
		}
		/**
		 * Now we can build a final list of labels and their column names in the results file for each one.
		 */
		mDataColumnNames = new String[columnsToUse.size()];
		mSeriesLabels = new String[columnsToUse.size()];
		// Copy the kept entries in their original order. Example: if only 0, 3 and 6 are present,
		// labels become None, Between 0.5% and 2%, More than 5%, and getBarValue(1) reads the 0.5
		// to 2 pct column. If none are present, both arrays stay empty.
		for (int i = 0; i < columnsToUse.size(); i++) {
			Integer value = (Integer)columnsToUse.get(i);
			mDataColumnNames[i] = DATA_COLUMN_NAMES[value.intValue()];
			mSeriesLabels[i] = SERIES_LABELS[value.intValue()];
		}
		
		// Called after the filtered arrays exist, since getBarValue and getSeriesLabels read them
		// instead of the full lists.
		create();
	}

	public AbstractGraphObject duplicate() {
		return new RTSPSummaryStreamPacketLoss(getName(), getData());
	}

	/**
	 * whichColumn indexes the filtered array, not DATA_COLUMN_NAMES; the value is looked up again
	 * here.
	 */
	protected Number getBarValue(int whichColumn) {
		return ((RTSPResultsSummaryData) getData()).getNumberValueForPartialName(mDataColumnNames[whichColumn]);
	}

	protected Color[] getSeriesColors() {
		return null;
	}

	/**
	 * @return Returns the series labels in use.
	 */
	public String[] getSeriesLabels() {
		return mSeriesLabels;
	}

	/**
	 * Return the datasource name.
	 */
	public String getDataSourceName() {
		return CHART_TITLE;
	}
}
