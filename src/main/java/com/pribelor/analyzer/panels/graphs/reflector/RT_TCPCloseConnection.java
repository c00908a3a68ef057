/*
 * Plots the minimum, maximum and average interval time to TCP connection close against elapsed
 * time from real-time statistics. The constructor calls create(), which builds the chart a single
 * time from an inner MyDataSource that reads the enclosing graph's data. All three series share
 * the time column for X, and each takes one column for Y. BaseLineGraph overrides set the axis
 * labels, the legend layout and the line colours.
 */
package com.pribelor.analyzer.panels.graphs.reflector;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.RealTimeStatsInterface;
import com.pribelor.analyzer.panels.graphs.AbstractGraphObject;
import com.pribelor.analyzer.panels.graphs.BaseLineDataModel;
import com.pribelor.analyzer.panels.graphs.BaseLineGraph;
import com.klg.jclass.chart.ChartDataModel;
import com.klg.jclass.util.legend.JCLegend;

import java.awt.Color;

public class RT_TCPCloseConnection extends BaseLineGraph
{
    // ************** Public Class Members ********************/
    public static String CHART_TITLE = "Interval Time to TCP Close Connection"; //$NON-NLS-1$
    /**
     * The first entry labels the elapsed-time values used for X, and the second labels the close
     * time in msec used for Y.
     */
    public static String []AXIS_LABELS = { "Elapsed Time (Seconds)", "Interval Time to TCP Close Connection (msec)"}; //$NON-NLS-1$ //$NON-NLS-2$

    // ************** Public Constructors ********************/
    public RT_TCPCloseConnection( String name, DataType data)
    {
        super( name, data);
        create();
    }

    // ************** AbstractGraphObject Object Implementation ********************/
    public void create()
    {
        // Leaves an already built chart in place, so repeated create() calls do not make a second
        // model.
        if ( getChart() != null)
        {
            return;
        }

        // The inner data source is bound to this instance and reads its data through getData().
        BaseLineDataModel dataModel = new RT_TCPCloseConnection.MyDataSource();
        create( dataModel);
    }
    
    public AbstractGraphObject duplicate()
    {
        return new RT_TCPCloseConnection( getName(), getData());
    }

    // ************** BaseLineGraph Overrides ********************/
    protected String[] getAxisLabels()
    {
        return AXIS_LABELS;
    }

    /**
     * set the legend location
     * @param legend
     */
    protected void customizeLegend( JCLegend legend)
    {
        // Set the legend anchor
        legend.setAnchor( 17);

        // Set the legend orientation
        legend.setOrientation( 0);

    }

    // ************** Overrides ********************/
    public Color[] getPlotColors( ChartDataModel model)
    {
        // Builds a new array on each call; the colours pair by position with the series Min, Max
        // and Average.
        return new Color[] { Color.green, Color.red, Color.black};
    }

    /******************** MyDataSource Class ***************************************/
    class MyDataSource extends BaseLineDataModel
    {
        // ************** Protected Members ********************/
        protected String []seriesLabels = {"Min", "Max", "Average"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

        /**
         * Column i supplies the Y values for seriesLabels[i], so the two arrays must keep the same
         * order.
         */
        protected String []seriesSourceColumns = {"Interval Minimum Time to TCP Close of Connection (msec)", //$NON-NLS-1$
                                                  "Interval Maximum Time to TCP Close of Connection (msec)", //$NON-NLS-1$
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
            // seriesIndex is not used; each series shares the time column as its X values.
            return ((RealTimeStatsInterface)RT_TCPCloseConnection.this.getData()).getTimeColumnAsDoubleArray();
        }

        protected double[] getYSeriesValues( int index)
        {
            // The data must implement RealTimeStatsInterface, or the cast throws
            // ClassCastException.
            RealTimeStatsInterface sourceData = (RealTimeStatsInterface) RT_TCPCloseConnection.this.getData();
            return sourceData.getColumnAsDoubleArray( seriesSourceColumns[index], null /*No Filter*/);
        }

        // ************** IDataModel Interface ********************/
        public int getNumSeries()
        {
            // Derived from the column array, so seriesLabels and the plot colours need one entry
            // per column.
            return seriesSourceColumns.length;
        }

        public String []getSeriesLabels()
        {
            return seriesLabels;
        }
    }
}
