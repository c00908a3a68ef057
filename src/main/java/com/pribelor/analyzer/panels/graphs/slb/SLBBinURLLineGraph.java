package com.pribelor.analyzer.panels.graphs.slb;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.slb.SLBBinData;
import com.pribelor.analyzer.panels.graphs.AbstractGraphObject;
import com.pribelor.analyzer.panels.graphs.BaseLineDataModel;
import com.pribelor.analyzer.panels.graphs.BaseLineGraph;
import com.klg.jclass.chart.ChartDataModel;
import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.ChartDataViewSeries;
import com.klg.jclass.chart.JCChartLabel;
import com.klg.jclass.chart.JCChartLabelManager;
import com.klg.jclass.chart.JCDataIndex;
import com.klg.jclass.chart.LabelledChartDataModel;
import com.klg.jclass.util.legend.JCLegend;

/** 
  Line Graph to display Server Response on SLB Bins.
  */

public class SLBBinURLLineGraph extends BaseLineGraph {
    public static final String CHART_TITLE = "Response Server for URL: ";
    
    /** Axis labels to use while displaying data. */
    private String[] AXIS_LABELS = {"Response Server", "Count"};
    
    /** Index of the URL for which this Graph is to be created **/ 
    private int mURLIndex = -1;
    
    public SLBBinURLLineGraph(String name, DataType data, int index) {
        super(name, data);
        // The index must be set before create(), so the model built there sees this URL rather
        // than -1.
        mURLIndex = index;
        create();
    }

    
    /**
     * This returns early once a chart exists, so repeated calls never build a second model.
     */
    public void create() {
           
        // create chart, if needed
        if (this.getChart() != null) return;
        
        // create the model
        MyDataSource model = new MyDataSource();
        
        create(model);
    }
    
    
    /**  
     *  Enable auto point labels for the given model. 
     * 
     * @param model The chart model.
     * @param view The chart view.
     */
    protected void enableAutoLabels(final ChartDataModel model, final ChartDataView view) {
        // Define a thread inner class for this routine.
        Runnable labels = new Runnable() {
            // This runs later on its own thread and looks up getChart() only then.
            public void run() {
                // The cast throws ClassCastException for a model that is not a
                // LabelledChartDataModel.
                String[] labels = ((LabelledChartDataModel)model).getPointLabels();
                double[] y_array = model.getYSeries(0);
                
                JCChartLabelManager mgr = SLBBinURLLineGraph.this.getChart().getChartLabelManager();
                JCChartLabel label;
                StringBuffer sbText = new StringBuffer();
                ChartDataViewSeries view_series = view.getSeries(0);

                // Make the labels for y data points. Iterate over the points in the series.
                for (int index = 0, len = labels.length; index < len; ++index) {
                    // The label count follows getPointLabels(), not the length of the y series.
                    // Each label's text is the server name and response count at that point.
                    label = new JCChartLabel(createLabel(labels[index], y_array[index], sbText));
                    
                    // Set label attributes.
                    label.setAttachMethod(3);

                    // Set label location and series.
                    label.setDataIndex(new JCDataIndex(index, view_series));
                    
                    // Set anchor and flag.
                    label.setAnchor(10);
                    label.setDwellLabel(true);
                    mgr.addChartLabel(label);
                }
            }
        };

        // Add the labels in a separate thread.
        Thread labeler = new Thread(labels, "Add Labels");
        labeler.setPriority(Thread.NORM_PRIORITY);
        // start() returns at once, so labels appear after enableAutoLabels has already returned.
        labeler.start();
    }
    

    /**
     * Build string for label.
     * @param serverName The server name to use.
     * @param val The response count.
     * @param sbText StringBuffer to recycle for appending all text.
     * @return The created label.
     */
    protected String createLabel(String serverName, double val, 
        StringBuffer sbText) {
        
        // append content
        sbText.setLength(0);
        // The buffer is cleared first so one StringBuffer can be reused across calls. The HTML
        // puts server and count on separate centered lines.
        sbText.append("<html><center>");
        
        // Set server label text. 
        sbText.append("<p>Server: ");
        sbText.append(serverName);
        sbText.append("</p>");
        
        // Set response count text.
        sbText.append("<p>Count: ");
        // The value is a double, so a count of 5 prints as "5.0".
        sbText.append(val);
        sbText.append("</p>");
                    
        // Finish.
        sbText.append("</center></html>");
        return sbText.toString();
    }
    
    
    /** Creates a duplicate URL Line Graph. */
    public AbstractGraphObject duplicate() {
        // The copy keeps the same URL index, so it plots the same URL.
        return new SLBBinURLLineGraph(this.getName(), this.getData(), mURLIndex);
    }
    
    
    /** Retrieves String array of axis labels. */
    protected String[] getAxisLabels() {
        return AXIS_LABELS;
    }

    
    /** Customizes the legend of the graph. */
    protected void customizeLegend(JCLegend legend) {
        legend.setAnchor(17);
        legend.setOrientation(0);
    }
    
    
    /**
     * This model plots getURLServers(mURLIndex), using the non-distinct URL lookups.
     */
    class MyDataSource extends BaseLineDataModel {

        /** The xvalue for the x axis. */
        private double[] mXSeries = null;
         
        
        /**
         * Retrieves the x series values associated with the specified series number.
         * @param seriesNum The series number for which x series values are desired.
         * @return The array of values for corresponding point as double.
         */
        protected double[] getXSeriesValues(int seriesNum) {
            
            // X values are built on the first call and then reused for every later call and every
            // seriesNum.
            if (mXSeries == null) {
                
                SLBBinData data = (SLBBinData) SLBBinURLLineGraph.this.getData();
                double[] servers = data.getURLServers(mURLIndex);
                
                mXSeries = new double[servers.length];
                for (int i = 0; i < servers.length; i++) {
                    // X positions are 0..n-1, one per server; three servers give 0, 1 and 2.
                    mXSeries[i] = i;
                }
            }
            
            return mXSeries;
        }
        
        /**
         * Retrieves the y series values associated with the specified series number.
         * @param seriesNum The series number for which y series values are desired.
         * @return The array of values for corresponding point as double.
         */
        protected double[] getYSeriesValues(int seriesNum) {
            SLBBinData data = (SLBBinData) SLBBinURLLineGraph.this.getData();
            // Y values are read fresh on each call, while x stays cached. The lengths match only
            // while the server count stays as it was on the first call.
            return data.getURLServers(mURLIndex);
        }
        
        
        /**
         * Returns number of series for this graph. 
         * @return The number of series.
         */
        public int getNumSeries() {
            // There is exactly one series, the URL at mURLIndex.
            return 1;
        }
        
        /**
         * Returns an array of point labels for the series of the chart. The
         * array of labels is index by the x point value. This means zero has a
         * single label.
         * @return The point labels.
         */
        public String[] getPointLabels() {
            SLBBinData data = (SLBBinData) SLBBinURLLineGraph.this.getData();
            // The point labels are the server names, indexed like the x positions.
            return data.getURLServerNames();
        }
        
        /**
         * Returns an array of series labels for the series of the chart. The
         * array of labels is index by the series number. This means zero has a
         * single label.
         * @return The labels.
         */
        public String[] getSeriesLabels() {
            String[] labels = new String[1];
                
            SLBBinData data = (SLBBinData) SLBBinURLLineGraph.this.getData();
            
            // The title uses getURL(), the same lookup as the y values, and not
            // getDistinctURLAt().
            labels[0] = CHART_TITLE + 
                data.getURL(mURLIndex);
            
            return labels;
        }
    }
}
