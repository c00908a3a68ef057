/*
 * Line chart that plots three response-time measures from real-time stats. X_AXIS_SERIES_NAMES
 * lists the load columns passed to the base create along with the data model. The inner data model
 * reads three fixed millisecond columns as its y series. Each y series' index, label and column
 * must correspond.
 */
package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.RealTimeStatsInterface;
import com.klg.jclass.chart.ChartDataView;

public class NetworkResponseTimeVsLoad extends BaseLineVsLoadGraph {

    protected final String [] X_AXIS_SERIES_NAMES = {"Cumulative Attempted Transactions", 
                                                      "Attempted Transactions/Second",
                                                      "Active SimUsers Counts", 
                                                      "Current Established TCP Connections",
                                                      "Established TCP Connection Rate (Connections/sec)"};

    public NetworkResponseTimeVsLoad(String name, DataType data) {
        super(name, data);
        create();
    }

    public AbstractGraphObject duplicate() {
        return new NetworkResponseTimeVsLoad(getName(), getData());
    }

    public void create() {
        // Returning early when a chart exists keeps a second chart from being built, including
        // when the constructor calls create().
        if (getChart() != null) {
            return;
        }
        // getData() must implement RealTimeStatsInterface, or this cast throws ClassCastException.
        create(new MyDataSource((RealTimeStatsInterface)getData()), X_AXIS_SERIES_NAMES);
    }

    protected void setChartType(ChartDataView dv) {
        dv.setChartType(1);
    }

    class MyDataSource extends BaseLineVsLoadDataModel {

        // Override the default series labels
        protected String [] seriesLabels = {
            "Time to SYN/ACK",
            "Server Response Time",
            "Time to First Byte"};

        public MyDataSource(RealTimeStatsInterface data) {
            super(data);
        }

        /**
         * Data is read from the enclosing graph on each call. Any series index other than 0, 1 or
         * 2 returns null.
         */
        protected double[] getYSeriesValues(int series) {
            double yValues[] = null;
            RealTimeStatsInterface data = (RealTimeStatsInterface) NetworkResponseTimeVsLoad.this.getData();

            if (series == 0) {
                yValues = data.getColumnAsDoubleArray("Current Time to TCP SYN/ACK (msec)", null);
            } else if (series == 1) {
                yValues = data.getColumnAsDoubleArray("Current Estimated Server Processing Time (msec)", null);
            } else if (series == 2) {
                yValues = data.getColumnAsDoubleArray("Current Time to TCP First Byte (msec)", null);
            }
            return yValues;
        }

        /**
         * Fixed at 3 to match the three branches and the three labels.
         */
        public int getNumSeries() {
            return 3;
        }

        public String[] getSeriesLabels() {
            return seriesLabels;
        }


    }
}
