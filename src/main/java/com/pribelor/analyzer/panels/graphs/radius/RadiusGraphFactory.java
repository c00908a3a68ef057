package com.pribelor.analyzer.panels.graphs.radius;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.radius.RadiusStatisticsData;
import com.pribelor.analyzer.panels.graphs.GraphTypeFactory;
import com.pribelor.analyzer.tree.Container;

import java.util.ArrayList;

/**
 * It contains your logic for determining what info you'd like to graph
 *      and how it will be graphed.
 */
public class RadiusGraphFactory implements GraphTypeFactory {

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
        // A null source fails instanceof, as does any non-RADIUS type, so neither adds a grapher.
        if (dataSource instanceof RadiusStatisticsData) {
            graphObjs.add(new RadiusGraphs((RadiusStatisticsData)dataSource));
        }
    }

}
