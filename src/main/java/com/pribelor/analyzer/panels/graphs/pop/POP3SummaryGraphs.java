/*
 * Holds one POP3 summary data set. When asked, it appends a single POP3SessionsGraph for that
 * data, named with the graph's chart title, to the caller's list.
 */
package com.pribelor.analyzer.panels.graphs.pop;

import com.pribelor.analyzer.data.pop.POP3ResultsSummaryData;
import com.pribelor.analyzer.panels.graphs.Grapher;

import java.util.ArrayList;

public class POP3SummaryGraphs implements Grapher {

    POP3ResultsSummaryData mData = null;
 
    public POP3SummaryGraphs(POP3ResultsSummaryData data) {
        mData = data;
    }
    
    public void addGraphObjects(ArrayList graphs) {
        graphs.add(new POP3SessionsGraph(POP3SessionsGraph.CHART_TITLE, mData));
    }
    
}
