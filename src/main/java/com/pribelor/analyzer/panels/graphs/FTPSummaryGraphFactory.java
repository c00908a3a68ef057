/*
 * Supplies an FTP summary grapher only when the data is an FTPResultsSummaryData; other data
 * types, and all containers, add nothing.
 */
package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.FTPResultsSummaryData;
import com.pribelor.analyzer.tree.Container;

import java.util.ArrayList;

/**
 * Adds the FTP summary graphers for FTP results summary data.
 */
public class FTPSummaryGraphFactory implements GraphTypeFactory {
    private static final String GRAPH_TYPE = "FTP Summary";

    public FTPSummaryGraphFactory() {
    }

    /**
     * Containers never get FTP graphers, so this overload leaves the list unchanged.
     */
    public void addGraphers(Container aContainer, ArrayList aList) {
    }

    public void addGraphers(DataType data, ArrayList graphers) {
        if(data instanceof FTPResultsSummaryData) {
            graphers.add(new FTPSummaryGraphs((FTPResultsSummaryData)data));
        }
    }
}
