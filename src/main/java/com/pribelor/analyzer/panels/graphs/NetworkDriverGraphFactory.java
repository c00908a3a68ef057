/*
 * Adds a NetworkDriverGraphs grapher only when the given data is NetworkDriverStatsData and
 * ignores other data types. The container variant adds nothing.
 */
package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.NetworkDriverStatsData;
import com.pribelor.analyzer.tree.Container;

import java.util.ArrayList;

public class NetworkDriverGraphFactory implements GraphTypeFactory {
    public NetworkDriverGraphFactory() {
    }
    
    public void addGraphers(DataType data, ArrayList graphers) {
        // The instanceof check guards the cast, so other data types are skipped without error.
        if (data instanceof NetworkDriverStatsData) {
            graphers.add(new NetworkDriverGraphs((NetworkDriverStatsData) data));
        }
    }
    
    public void addGraphers(Container container, ArrayList graphers) {
    }
}
