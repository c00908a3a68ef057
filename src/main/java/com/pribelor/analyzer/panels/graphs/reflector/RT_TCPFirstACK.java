/*
 * Plots the minimum, maximum and average interval time to the first TCP ACK of response data
 * against elapsed time in real-time statistics. The constructor calls create(), which makes the
 * chart once from an inner MyDataSource bound to this graph. That source pairs the shared time
 * column (X) with one interval column per series (Y). The overrides fix the axis labels, the
 * legend placement and a green, red and black line for Min, Max and Average.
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

public class RT_TCPFirstACK extends BaseLineGraph
{
    // ************** Public Class Members ********************/
    public static String CHART_TITLE = "Interval Time to TCP First ACK"; //$NON-NLS-1$
    /**
     * Index 0 describes the elapsed-time X values, and index 1 the first-ACK time in msec on Y.
     */
    public static String []AXIS_LABELS = { "Elapsed Time (Seconds)", "Interval Time to TCP First ACK (msec)"}; //$NON-NLS-1$ //$NON-NLS-2$

    // ************** Public Constructors ********************/
    public RT_TCPFirstACK( String name, DataType data)
    {
        super( name, data);
        create();
    }

    // ************** AbstractGraphObject Object Implementation ********************/
    public void create()
    {
        // An existing chart means create() has already run, so the method returns without building
        // another data model.
        if ( getChart() != null)
        {
            return;
        }

        // Being a non-static inner class, MyDataSource reaches this graph's data through
        // RT_TCPFirstACK.this.
        BaseLineDataModel dataModel = new RT_TCPFirstACK.MyDataSource();
        create( dataModel);
    }
    
    public AbstractGraphObject duplicate()
    {
        return new RT_TCPFirstACK( getName(), getData());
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
        // A fresh array per call, matched by position to the Min, Max and Average series.
        return new Color[] { Color.green, Color.red, Color.black};
    }

    /******************** MyDataSource Class ***************************************/
    class MyDataSource extends BaseLineDataModel
    {
        // ************** Protected Members ********************/
        protected String []seriesLabels = {"Min", "Max", "Average"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

        /**
         * Each column feeds the series with the same index in seriesLabels; reordering one array
         * alone would mislabel the lines.
         */
        protected String []seriesSourceColumns = {"Interval Minimum Time to TCP First ACK of Response Data (msec)", //$NON-NLS-1$
                                                  "Interval Maximum Time to TCP First ACK of Response Data (msec)", //$NON-NLS-1$
                                                  "Interval Average Time to TCP First ACK of Response Data (msec)", //$NON-NLS-1$
                                                };

        // ************** Constructor ********************/
        public MyDataSource()
        {
            super();
        }

        // ************** Protected BaseLineDataModel Implementation ********************/
        protected double[] getXSeriesValues( int seriesIndex)
        {
            // The index argument is ignored: all three series plot against the same elapsed-time
            // column.
            return ((RealTimeStatsInterface)RT_TCPFirstACK.this.getData()).getTimeColumnAsDoubleArray();
        }

        protected double[] getYSeriesValues( int index)
        {
            // Throws ClassCastException unless the graph's data implements RealTimeStatsInterface.
            RealTimeStatsInterface sourceData = (RealTimeStatsInterface) RT_TCPFirstACK.this.getData();
            return sourceData.getColumnAsDoubleArray( seriesSourceColumns[index], null /*No Filter*/);
        }

        // ************** IDataModel Interface ********************/
        public int getNumSeries()
        {
            // The count comes from the column array, so a new column needs a label and a colour at
            // the same index.
            return seriesSourceColumns.length;
        }

        public String []getSeriesLabels()
        {
            return seriesLabels;
        }
    }
}
