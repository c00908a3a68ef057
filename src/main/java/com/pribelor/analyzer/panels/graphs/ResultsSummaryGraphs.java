package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.ResultsSummaryData;

import java.util.ArrayList;

/**
 * Offers the graphs for results summary data.
 */
public class ResultsSummaryGraphs implements Grapher
{
	ResultsSummaryData mData = null;
	
	public ResultsSummaryGraphs(ResultsSummaryData data)
	{
		// The data is kept as given and passed to every graph this grapher creates.
		mData = data;
	}
	
	// Adds the graph objects available for this data to the given list.
	public void addGraphObjects(ArrayList container) 
	{
		// Generate a list of all of the results summary graphs for this data.
		container.add(new TransactionStatisticsGraphObject("Transaction Statistics", mData));
	}
}
