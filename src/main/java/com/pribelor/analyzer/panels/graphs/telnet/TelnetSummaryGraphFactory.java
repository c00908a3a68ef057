/*
 * Offers Telnet summary graphs for a data object: only TelnetResultsSummaryData gets a grapher
 * appended, and any other data leaves the list unchanged.
 */
package com.pribelor.analyzer.panels.graphs.telnet;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.telnet.TelnetResultsSummaryData;
import com.pribelor.analyzer.panels.graphs.GraphTypeFactory;
import com.pribelor.analyzer.tree.Container;

import java.util.ArrayList;

public class TelnetSummaryGraphFactory implements GraphTypeFactory
{
    private static final String GRAPH_TYPE = "Telnet Summary";

    public void addGraphers(DataType data, ArrayList graphers)
    {
		if (data instanceof TelnetResultsSummaryData ) {
            graphers.add(new TelnetSummaryGraphs((TelnetResultsSummaryData) data));
		}
    }
    
    /**
     * Container nodes get no graphers from this factory.
     */
    @Override
    public void addGraphers(Container node, ArrayList graphers) { 
    }
}
