/*
 * Adds one average response time graph over the given page and URL summary data to the caller's
 * list.
 */
package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.PageURLSummaryData;

import java.util.ArrayList;

public class PageURLSummaryGraphs implements Grapher {
    PageURLSummaryData    mData = null;

    public PageURLSummaryGraphs(PageURLSummaryData data) {
        mData = data;
    }

    public void addGraphObjects(ArrayList graphObjects) {
        // The graph is built with a fixed display name and the stored data.
        graphObjects.add(new AverageResponseTimeGraphObject("Average Response Time (ms)", mData));
    }
}
