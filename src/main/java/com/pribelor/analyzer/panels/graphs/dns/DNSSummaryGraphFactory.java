/*
 * Plugs the DNS summary graphs into the graph type lookup. Given a data object, it appends one
 * DNSSummaryGraphs grapher when the data is DNS summary data; given a tree container, it adds
 * nothing.
 */
package com.pribelor.analyzer.panels.graphs.dns;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.dns.DnsResultsSummaryData;
import com.pribelor.analyzer.panels.graphs.GraphTypeFactory;
import com.pribelor.analyzer.tree.Container;

import java.util.ArrayList;

public class DNSSummaryGraphFactory  implements GraphTypeFactory  {
	private static final String GRAPH_TYPE = "DNS Summary";

	/* (non-Javadoc)
	 * @see com.pribelor.analyzer.panels.graphs.GraphTypeFactory#addGraphers(com.pribelor.analyzer.data.DataType, java.util.ArrayList)
	 */
	public void addGraphers(DataType data, ArrayList list) {
		// Any other type, or null, fails the instanceof test and leaves the list unchanged.
		if(data instanceof DnsResultsSummaryData)
			list.add(new DNSSummaryGraphs((DnsResultsSummaryData)data));
	}

	/* (non-Javadoc)
	 * @see com.pribelor.analyzer.panels.graphs.GraphTypeFactory#addGraphers(com.pribelor.analyzer.tree.Container, java.util.ArrayList)
	 */
	public void addGraphers(Container container, ArrayList list) {}

}
