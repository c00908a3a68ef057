/*
 * Plots average RADIUS authentication durations over elapsed time as two lines, one for accepted
 * and one for rejected requests. create() builds an inner data model over a real-time statistics
 * source. Every series takes its x values from the shared time column and its y values from the
 * column named at its index, looked up with the RADIUS protocol instance.
 */
package com.pribelor.analyzer.panels.graphs.radius;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.panels.graphs.AbstractGraphObject;
import com.pribelor.analyzer.panels.graphs.BaseLineDataModel;
import com.pribelor.analyzer.panels.graphs.BaseLineGraph;

public class RadiusResponseTimeRT extends BaseLineGraph {

    private String[] AXIS_LABELS = {
        "Elapsed Time (Seconds)",
        "Average Auth. Duration (ms)"
    };
    
    public RadiusResponseTimeRT(String name, DataType dataSource) {
        super(name, dataSource);

        create();
     }

    public void create() {
        // Skips building when a chart already exists, so calling create() more than once leaves a
        // single chart.
        if (getChart() != null) {
            return;
        }
        create(new MyDataSource());
    }

    public AbstractGraphObject duplicate() {
        return new RadiusResponseTimeRT(getName(), getData());
    }

   /**********************************************************************
    *
    * Implementation of data source
    *
    **********************************************************************/

    class MyDataSource extends BaseLineDataModel {

        protected String[] column_names = {
           "RADIUS: Accepted authentication duration average (ms)",
           "RADIUS: Rejected authentication duration average (ms)",
        };

        /**
         * Its length sets the series count, and each index also reads column_names, so the two
         * arrays must stay aligned in length and order.
         */
        protected String[] seriesLabels = {
            "Accepted",
            "Rejected",
        };


        protected double[] getXSeriesValues(int series) {
            // The series index is ignored because both lines use the same time axis.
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
