package com.pribelor.analyzer.panels.graphs.pop;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.pop.POP3ResultsSummaryData;
import com.pribelor.analyzer.panels.graphs.GraphTypeFactory;
import com.pribelor.analyzer.tree.Container;

import java.util.ArrayList;

public class POP3SummaryGraphFactory implements GraphTypeFactory {

    private static final String GRAPH_TYPE = "POP3 Summary";
    
    public POP3SummaryGraphFactory() {
    }

    /**
     * This does nothing; graphers come only from the DataType overload below.
     */
    public void addGraphers(Container cont, ArrayList graphObjs) {
    }

    /**
     * We are given a DataType object.  If this data type
     *      if (we are interested in graphing this data type
     *      then
     *          add the graph object for this data type to the list.
     */
    public void addGraphers(DataType dataSource, java.util.ArrayList graphObjs) {
        // A null source fails instanceof, as does any other data type, so neither adds a grapher.
        if (dataSource instanceof POP3ResultsSummaryData) {
            graphObjs.add(new POP3SummaryGraphs((POP3ResultsSummaryData)dataSource));
        }
    }
    
}
