/*
 * Draws a bar chart counting RTSP streams in five jitter ranges from a summary results file. The
 * constructor calls create() once BaseBarGraph is set up, and getBarValue maps each column index
 * to a partial column name.
 */
package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.RTSPResultsSummaryData;

import java.awt.Color;

public class RTSPSummaryJitter extends BaseBarGraph {

	/**
	 * Entry i matches SERIES_LABELS entry i; reordering one without the other mislabels the bars.
	 */
	protected static final String[] DATA_COLUMN_NAMES = {
		"Num Streams jitter less than 50 ms",
		"Num Streams jitter between 51 ms and 100 ms", 
		"Num Streams jitter between 101 ms and 300 ms",
		"Num Streams jitter between 301 ms and 1 s", 
		"Num Streams jitter greater than 1 s"};

	protected static final String[] SERIES_LABELS = {
		"< 50 ms",
		"Between 51 ms and 100 ms", 
		"Between 101 ms and 300 ms",
		"Between 301 ms and 1 sec", 
		"> 1 sec"
	};

	protected static final Color[] SERIES_COLORS = null;

	protected static final String CHART_TITLE = "Jitter";

	public RTSPSummaryJitter(String name, DataType dataFile) {
		super(name, dataFile);
		create();
	}

	public AbstractGraphObject duplicate() {
		return new RTSPSummaryJitter(getName(), getData());
	}

	protected Number getBarValue(int whichColumn) {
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
		// Same text as CHART_TITLE.
		return "Jitter";
	}
}
