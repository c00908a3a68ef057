/*
 * Plots RADIUS authentication rates over elapsed time as four lines: attempted, accepted, rejected
 * and cancelled per second. create() supplies an inner data model that reads from a real-time
 * statistics source. For x it takes the shared time column, and for y it takes one named column
 * per series, looking each column up with the RADIUS protocol instance.
 */
package com.pribelor.analyzer.panels.graphs.radius;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.panels.graphs.AbstractGraphObject;
import com.pribelor.analyzer.panels.graphs.BaseLineDataModel;
import com.pribelor.analyzer.panels.graphs.BaseLineGraph;

public class RadiusAuthRequestsRT extends BaseLineGraph {

    private String[] AXIS_LABELS = {
        "Elapsed Time (Seconds)",
        "Authentications/Sec"
    };
    
    public RadiusAuthRequestsRT(String name, DataType dataSource) {
        super(name, dataSource);

        create();
     }

    public void create() {
        // Builds the data model only when no chart exists yet, so the constructor's call and any
        // later call together yield one chart.
        if (getChart() != null) {
            return;
        }
        create(new MyDataSource());
    }

    public AbstractGraphObject duplicate() {
        return new RadiusAuthRequestsRT(getName(), getData());
    }

   /**********************************************************************
    *
    * Implementation of data source
    *
    **********************************************************************/

    class MyDataSource extends BaseLineDataModel {

        protected String[] column_names = {
           "RADIUS: Supplicant authentication attempted per sec",
           "RADIUS: Supplicant authentication accepted per sec",
           "RADIUS: Supplicant authentication rejected per sec",
           "RADIUS: Supplicant authentication cancelled per sec"
        };

        /**
         * getNumSeries counts these labels, and each series index also picks from column_names.
         * Both arrays must therefore keep equal length and order, or a series index will run past
         * column_names.
         */
        protected String[] seriesLabels = {
            "Attempted",
            "Accepted",
            "Rejected",
            "Canceled"
        };


        protected double[] getXSeriesValues(int series) {
            // Every series shares the same time axis, so the series index is not used here.
            return ((com.pribelor.analyzer.data.RealTimeStatsInterface)getData()).getTimeColumnAsDoubleArray();
        }

        protected double[] getYSeriesValues(int series) {
            return ((com.pribelor.analyzer.data.RealTimeStatsInterface)getData()).getColumnAsDoubleArray(column_names[series], com.pribelor.analyzer.data.radius.RadiusTestProtocol.getInstance());
        }

        public int getNumSeries() {
            return seriesLabels.length;
        }

        public String[] getSeriesLabels() {
            return seriesLabels;
        }
    }


   /**********************************************************************
    *
    * Customizations
    *
    **********************************************************************/

    protected String[] getAxisLabels() {
        return AXIS_LABELS;
    }

    protected void customizeLegend(com.klg.jclass.util.legend.JCLegend legend) {
        legend.setAnchor(17);
        legend.setOrientation(0);
    }

}
