package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.RTSPResultsSummaryData;

import java.awt.Color;

public class RTSPSummaryStreamResponseTime extends BaseBarGraph {

	/**
	 * The names of the columns to read in from the results file
	 * in order to generate the stream response time graph.
	 */
	protected static final String[] DATA_NAMES = {
		"Average Stream Time (ms)", 
		"Max Stream Time (ms)", 
		"Min Stream Time (ms)"};

	protected static final String[] SERIES_LABELS = {
		"Average Stream Time", 
		"Max Stream Time", 
		"Min Stream Time"};
	

	/**
	 * Colours pair by position with DATA_NAMES and SERIES_LABELS: average yellow, max red, min
	 * green. Reordering one array means reordering all three.
	 */
	protected static final Color[] SERIES_COLORS = {Color.yellow, Color.red, Color.green};
	
	protected static final String CHART_TITLE = "Stream Response Time (ms)";

	public RTSPSummaryStreamResponseTime(String name, DataType dataFile) {
		super(name,dataFile);
		create();
	}

	public AbstractGraphObject duplicate() {
		return new RTSPSummaryStreamResponseTime(getName(), getData());
	}

	/**
	 * whichColumn must be 0, 1 or 2 to stay within DATA_NAMES.
	 */
	protected Number getBarValue(int whichColumn) {
		return ((RTSPResultsSummaryData)getData()).getNumberValueForPartialName(DATA_NAMES[whichColumn]);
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
