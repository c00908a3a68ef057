package com.pribelor.analyzer.panels.graphs.slb;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.slb.SLBBinData;
import com.pribelor.analyzer.panels.graphs.AbstractGraphObject;
import com.pribelor.analyzer.panels.graphs.BaseBarGraph;

import java.awt.Color;

/** 
  Bar Graph to display SLB Server Requests.
  */
public class SLBBinURLGraph extends BaseBarGraph {
    public static final String CHART_TITLE = "Response Server for URL: ";
    
    /** Index of Url to create Bar Graph for. */
    private int mURLIndex = -1;
    
    /** Create a default instace of SLBBinURLGraph. */
    public SLBBinURLGraph(String name, DataType data, int urlIndex) {
        super(name, data);
        // The index must be set before create(), so bar values are read for this URL rather than
        // -1.
        mURLIndex = urlIndex;
        create();
    }    
    
    /** Create a duplicate copy of this SLBBinURLGraph. */
    public AbstractGraphObject duplicate() {
        return new SLBBinURLGraph(this.getName(), this.getData(), mURLIndex);
    }
    
    /**
      Retrieves the bar value at the given index.
      
      @param index The bar index value. 
      @return      The bar data at the specified index.
    */
    protected Number getBarValue(int index) {
        SLBBinData data = (SLBBinData) getData();
        // index is the server position, and mURLIndex picks the distinct URL.
        return data.getDistinctURLServerValue(mURLIndex, index);
    }

    
    /**
      Retrieves the orientation of this graph. By default, returns false 
      indicating a vertical bar. However, this should be overridden to return 
      true to indicate a horizontal bar.
      
      @return The orientation of the bar.
    */
    protected boolean getOrientation() {
        // This returns true, so the bars are horizontal.
        return true;
    }
    
    /** Retrieves the color array to use for the series. Returns null. */
    protected Color[] getSeriesColors() {
        return null;
    }
    
    public String[] getSeriesLabels() {
        SLBBinData data = (SLBBinData) getData();        
        // The series labels are the server names, one for each bar index.
        return data.getURLServerNames();
    }
    
    /** Get a description of the data source. */
    public String getDataSourceName() {
        SLBBinData data = (SLBBinData) getData();        
        // For example, "Response Server for URL: " followed by the distinct URL at mURLIndex.
        return CHART_TITLE + data.getDistinctURLAt(mURLIndex);
    }
}
