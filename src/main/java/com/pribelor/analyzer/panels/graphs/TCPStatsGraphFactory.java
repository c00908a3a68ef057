package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.DDOSSummaryData;
import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.TCPStatisticsData;
import com.pribelor.analyzer.tree.Container;

import java.util.ArrayList;

/**
 * An implementation of the GraphTypeFactory used to generate Grapher objects 
 * for the TCP statistics and DDOS summary data types.
 * <p>
 * In the association between Grapher and GraphTypeFactory, this represents the 
 * GraphTypeFactory object.
 * 
 * 
 */
public class TCPStatsGraphFactory implements GraphTypeFactory {
    
    /**
     * Adds a TCPStatsGraphs grapher for TCPStatisticsData or a
     * DDOSSummaryGraphs grapher for DDOSSummaryData.
     * 
     * @param dataObj DataType representing the TCPStatisticsData or 
     * DDOSSummaryData objects.
     * @param graphers ArrayList which the graphers are added to.
     */
    public void addGraphers(DataType dataObj, ArrayList graphers) {
        // TCPStatisticsData is tested first. Any other type adds nothing.
        if (dataObj instanceof TCPStatisticsData) {
	    	TCPStatsGraphs tcpSGs = new TCPStatsGraphs((TCPStatisticsData)dataObj);
	    	graphers.add(tcpSGs);
        }
        else if (dataObj instanceof DDOSSummaryData) {
	    	DDOSSummaryGraphs dsgs = new DDOSSummaryGraphs((DDOSSummaryData)dataObj);
	    	graphers.add(dsgs);
        }

    }
    
    /**
     * This method is called when a Container is selected. It adds no graphers.
     *  
     * @param container Container that will be graphed
     * @param graphers ArrayList that the method will add graphers to
     */
    public void addGraphers(Container container, ArrayList graphers) {
    }
}
