/*
 * Lets the graph framework find graphs for raw results. A RawResultsSummaryData data object gets
 * one RawSummaryGraphs grapher appended to the caller's list, while containers and every other
 * data type add nothing.
 */
package com.pribelor.analyzer.panels.graphs.raw;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.raw.RawResultsSummaryData;
import com.pribelor.analyzer.panels.graphs.GraphTypeFactory;
import com.pribelor.analyzer.tree.Container;

import java.util.ArrayList;

public class RawSummaryGraphFactory implements GraphTypeFactory
{

    private static final String GRAPH_TYPE = "RAW Summary"; //$NON-NLS-1$

    public RawSummaryGraphFactory()
    {
    }

    /* (non-Javadoc)
     * @see com.pribelor.analyzer.panels.graphs.GraphTypeFactory#addGraphers(com.pribelor.analyzer.tree.Container, java.util.ArrayList)
     */
    public void addGraphers(Container container, ArrayList graphObjects)
    {
        // No graphers for raw containers
    }

    /* (non-Javadoc)
     * @see com.pribelor.analyzer.panels.graphs.GraphTypeFactory#addGraphers(com.pribelor.analyzer.data.DataType, java.util.ArrayList)
     */
    public void addGraphers(DataType data, ArrayList graphObjects)
    {
        // A null data object, or one of another type, leaves the list unchanged, so any data
        // object can be offered here.
        if (data != null)
        {
            if (data instanceof RawResultsSummaryData)
            {
                RawResultsSummaryData rawData = (RawResultsSummaryData) data;
                // The grapher only holds the data; its chart objects are made when its
                // addGraphObjects is called.
                RawSummaryGraphs grapher = new RawSummaryGraphs( rawData);
                graphObjects.add( grapher);
            }
        }
    }
}
