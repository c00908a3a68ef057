/*
 * Draws a bar chart counting RTSP streams in five bandwidth ranges from a summary results file.
 * The constructor hands the name and data to BaseBarGraph and then calls create(). getBarValue
 * looks up one count per column index by partial column name, and getSeriesLabels supplies the
 * matching legend text.
 */
package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.RTSPResultsSummaryData;

import java.awt.Color;

public class RTSPSummaryBandwidth extends BaseBarGraph {
	
	/**
	 * Parallel to SERIES_LABELS: entry i here is the partial column name whose count is shown
	 * under label i, so both arrays must keep the same order and length.
	 */
	protected static final String[] DATA_COLUMN_NAMES = {
		"Num Streams Bandwidth less than 30 kb/s",
		"Num Streams Bandwidth between 31 kb/s and 100 kb/s", 
		"Num Streams Bandwidth between 101 kb/s and 300 kb/s",
		"Num Streams Bandwidth between 301 kb/s and 1 mb/s", 
		"Num Streams Bandwidth greater than 1 mb/s"};
	
	protected static final String[] SERIES_LABELS = {
		"< 30 kb/s",
		"Between 31 kb/s and 100 kb/s", 
		"Between 101 kb/s and 300 kb/s",
		"Between 301 kb/s and 1 mb/s", 
		"> 1 mb/s"
	};
	
	protected static final Color[] SERIES_COLORS = null;
	
	public static final String CHART_TITLE = "Bandwidth";

	public RTSPSummaryBandwidth(String name, DataType dataFile) {
		super(name,dataFile);
		create();
	}
	
	public AbstractGraphObject duplicate() {
		return new RTSPSummaryBandwidth(getName(), getData());
	}

	protected Number getBarValue(int whichColumn) {
		// Casts to RTSPResultsSummaryData, so the data given to the constructor must be of that
		// type, and whichColumn must be between 0 and 4.
		return ((RTSPResultsSummaryData)getData()).getNumberValueForPartialName(DATA_COLUMN_NAMES[whichColumn]);
	}
	
	protected Color[] getSeriesColors() {
		return SERIES_COLORS;
	}

	/**
	 * @return Returns the SERIES_LABELS.
	 */
	public String[] getSeriesLabels() {
		return SERIES_LABELS;
	}

	/**
	 * Return the datasource name.
	 */
	public String getDataSourceName() {
		return CHART_TITLE;
	}
}
