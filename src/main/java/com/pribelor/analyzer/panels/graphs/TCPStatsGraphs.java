/*
 * Builds seven graph templates over one TCPStatisticsData object: setup, teardown and reset
 * connection graphs, then a sent and a received bar graph each for SYN/ACK and FIN/RST counts.
 */
package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.TCPStatisticsData;

import java.util.ArrayList;

public class TCPStatsGraphs implements com.pribelor.analyzer.panels.graphs.Grapher {
		
	TCPStatisticsData mData = null;
	
	public TCPStatsGraphs(TCPStatisticsData d) {
		mData = d;
	}

	@Override
	public void addGraphObjects(ArrayList objects) {
		objects.add(new TCPStatsSetupGraph("Connection Setup", mData));
		TCPStatsTeardownGraph tdg = new TCPStatsTeardownGraph("Connection Teardown", mData);
		objects.add(tdg);
		TCPStatsResetsGraph trg = new TCPStatsResetsGraph("TCP Resets", mData);
		objects.add(trg);
		// Both calls share a name because the constructor replaces it with "Sent SYN/ACK Stats" or
		// "Received SYN/ACK Stats", chosen by the third argument.
		objects.add(new TCPStatsSYNACKGraph("SYN/ACK Stats", mData, "Sent"));
		objects.add(new TCPStatsSYNACKGraph("SYN/ACK Stats", mData, "Received"));
		objects.add(new TCPStatsFINACKRSTGraph("FIN/RST Stats", mData, "Sent"));
		objects.add(new TCPStatsFINACKRSTGraph("FIN/RST Stats", mData, "Received"));
	}
}
