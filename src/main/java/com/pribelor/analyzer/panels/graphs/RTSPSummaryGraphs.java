/*
 * Holds one summary data object and, when asked, appends its four RTSP summary graphs to a
 * caller's list.
 */
package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.RTSPResultsSummaryData;

import java.util.ArrayList;

public class RTSPSummaryGraphs implements Grapher {

	RTSPResultsSummaryData mData = null;

	/**
	 * This is the standard constructor for Graphers.
	 * 
	 * @param dataFile The summary data to graph
	 */
	public RTSPSummaryGraphs(RTSPResultsSummaryData dataFile) {

		mData = dataFile;

	}


	public void addGraphObjects(ArrayList graphObjects) {
		// Appends in a fixed order: response time, packet loss, jitter, bandwidth. Each
		// constructor runs create() during this call.
		graphObjects.add(new RTSPSummaryStreamResponseTime("Stream Response Time", mData));
		graphObjects.add(new RTSPSummaryStreamPacketLoss("Stream Packet Loss", mData));
		graphObjects.add(new RTSPSummaryJitter("Jitter", mData));
		graphObjects.add(new RTSPSummaryBandwidth("Bandwidth", mData));
	}

}
