/*
 * Draws a three-bar chart of minimum, maximum and average Telnet session time from a
 * TelnetResultsSummaryData object, finding each bar's value by partial column name. Bar index i
 * reads DATA_NAMES[i] and is shown with SERIES_LABELS[i] and SERIES_COLORS[i].
 */
package com.pribelor.analyzer.panels.graphs.telnet;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.telnet.TelnetResultsSummaryData;
import com.pribelor.analyzer.panels.graphs.AbstractGraphObject;
import com.pribelor.analyzer.panels.graphs.BaseBarGraph;

import java.awt.Color;

public class TelnetSessionTime extends BaseBarGraph {
	protected static final String[] DATA_NAMES = {
		"Telnet Minimum Session Time", "Telnet Maximum Session Time", "Telnet Average Session Time"
	};
	
	protected static final String[] SERIES_LABELS = {
		"Min", "Max", "Average"
	};
	
	/**
	 * By position, min is green, max is red and average is yellow.
	 */
	protected static final Color SERIES_COLORS[] = {
		Color.GREEN, Color.RED, Color.YELLOW
	};

	/**
	 * Visible within the package, so TelnetSummaryGraphs can use it as the graph title.
	 */
	protected static final String CHART_TITLE = "Telnet Session Time (ms)";
	
    public TelnetSessionTime(String name, DataType data) {
		super(name, data);
		create();
	}

	public AbstractGraphObject duplicate() {
        return new TelnetSessionTime(getName(), getData());
	}

	protected Number getBarValue(int index) {
		return ((TelnetResultsSummaryData)getData()).getNumberValueForPartialName(DATA_NAMES[index]);
	}
	
	protected Color[] getSeriesColors() {
		return SERIES_COLORS;
	}
	
	public String[] getSeriesLabels() {
		return SERIES_LABELS;
	}
	
	public String getDataSourceName() {
		return CHART_TITLE;
	}
}
