/*
 * Draws a two-bar chart of incoming and outgoing network throughput in Kbps from Ethernet driver
 * statistics. After the base constructor stores name and data, create() is called. Each bar's
 * value comes from the column name at its index, and its label comes from the matching
 * SERIES_LABELS entry, so both arrays must stay in step.
 */
package com.pribelor.analyzer.panels.graphs.reflector;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.reflector.EthernetDriverStatsData;
import com.pribelor.analyzer.panels.graphs.AbstractGraphObject;
import com.pribelor.analyzer.panels.graphs.BaseBarGraph;

public class NetworkThroughput extends BaseBarGraph
{

    // ************** Public Constants ********************/
    public static final String CHART_TITLE = "Network Throughput (Kbps)"; //$NON-NLS-1$

    // ************** Protected Constants ********************/
    protected static final String []DATA_COLUMN_NAMES = {"Network Throughput - Incoming (Kbps)", "Network Throughput - Outgoing (Kbps)"}; //$NON-NLS-1$ //$NON-NLS-2$

    protected static final String []SERIES_LABELS = {"Incoming", "Outgoing"}; //$NON-NLS-1$ //$NON-NLS-2$

    // ************** Public Constructors ********************/
    public NetworkThroughput( String name, DataType data)
    {
        super( name, data);
        create();
    }

    // ************** Public DataTyper Members ********************/
    public AbstractGraphObject duplicate()
    {
        return new NetworkThroughput( getName(), getData());
    }

    // ************* Protected Methods *****************/
    protected Number getBarValue( int index)
    {
        // Requires EthernetDriverStatsData; any other data type makes this cast throw
        // ClassCastException.
        EthernetDriverStatsData data = (EthernetDriverStatsData) getData();
        return data.getNumberValueForPartialName( DATA_COLUMN_NAMES[index]);
    }

    // ************** BaseBarGraph Implementation ********************/
    public String[] getSeriesLabels()
    {
        return SERIES_LABELS;
    }

    public String getDataSourceName()
    {
        // A literal matching CHART_TITLE; the two are separate strings and must be edited
        // together.
        return "Network Throughput (Kbps)"; //$NON-NLS-1$
    }

}
