/*
 * Holds a raw results summary and, when asked, appends one RawSessionsGraph over that summary to
 * the given list, named by that graph's chart title.
 */
package com.pribelor.analyzer.panels.graphs.raw;

import com.pribelor.analyzer.data.raw.RawResultsSummaryData;
import com.pribelor.analyzer.panels.graphs.Grapher;

import java.util.ArrayList;

public class RawSummaryGraphs implements Grapher
{
    // ***************** Protected Members *****************/
    RawResultsSummaryData mData = null;

    public RawSummaryGraphs(RawResultsSummaryData data)
    {
        mData = data;
    }

    /* (non-Javadoc)
     * @see com.pribelor.analyzer.panels.graphs.Grapher#addGraphObjects(java.util.ArrayList)
     */
    public void addGraphObjects(ArrayList list)
    {
        // Add Sessions Graph
        RawSessionsGraph item = new RawSessionsGraph( RawSessionsGraph.CHART_TITLE, mData);
        // Each call appends a new graph, so calling twice adds two.
        list.add(item);
    }
}
