package com.pribelor.analyzer.panels.graphs.slb;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.slb.HSCBinData;
import com.pribelor.analyzer.data.slb.SLBBinData;
import com.pribelor.analyzer.panels.graphs.GraphTypeFactory;
import com.pribelor.analyzer.tree.Container;

import java.util.ArrayList;

/** 
  SLB Bin Graphs.
  */
public class SLBBinGraphFactory implements GraphTypeFactory {

    /** 
      Adds the graphers associated with the given data type to the list.
      Nothing is added if the Factory does not build graphs for the data.
      
      @param data to build graphs for.
      @param graphs The list to add the graphers to.
    */
    public void addGraphers(DataType data, ArrayList graphs) {
        
        // These are two separate checks rather than else-if, so data matching both types gets both
        // graphers.
        if (data instanceof SLBBinData) {
            graphs.add(new SLBBinGraphs((SLBBinData) data));
        }

        if (data instanceof HSCBinData) {
            graphs.add(new HSCBinGraphs((HSCBinData) data));
        }
    }
    
    /**
     * Containers never get graphs from this factory.
     */
    public void addGraphers(Container container, ArrayList graphs) {}

}
