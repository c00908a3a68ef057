/*
 * Adds four bar graphs over the same network driver stats in a fixed order: packets, octets,
 * transmit errors, then receive errors. Each graph calls create() in its constructor, so each one
 * builds its chart as it is added.
 */
package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.NetworkDriverStatsData;

import java.util.ArrayList;

public class NetworkDriverGraphs implements Grapher {
    NetworkDriverStatsData    mData = null;

    public NetworkDriverGraphs(NetworkDriverStatsData data) {
        mData = data;
    }

    public void addGraphObjects(ArrayList graphObjects) {
        graphObjects.add(new ND_TransmitAnalysis("Packet Analysis", mData));
        graphObjects.add(new ND_ReceiveAnalysis("Octet Analysis", mData));
        graphObjects.add(new ND_TransmitErrors("Transmit Errors", mData));
        graphObjects.add(new ND_ReceiveErrors("Receive Errors", mData));
    }
}
