/*
 * Adds graphers for summary data: a ResultsSummaryData item gets a ResultsSummaryGraphs and a
 * PageURLSummaryData item gets a PageURLSummaryGraphs. The two checks are independent, so an
 * object of both types adds both, and data of neither type adds nothing.
 */
package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.PageURLSummaryData;
import com.pribelor.analyzer.data.ResultsSummaryData;
import com.pribelor.analyzer.tree.Container;

import java.util.ArrayList;

public class ResultsSummaryGraphFactory implements GraphTypeFactory
{
	private static final String GRAPH_TYPE = "Results Summary";

	public void addGraphers(DataType data, ArrayList container) 
	{
		// Add the results summary graphs.
        if(data instanceof ResultsSummaryData) 
        {
        	container.add(new ResultsSummaryGraphs((ResultsSummaryData)data));
        }
        if(data instanceof PageURLSummaryData) 
        {
        	container.add(new PageURLSummaryGraphs((PageURLSummaryData)data));
        }
	}

	public void addGraphers(Container ctr, ArrayList container)
	{
		// We do not need to add any graphers for this factory.
	}
}
