package com.pribelor.analyzer.panels.graphs.pva;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.PvaResultsData;
import com.pribelor.analyzer.panels.graphs.GraphTypeFactory;
import com.pribelor.analyzer.tree.Container;

import java.util.ArrayList;

public class PvaGraphFactory implements GraphTypeFactory {

    /**
     * No graphers come from a Container; only the DataType overload adds any.
     */
    public void addGraphers(Container cont, ArrayList graphObjs) {
    }

    /**
     * We are given a DataType object.  If this data type
     *      if (we are interested in graphing this data type)
     *      then
     *          add the graph object for this data type to the list.
     */
    public void addGraphers(DataType dataSource, java.util.ArrayList graphObjs) {
        // A null or non-PVA source fails instanceof and adds nothing.
        if (dataSource instanceof PvaResultsData) {
            graphObjs.add(new PvaGraphs((PvaResultsData)dataSource));
        }
    }
}
