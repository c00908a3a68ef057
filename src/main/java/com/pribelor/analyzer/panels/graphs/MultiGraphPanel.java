/*
 * Holds a result document and a list of graph objects and hands that list to the base multi-graph
 * panel. init() is called only after both fields are assigned.
 */
package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.panels.BaseMultiGraphPanel;
import com.pribelor.analyzer.tree.ResultDocument;

import java.util.ArrayList;

public class MultiGraphPanel extends BaseMultiGraphPanel {

    private ResultDocument              mDocument               = null;
    private ArrayList                   mGraphObjects           = null;

    public MultiGraphPanel(ResultDocument doc, ArrayList graphObjects, String title) {
        super(title);
        mDocument = doc;
        mGraphObjects = graphObjects;
        init();
    } 

    /**
     * Returns the same list given to the constructor, not a copy.
     */
    protected ArrayList getGraphObjects() {
        return mGraphObjects;
    }
}
