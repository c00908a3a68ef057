package com.pribelor.analyzer.panels.graphs.dns;

import com.pribelor.analyzer.data.dns.DnsResultsSummaryData;
import com.pribelor.analyzer.panels.graphs.Grapher;

import java.util.ArrayList;

/**
 * Wraps one DNS summary data set and produces every summary graph for it.
 */
public class DNSSummaryGraphs  implements Grapher  {
	DnsResultsSummaryData mData = null;
	
	public DNSSummaryGraphs(DnsResultsSummaryData data) {
		mData = data;
	}

	/*
	 * This method adds all possible summary graphs that can be produced from DnsResultsSummaryData.
	 * @see com.pribelor.analyzer.panels.graphs.Grapher#addGraphObjects(java.util.ArrayList)
	 */
	public void addGraphObjects(ArrayList list) {
		// Both graphs share the same data object and are named by their chart titles. They are
		// added in this order.
		list.add(new DNSQueriesGraph(DNSQueriesGraph.CHART_TITLE, mData));
		list.add(new DNSQueryTypes(DNSQueryTypes.CHART_TITLE, mData));
	}

}
