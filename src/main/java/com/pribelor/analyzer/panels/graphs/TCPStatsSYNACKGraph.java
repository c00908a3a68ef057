package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.TCPStatisticsData;

import java.awt.Color;

/**
 * The TCPStatsSYNACKGraph defines the bar graph used to present the sent or
 * received SYN, SYN/ACK and ACK counts. Its values are read from the
 * TCPStatisticsData.
 * <p>
 */
public class TCPStatsSYNACKGraph extends BaseBarGraph {

	// These define the rows and format the graph object
    protected static final String[] ROW_NAMES = {"SYN", "SYN/ACK", "ACK"};
    /**
     * ROW_NAMES, SERIES_LABELS and SERIES_COLORS are parallel by index and must keep the same
     * length and order.
     */
    protected static final String[] SERIES_LABELS = {"SYN", "SYN/ACK", "ACK"};
    protected static final Color[] SERIES_COLORS = {Color.red, Color.green, Color.blue}; 

    protected static final String CHART_TITLE = "SYN/ACK Stats";
    
    private String mSendOrReceive = null;

    /**
     * Constructor
     * 
     * @param name String naming the graph object
     * @param data DataType the container or specific data object
     * @param sendOrReceive String column to read, "Sent" or "Received"
     */
    public TCPStatsSYNACKGraph(String name, DataType data, String sendOrReceive) {
        super(name, data);
        mSendOrReceive = sendOrReceive;
        // The name passed in is overwritten, so the title depends only on sendOrReceive.
        if (mSendOrReceive == "Sent")
        	setName("Sent SYN/ACK Stats");
        else
        	setName("Received SYN/ACK Stats");
        create();
    }
    
    /**
     * duplicate creates a new TCPStatsSYNACKGraph object that is the same class as this
     * one.
     * 
     * @return AbstractGraphObject the duplicated template
     */
    public AbstractGraphObject duplicate() {
        return new TCPStatsSYNACKGraph(getName(), getData(), mSendOrReceive);
    }
     
    
    /**
     * i indexes ROW_NAMES, so it must be 0 to 2. The column index is looked up again on every
     * call.
     */
    protected Number getBarValue(int i) {
        TCPStatisticsData data = (TCPStatisticsData)getData();
        int sendOrReceiveColumnIndex = data.getColumnIndex(mSendOrReceive, null);
        return data.getNumberValueAt(data.getRowIndex(ROW_NAMES[i]), sendOrReceiveColumnIndex);
    }
    
    /**
     * getSeriesColors returns the colors of each defined series of the chart
     * 
     * @return Color[] array the colors used for each bar series
     */
    protected Color[] getSeriesColors() {
        return SERIES_COLORS;
    }

	public String[] getSeriesLabels() {
        return SERIES_LABELS;
    }

    /**
     * Returns the title set in the constructor, not the name that was passed in.
     */
    public String getDataSourceName() {
		return getName();
	}
}
