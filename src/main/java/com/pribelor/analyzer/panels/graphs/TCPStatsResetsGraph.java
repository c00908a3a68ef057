package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.TCPStatisticsData;
import com.pribelor.analyzer.panels.graphs.connection.BaseConnectionGraph;
import com.pribelor.analyzer.panels.graphs.connection.Connection;

import java.awt.Color;

/**
 * The TCPStatsResetsGraph defines the connection graph used to present the
 * sent and received TCP resets. Its values are read from the TCPStatisticsData.
 * <p>
 */
public class TCPStatsResetsGraph extends BaseConnectionGraph {
	
	// Title of the graph
    protected static final String CHART_TITLE = "TCP Resets";	

    
    /**
     * Constructor
     * 
     * @param name String naming the graph object
     * @param data DataType the container or specific data object
     */
    public TCPStatsResetsGraph(String name, DataType data) {
        super(name, data);
    }
    
    /**
     * duplicate creates a new TCPStatsResetsGraph object that is the same class as this
     * one.
     * 
     * @return AbstractGraphObject the duplicated template
     */
    public AbstractGraphObject duplicate() {
        return new TCPStatsResetsGraph(getName(), getData());
    }
    

    public void create() {
        // Builds only once. Connections must be added before super.create() to be part of the
        // graph.
        if (mGraph == null) {
        	Color lightBlue = new Color(128, 128, 255);
        	
        	// Sent values use RIGHT with black and gray; received values use LEFT with blue and
        	// light blue.
        	addConnection(new Connection("RST", Color.BLACK, Color.LIGHT_GRAY, Connection.RIGHT , getValue("Sent", "RST")));
        	addConnection(new Connection("RST", Color.BLUE, lightBlue, Connection.LEFT, getValue("Received", "RST")));

            super.create();
        }
    }
    
    /**
     * Expects a value for every requested row. Unlike the setup and teardown graphs, there is no
     * -1 fallback for null.
     */
    protected double getValue(String sendOrReceive, String rowName) {
        TCPStatisticsData data = (TCPStatisticsData)getData();
        int sendOrReceiveColumnIndex = data.getColumnIndex(sendOrReceive, null);
        return data.getNumberValueAt(data.getRowIndex(rowName), sendOrReceiveColumnIndex).doubleValue();
    }

    public String getSourceName() {
    	// The source is the device named by the data's document; the target is always "Target".
    	return ((TCPStatisticsData)getData()).getDocument().getDeviceName();
    }
    
    public String getTargetName() { return "Target"; }
	
}
