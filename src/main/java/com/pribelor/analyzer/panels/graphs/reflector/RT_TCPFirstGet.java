/*
 * Plots the minimum, maximum and average interval time to the first TCP GET against elapsed time,
 * taken from real-time statistics. The constructor calls create(), which builds the chart only
 * when none exists yet, using an inner MyDataSource that reads this graph's data. Every series
 * takes X from the time column and Y from its own interval column. Overrides provide the axis
 * labels, the legend layout and one line colour per series.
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

public class RT_TCPFirstGet extends BaseLineGraph
{
    // ************** Public Class Members ********************/
    public static String CHART_TITLE = "Interval Time to TCP First Get"; //$NON-NLS-1$
    /**
     * The first label goes with the elapsed-time X values, and the second with the first-GET time
     * in msec on Y.
     */
    public static String []AXIS_LABELS = { "Elapsed Time (Seconds)", "Interval Time to TCP First Get (msec)"}; //$NON-NLS-1$ //$NON-NLS-2$

    // ************** Public Constructors ********************/
    public RT_TCPFirstGet( String name, DataType data)
    {
        super( name, data);
        create();
    }

    // ************** AbstractGraphObject Object Implementation ********************/
    public void create()
    {
        // The guard keeps create() from replacing a chart that the constructor has already built.
        if ( getChart() != null)
        {
            return;
        }

        // The inner source reads the enclosing graph's data, so it must be created from an
        // instance, as done here.
        BaseLineDataModel dataModel = new RT_TCPFirstGet.MyDataSource();
        create( dataModel);
    }
    
    public AbstractGraphObject duplicate()
    {
        return new RT_TCPFirstGet( getName(), getData());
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
        // Returns a new array each time; green, red and black follow the series order Min, Max and
        // Average.
        return new Color[] { Color.green, Color.red, Color.black};
    }

    /******************** MyDataSource Class ***************************************/
    class MyDataSource extends BaseLineDataModel
    {
        // ************** Protected Members ********************/
        protected String []seriesLabels = {"Min", "Max", "Average"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

        /**
         * Column i gives the Y values for seriesLabels[i], so both arrays must change together.
         */
        protected String []seriesSourceColumns = {"Interval Minimum Time to TCP First Get (msec)", //$NON-NLS-1$
                                                  "Interval Maximum Time to TCP First Get (msec)", //$NON-NLS-1$
                                                  "Interval Average Time to TCP First Get (msec)", //$NON-NLS-1$
                                                };

        // ************** Constructor ********************/
        public MyDataSource()
        {
            super();
        }

        // ************** Protected BaseLineDataModel Implementation ********************/
        protected double[] getXSeriesValues( int seriesIndex)
        {
            // seriesIndex is unused, so the time column is the X axis for every series.
            return ((RealTimeStatsInterface)RT_TCPFirstGet.this.getData()).getTimeColumnAsDoubleArray();
        }

        protected double[] getYSeriesValues( int index)
        {
            // The cast fails with ClassCastException if the data does not implement
            // RealTimeStatsInterface.
            RealTimeStatsInterface sourceData = (RealTimeStatsInterface) RT_TCPFirstGet.this.getData();
            return sourceData.getColumnAsDoubleArray( seriesSourceColumns[index], null /*No Filter*/);
        }

        // ************** IDataModel Interface ********************/
        public int getNumSeries()
        {
            // Follows the column array, so each added column needs a matching label and plot
            // colour.
            return seriesSourceColumns.length;
        }

        public String []getSeriesLabels()
        {
            return seriesLabels;
        }
    }
}
