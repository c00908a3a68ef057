/*
 * Wraps one TelnetResultsSummaryData and, on each addGraphObjects call, appends two new graphs
 * over it: the session outcome pie first, then the session time bars.
 */
package com.pribelor.analyzer.panels.graphs.telnet;

import com.pribelor.analyzer.data.telnet.TelnetResultsSummaryData;
import com.pribelor.analyzer.panels.graphs.Grapher;

import java.util.ArrayList;

public class TelnetSummaryGraphs implements Grapher {
	TelnetResultsSummaryData mData = null;
	
	public TelnetSummaryGraphs(TelnetResultsSummaryData data) {
		mData = data;
	}
	
	public void addGraphObjects(ArrayList graphs) {
		graphs.add(new TelnetSessionGraph(TelnetSessionGraph.CHART_TITLE, mData));
		graphs.add(new TelnetSessionTime(TelnetSessionTime.CHART_TITLE, mData));
	}
}
