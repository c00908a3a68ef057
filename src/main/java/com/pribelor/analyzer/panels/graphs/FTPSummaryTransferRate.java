/*
 * Draws a three-bar chart of the average, maximum and minimum FTP file transfer rates held in an
 * FTPResultsSummaryData. getBarValue turns a bar index into a value by name lookup, and the same
 * index picks the bar's label and color from the parallel arrays below.
 */
package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.FTPResultsSummaryData;

import java.awt.Color;

public class FTPSummaryTransferRate extends BaseBarGraph
{
	/**
	 * Indexed by bar, so positions 0, 1 and 2 must line up with the same positions in
	 * SERIES_LABELS and SERIES_COLORS.
	 */
	protected static final String DATA_NAMES[] =
	{ "Average FTP File Transfer Rate",
		"Maximum FTP File Transfer Rate",
		"Minimum FTP File Transfer Rate" };
	
	protected static final String SERIES_LABELS[] =
	{ "Ave Rate", "Max Rate", "Min Rate" };

	protected static final Color SERIES_COLORS[] =
	{ Color.cyan, Color.red, Color.green };

	protected static final String CHART_TITLE = "FTP File Transfer Rate";	
	
	public FTPSummaryTransferRate( String name, DataType data )
	{
		super( name, data );
		
		create();
	}

	public AbstractGraphObject duplicate()
	{
		return new FTPSummaryTransferRate( this.getName(), this.getData() );
	}

	protected Number getBarValue( int barIndex )
	{

		// The cast expects FTPResultsSummaryData; any other DataType throws ClassCastException.
		FTPResultsSummaryData data = (FTPResultsSummaryData)this.getData();

		// Matched by partial name, e.g. bar 1 looks up "Maximum FTP File Transfer Rate".
		return
			data.getNumberValueForPartialName( DATA_NAMES[ barIndex ] );
		
	}

	protected Color[] getSeriesColors() { return SERIES_COLORS; }
	public String[] getSeriesLabels() { return SERIES_LABELS; }
	public String getDataSourceName() { return CHART_TITLE; }
}
