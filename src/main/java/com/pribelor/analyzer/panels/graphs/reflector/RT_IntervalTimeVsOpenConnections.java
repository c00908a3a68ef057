/*
 * Plots three interval-average TCP times (to first ACK, first GET and connection close) as lines
 * against the current number of open TCP connections in real-time statistics. The constructor
 * calls create(), which builds the chart only once, from an inner MyDataSource. That inner class
 * reads the enclosing graph's data, so every series shares one X column and takes one Y column of
 * its own. BaseLineGraph overrides supply the axis labels and the legend layout.
 */
package com.pribelor.analyzer.panels.graphs.reflector;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.RealTimeStatsInterface;
import com.pribelor.analyzer.panels.graphs.AbstractGraphObject;
import com.pribelor.analyzer.panels.graphs.BaseLineDataModel;
import com.pribelor.analyzer.panels.graphs.BaseLineGraph;
import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.util.legend.JCLegend;

public class RT_IntervalTimeVsOpenConnections extends BaseLineGraph
{
    // ************** Public Class Members ********************/
    public static String CHART_TITLE = "Average TCP Interval Time vs. Open Connections"; //$NON-NLS-1$
    /**
     * The first entry names the open-connection count used for X, and the second names the time in
     * msec used for Y.
     */
    public static String []AXIS_LABELS = { "Open TCP Connections", "Average TCP Interval Time (msec)"}; //$NON-NLS-1$ //$NON-NLS-2$

    // ************** Public Constructors ********************/
    public RT_IntervalTimeVsOpenConnections( String name, DataType data)
    {
        super( name, data);
        create();
    }

    // ************** AbstractGraphObject Object Implementation ********************/
    public void create()
    {
        // Returns early once a chart exists, so a second create() call keeps the existing chart
        // and model.
        if ( getChart() != null)
        {
            return;
        }

        // MyDataSource is a non-static inner class, so it reads getData() of this graph instance.
        BaseLineDataModel dataModel = new RT_IntervalTimeVsOpenConnections.MyDataSource();
        create( dataModel);
    }

    public AbstractGraphObject duplicate()
    {
        return new RT_IntervalTimeVsOpenConnections( getName(), getData());
    }

    // ************** BaseLineGraph Implementation ********************/
    protected void setChartType( ChartDataView dataView)
    {
        dataView.setChartType( 1);
    }

    // ************** BaseLineGraph Overrides ********************/
    protected String[] getAxisLabels()
    {
        return AXIS_LABELS;
    }

    protected void customizeLegend( JCLegend legend)
    {
        // Set the legend anchor
        legend.setAnchor( 17);

        // Set the legend orientation
        legend.setOrientation( 0);
    }

    /******************** MyDataSource Class ***************************************/
    class MyDataSource extends BaseLineDataModel
    {
        // ************** Protected Members ********************/
        protected String []seriesLabels = {"First ACK", "First Get", "Close Connection"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

        /**
         * Column i supplies the Y values of the series labelled seriesLabels[i]; both arrays list
         * ACK, Get and Close in that order.
         */
        protected String []seriesSourceColumns = {"Interval Average Time to TCP First ACK of Response Data (msec)", //$NON-NLS-1$
                                                  "Interval Average Time to TCP First Get (msec)", //$NON-NLS-1$
                                                  "Interval Average Time to TCP Close of Connection (msec)", //$NON-NLS-1$
                                                };

        // ************** Constructor ********************/
        public MyDataSource()
        {
            super();
        }

        // ************** Protected BaseLineDataModel Implementation ********************/
        protected double[] getXSeriesValues( int seriesIndex)
        {
            // seriesIndex is ignored, so every series uses the Current Open TCP Connections column
            // for X, with the same null filter as the Y columns.
            return ((RealTimeStatsInterface)RT_IntervalTimeVsOpenConnections.this.getData()).getColumnAsDoubleArray( "Current Open TCP Connections", null); //$NON-NLS-1$
        }

        protected double[] getYSeriesValues( int index)
        {
            // The graph's data must implement RealTimeStatsInterface; otherwise the cast throws
            // ClassCastException.
            RealTimeStatsInterface sourceData = (RealTimeStatsInterface) RT_IntervalTimeVsOpenConnections.this.getData();
            return sourceData.getColumnAsDoubleArray( seriesSourceColumns[index], null /*No Filter*/);
        }

        // ************** IDataModel Interface ********************/
        public int getNumSeries()
        {
            // The series count follows the column array, so adding a column also needs a matching
            // entry in seriesLabels.
            return seriesSourceColumns.length;
        }

        public String []getSeriesLabels()
        {
            return seriesLabels;
        }
    }
}
