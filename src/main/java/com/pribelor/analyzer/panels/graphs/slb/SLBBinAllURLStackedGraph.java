package com.pribelor.analyzer.panels.graphs.slb;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.slb.SLBBinData;
import com.pribelor.analyzer.panels.graphs.AbstractGraphObject;
import com.pribelor.analyzer.panels.graphs.BaseStackedBarGraph;

import java.awt.Color;

/** 
  Stacked Bar Graph to display server responses for all URLs.
  */
public class SLBBinAllURLStackedGraph extends BaseStackedBarGraph {
    
    /** Common Chart Title */
    public static final String CHART_TITLE = "Response Server Across All URLs";
    
    /** Create a default instace of SLBBinAllURLStackedGraph. */
    public SLBBinAllURLStackedGraph(String name, DataType data) {
        super(name, data);
        // The chart is built after the base constructor has stored the name and data.
        create();
    }    
    
    /** Create a duplicate copy of this SLBBinAllURLStackedGraph. */
    public AbstractGraphObject duplicate() {
        return new SLBBinAllURLStackedGraph(this.getName(), this.getData());
    }
    
    
    /** Returns the number of series for this stacked bar graph. */
    public int getNumSeries() {
        String[] labels = getSeriesLabels();
        if (labels != null) {
            // getSeriesLabels() here always returns an array, so the count equals the distinct URL
            // count.
            return labels.length;
        } else {
            return 0;
        }
    }
    
    
    /**
      Retrieves the color list to use while displaying series data.
      
      @return The series colors.
    */    
    protected Color[] getSeriesColors() {
        return null;
    }
    
    
    /**
      Retrieves the series labels for the data set, one per distinct URL.
      
      @return The series labels.
     */
    public String[] getSeriesLabels() {
        SLBBinData data = (SLBBinData) getData();
        int urlCount = data.getDistinctURLCount();
        // There is one label per distinct URL, in getDistinctURLAt order. Series i here is the URL
        // used for seriesNum i in getYSeries.
        String[] urls = new String[urlCount];
        for (int i = 0; i < urlCount; i++) {
            urls[i] = data.getDistinctURLAt(i);
        }
        return urls;
    }
    
    
    /**
      Retrieves the point labels for the data set, the server names.
      
      @return The point labels.
    */
    public String[] getPointLabels() {
        SLBBinData data = (SLBBinData) getData();
        return data.getURLServerNames();
    }
    

    /**
      Retrieves the orientation of this graph. By default, returns true since 
      this is a horizontal stack bar.
      
      @return The orientation of the stacked bar. 
    */
    protected boolean getOrientation() {
        return true;
    }
    
    
    /** Get a description of the data source. */
    public String getDataSourceName() {
        return CHART_TITLE;
    }
    
    
    /**
     * Retrieves the x series values associated with the specified series number.
     * 
     * @param seriesNum The series number for which x series values are desired.
     * @return The array of values for corresponding point as double.
     */
    public double[] getXSeries(int seriesNum) {
        // The first two columns are not points, so 10 columns give 8 points at x = 0..7. Fewer
        // than two columns gives a negative size and a NegativeArraySizeException.
        int pointCount = ((SLBBinData) getData()).getColumnCount() - 2;
        double[] data = new double[pointCount];
        for (int i = 0; i < pointCount; i++) {
            data[i] = i;
        }
        return data;
    }
    
    
    /**
     * Retrieves the y series values associated with the specified series number.
     * 
     * @param seriesNum The series number for which y series values are desired.
     * @return The array of values for corresponding point as double.
     */
    public double[] getYSeries(int seriesNum) {
        SLBBinData data = (SLBBinData) getData();
        int pointCount = data.getColumnCount() - 2;
        double[] pointData = new double[pointCount];
        for (int i = 0; i < pointCount; i++) {
            // seriesNum is used as the distinct URL index. The Number is unboxed, so a null value
            // throws NullPointerException.
            pointData[i] = data.getDistinctURLServerValue(seriesNum, i).doubleValue();
        }
        return pointData;
    }

}
