/*
 * Draws a pie chart of Telnet session outcomes from a TelnetResultsSummaryData object, looking up
 * each slice's value by partial column name. Slice index i takes entry i from each of the three
 * parallel arrays, so aborted, successful and unsuccessful stay paired with yellow, green and red.
 */
package com.pribelor.analyzer.panels.graphs.telnet;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.telnet.TelnetResultsSummaryData;
import com.pribelor.analyzer.panels.graphs.AbstractGraphObject;
import com.pribelor.analyzer.panels.graphs.BasePieGraph;

import java.awt.Color;

public class TelnetSessionGraph extends BasePieGraph {
	/**
	 * Keep in the same order as SERIES_LABELS and SERIES_COLORS.
	 */
	protected static final String DATA_COLUMN_NAMES[] = { 
		"Telnet Total Aborted Sessions", 
		"Telnet Total Successful Sessions",
		"Telnet Total Unsuccessful Sessions"
	};

	protected static final String SERIES_LABELS[] = {
		"Aborted", "Successful", "Unsuccessful" 
	};
	
	protected static final Color SERIES_COLORS[] = {
		Color.YELLOW, Color.GREEN, Color.RED
	};
		
	public static final String CHART_TITLE = "Telnet Session Statistics";

	public TelnetSessionGraph(String title, DataType data) {
		super(title, data);
		create();
	}

	public AbstractGraphObject duplicate() {
		return new TelnetSessionGraph(getName(), getData());
	}
	
	protected Number getPieSliceValue(int slice) {
		return ((TelnetResultsSummaryData)getData()).getNumberValueForPartialName(DATA_COLUMN_NAMES[slice]);
	}
	
	protected String getPieSliceValueLabel(int slice) {
		// The int cast truncates: a share of 7.96 becomes 79, then 7.9, labelled 7.9%.
		int value = (int)(calculateSlicePercentage(slice) * 10);
		
		return Double.toString(value / 10.0d) + "%";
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
