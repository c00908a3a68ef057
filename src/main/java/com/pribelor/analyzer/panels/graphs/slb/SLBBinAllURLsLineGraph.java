package com.pribelor.analyzer.panels.graphs.slb;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.slb.SLBBinData;
import com.pribelor.analyzer.panels.graphs.AbstractGraphObject;
import com.pribelor.analyzer.panels.graphs.BaseLineDataModel;
import com.pribelor.analyzer.panels.graphs.BaseLineGraph;
import com.klg.jclass.chart.ChartDataModel;
import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.util.legend.JCLegend;

/** 
  Line Graph to display Server Response on SLB Bins.
  */

public class SLBBinAllURLsLineGraph extends BaseLineGraph {
    public static final String CHART_TITLE = "Response Server Across All URLs";
    
    /** Axis labels to use while displaying data. */
    private String[] AXIS_LABELS = {"Response Server", "Count"};
    
    public SLBBinAllURLsLineGraph(String name, DataType data) {
        super(name, data);
        // The chart is built after the base constructor has stored the name and data.
        create();
    }

    
    public void create() {
           
        // create chart, if needed
        if (this.getChart() != null) return;
        
        // create the model
        MyDataSource model = new MyDataSource();
        
        create(model);
    }
    
    /** No point labels are added for this graph. */
    protected void enableAutoLabels(final ChartDataModel model, final ChartDataView view) {
    }
    
    
    /** Creates a duplicate Server Response Graph. */
    public AbstractGraphObject duplicate() {
        return new SLBBinAllURLsLineGraph(this.getName(), this.getData());
    }
    
    
    /** Retrieves String array of axis labels. */
    protected String[] getAxisLabels() {
        return AXIS_LABELS;
    }

    
    /** Customizes the legend of the graph. */
    protected void customizeLegend(JCLegend legend) {
        legend.setAnchor(17);
        // Orientation here is 1, while the single-URL line graphs pass 0.
        legend.setOrientation(1);
    }
    
    
    /**
     * This model holds one series per URL; series i plots getURLServers(i).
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
            
            // X values are cached from whichever series is asked for first and reused for all
            // series. Every URL is therefore drawn with that first series' server count.
            if (mXSeries == null) {
                
                SLBBinData data = (SLBBinData) SLBBinAllURLsLineGraph.this.getData();
                double[] servers = data.getURLServers(seriesNum);
                
                mXSeries = new double[servers.length];
                for (int i = 0; i < servers.length; i++) {
                    // Three servers give x = 0, 1 and 2.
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
            SLBBinData data = (SLBBinData) SLBBinAllURLsLineGraph.this.getData();
            // Y values are read fresh for each series on each call.
            return data.getURLServers(seriesNum);
        }
        
        
        /**
         * Returns number of series for this graph, one per URL. 
         * @return The number of series.
         */
        public int getNumSeries() {
            SLBBinData data = (SLBBinData) SLBBinAllURLsLineGraph.this.getData();
            // The count comes from getURLCount(), not getDistinctURLCount() as in the stacked
            // graph.
            return data.getURLCount();
        }
        
        /**
         * Returns an array of point labels for the series of the chart. The
         * array of labels is index by the x point value. This means zero has a
         * single label.
         * @return The point labels.
         */
        public String[] getPointLabels() {
            SLBBinData data = (SLBBinData) SLBBinAllURLsLineGraph.this.getData();
            // All series share one set of point labels, the server names.
            return data.getURLServerNames();
        }
        
        /**
         * Returns an array of series labels for the series of the chart. The
         * array of labels is index by the series number. This means zero has a
         * single label.
         * @return The labels.
         */
        public String[] getSeriesLabels() {
            
            SLBBinData data = (SLBBinData) SLBBinAllURLsLineGraph.this.getData();
            int urlCount = data.getURLCount();
            
            String[] labels = new String[urlCount];
            
            // Label i names the URL that series i plots.
            for (int i = 0; i < urlCount; i++) {
                labels[i] = data.getURL(i);
            }
            
            return labels;
        }
        
        /** Retrieves the descriptive name of the data source. */
        public String getDataSourceName() {
            return CHART_TITLE;
        }
        
    }
}
