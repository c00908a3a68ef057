/*
 * Supplies a two-bar chart of average page and average URL response times, reading both values
 * from PageURLSummaryData by partial column name. The base bar graph calls back into the bar
 * value, color and label methods while building the chart, and the constructor triggers that build
 * at once.
 */
package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.PageURLSummaryData;

import java.awt.Color;

public class AverageResponseTimeGraphObject extends BaseBarGraph
{
	// in correct order.
	protected static final String[] DATA_COLUMN_NAMES = new String []
	{
	    "Average Page Response Time",
	    "Average URL Response Time",
	};
	
	// Series labels in correct order.
	protected static final String[] SERIES_LABELS = new String []
	{
		"Average Page Response Time",
		"Average URL Response Time",
	};
	
	// Series colors in correct order.
	protected static final Color[] SERIES_COLORS = new Color []
	{
		Color.yellow,
		Color.cyan,
	};
	
	public static final String CHART_TITLE = "Average Response Time (ms)";
	
	// ----------------------------------------------------------
	public AverageResponseTimeGraphObject(String dataName, DataType data)
	{
		super(dataName, data);
		// Static arrays are initialized before any instance exists, so the overridden getters
		// already return them when create runs here.
		create();
	}
	
	// ----------------------------------------------------------
	public AbstractGraphObject duplicate()
	{
		return new AverageResponseTimeGraphObject( getName(), getData() );
	}
	
	// ----------------------------------------------------------
	protected Number getBarValue(int barIndex)
	{
	    // Bar 0 looks up the column matching "Average Page Response Time" and bar 1 the URL one;
	    // the data must be a PageURLSummaryData or the cast fails.
	    return ((PageURLSummaryData)getData()).getNumberValueForPartialName( DATA_COLUMN_NAMES[barIndex] );
	}
	
	// ----------------------------------------------------------
	protected Color[] getSeriesColors()
	{
		return SERIES_COLORS;
	}
	
	// ----------------------------------------------------------
	public String[] getSeriesLabels()
	{
		return SERIES_LABELS;
	}
	
	// ----------------------------------------------------------
	public String getDataSourceName()
	{
	    return CHART_TITLE;
	}
}
