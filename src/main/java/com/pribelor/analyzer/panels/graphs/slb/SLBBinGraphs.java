/*
 * Turns one SLBBinData into one bar graph per distinct URL, then adds one stacked bar graph that
 * covers all URLs together.
 */
package com.pribelor.analyzer.panels.graphs.slb;

import com.pribelor.analyzer.data.slb.SLBBinData;
import com.pribelor.analyzer.panels.graphs.Grapher;

import java.util.ArrayList;

/**
 * 
 *  Create SLBBin Graphs.
 */
public class SLBBinGraphs implements Grapher {

    SLBBinData mData = null;

    public SLBBinGraphs(SLBBinData data) {
        mData = data;
    }

    /** Adds the graphs associated with the the container. */
    public void addGraphObjects(ArrayList graphs) {

        int urlCount = mData.getDistinctURLCount();

        for (int i = 0; i < urlCount; i++) {

            String url = mData.getDistinctURLAt(i);
            graphs.add(new SLBBinURLGraph(url, mData, i));
        }
        
        // Added after the loop, so the combined graph always comes last in the list and is added
        // even when the URL count is zero.
        graphs.add(new SLBBinAllURLStackedGraph(SLBBinAllURLStackedGraph.CHART_TITLE, mData));
    }
}
