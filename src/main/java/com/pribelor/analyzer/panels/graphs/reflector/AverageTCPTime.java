/*
 * Draws a three-bar chart of average TCP times to first GET, to first ACK of response data and to
 * connection close, read from TCP stack statistics. The constructor passes name and data to
 * BaseBarGraph and then calls create(). Bar i takes its value from DATA_COLUMN_NAMES[i] and its
 * label from SERIES_LABELS[i], so the two arrays must stay in the same order.
 */
package com.pribelor.analyzer.panels.graphs.reflector;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.reflector.TCPStackStatsData;
import com.pribelor.analyzer.panels.graphs.AbstractGraphObject;
import com.pribelor.analyzer.panels.graphs.BaseBarGraph;

public class AverageTCPTime extends BaseBarGraph
{
    // ************** Public Constants ********************/
    public static final String CHART_TITLE = "Average TCP Time (ms)"; //$NON-NLS-1$

    // ************** Protected Constants ********************/
    protected static final String []DATA_COLUMN_NAMES = {"Average Time to TCP First Get (msec)", "Average Time to TCP First ACK of Response Data (msec)", "Average Time to TCP Close of Connection (msec)"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

    protected static final String []SERIES_LABELS = {"First GET", "First ACK of Response Data", "Connection Close"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

    // ************** Public Constructors ********************/
    public AverageTCPTime( String name, DataType data)
    {
        super( name, data);
        create();
    }

    // ************** Public DataTyper Members ********************/
    public AbstractGraphObject duplicate()
    {
        return new AverageTCPTime( getName(), getData());
    }

    // ************* Protected Methods *****************/
    protected Number getBarValue( int index)
    {
        // Requires the data to be a TCPStackStatsData; any other type makes this cast throw
        // ClassCastException.
        TCPStackStatsData data = (TCPStackStatsData) getData();
        return data.getNumberValueForPartialName( DATA_COLUMN_NAMES[index]);
    }

    // ************** BaseBarGraph Implementation ********************/
    public String[] getSeriesLabels()
    {
        return SERIES_LABELS;
    }

    public String getDataSourceName()
    {
        // Returns its own literal, equal to CHART_TITLE, so editing one does not change the other.
        return "Average TCP Time (ms)"; //$NON-NLS-1$
    }

}
