/*
 * Registers the RTSP summary grapher. Given a summary data file, it appends one RTSPSummaryGraphs
 * to the caller's list, and it adds nothing for tree container nodes.
 */
package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.RTSPResultsSummaryData;
import com.pribelor.analyzer.tree.Container;

import java.util.ArrayList;

public class RTSPSummaryGraphFactory implements GraphTypeFactory {
	
	private final static String GRAPH_TYPE = "RTSP Summary";

	public void addGraphers(DataType dataFile, ArrayList currentGraphers) {
	
		/**
		 * Only create the RTSPSummaryGraphers when we are given RTSPResultsSummaryData
		 */
		if(dataFile instanceof RTSPResultsSummaryData) {
			// Any other data type, or null, fails the instanceof test and leaves the list
			// unchanged.
			currentGraphers.add(new RTSPSummaryGraphs((RTSPResultsSummaryData)dataFile));

		}

	}
	
	public void addGraphers(Container treenode, ArrayList currentGraphers) {
		/**
		 * We don't do folder nodes...
		 */

	}



}
