package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.TCPStatisticsData;
import com.pribelor.analyzer.panels.graphs.connection.BaseConnectionGraph;
import com.pribelor.analyzer.panels.graphs.connection.Connection;

import java.awt.Color;

/**
 * The TCPStatsTeardownGraph defines the connection graph used to present the
 * FIN/PUSH/ACK, ACK and FIN/ACK exchange of a connection teardown. Its values
 * are read from the TCPStatisticsData.
 * <p>
 */
public class TCPStatsTeardownGraph extends BaseConnectionGraph {
	
	// Title of the graph
    protected static final String CHART_TITLE = "Connection Teardown";

    /**
     * Constructor
     * 
     * @param name String naming the graph object
     * @param data DataType the container or specific data object
     */
    public TCPStatsTeardownGraph(String name, DataType data) {
        super(name, data);
    }
    
    /**
     * duplicate creates a new TCPStatsTeardownGraph object that is the same class as this
     * one.
     * 
     * @return AbstractGraphObject the duplicated template
     */
    public AbstractGraphObject duplicate() {
        return new TCPStatsTeardownGraph(getName(), getData());
    }
    
    public void create() {
        // Builds only once; the four connections are added in teardown order before
        // super.create().
        if (mGraph == null) {
        	Color lightBlue = new Color(128, 128, 255);
        	
        	addConnection(new Connection("FIN/PUSH/ACK", Color.BLACK, Color.LIGHT_GRAY, Connection.RIGHT , getValue("Sent", "FIN/PUSH/ACK")));
        	// "ACK" is read twice, from the Received column here and from the Sent column below.
        	addConnection(new Connection("ACK", Color.BLUE, lightBlue, Connection.LEFT, getValue("Received", "ACK")));
        	addConnection(new Connection("FIN/ACK", Color.BLUE, lightBlue, Connection.LEFT, getValue("Received", "FIN/ACK")));
        	addConnection(new Connection("ACK", Color.BLACK, Color.LIGHT_GRAY, Connection.RIGHT , getValue("Sent", "ACK")));

            super.create();
        }
    }

    /**
     * Returns -1 when there is no value, which is distinct from a real count of 0.
     */
    protected double getValue(String sendOrReceive, String rowName) {
        TCPStatisticsData data = (TCPStatisticsData)getData();
        int sendOrReceiveColumnIndex = data.getColumnIndex(sendOrReceive, null);
        Number n = data.getNumberValueAt(data.getRowIndex(rowName), sendOrReceiveColumnIndex);
        if (n == null) {
            // Boolean.getBoolean reads a system property, so the message is printed only when
            // com.pribelor.analyzer.devMode is set to true.
            if (Boolean.getBoolean("com.pribelor.analyzer.devMode")) {
                System.out.println("No data for rowName: " + rowName + " and column: " + sendOrReceiveColumnIndex + "  sendOrReceive: " + sendOrReceive);
            }
            n = new Double(-1);
        }
        return n.doubleValue();
    }

    public String getSourceName() {
    	return ((TCPStatisticsData)getData()).getDocument().getDeviceName();
    }
    
    public String getTargetName() { return "Target"; }
}
