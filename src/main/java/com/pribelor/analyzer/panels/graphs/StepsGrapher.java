package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.tree.Container;

import java.util.ArrayList;

/**
 * A Grapher class provides a list of AbstractGraphObject which are used to present 
 * templates of graph objects which can be placed in a panel with actual ChartDataModel
 * objects for presenting specific information in a graph.
 * <p>
 */
public class StepsGrapher implements Grapher {
    Container mContainer = null;
    
    /**
     * Constructor for this Grapher.
     * 
     * @param c Container The tree model data for which graphs need to be generated
     */
    public StepsGrapher(Container c) {
        mContainer = c;
    }
    
    /**
     * Uses the container and generates the appropriate number and types of
     * AbstractGraphObjects.
     * 
     * @param graphObjects ArrayList of objects being built
     */
    public void addGraphObjects(ArrayList graphObjects) {
        // Adds at most one graph; nothing is added when the container is null or holds no data of
        // type "Steps".
        if (mContainer != null && mContainer.getDataWithType("Steps") != null) {
            graphObjects.add(new StepsGraph("Load Profile", mContainer.getDataWithType("Steps")));
        }
    }
}
