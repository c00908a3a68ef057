/*
 * Supplies graphers only for containers and adds nothing for data types. When a container
 * qualifies, both graphers wrap that same container, which lets later code reach its document and
 * its data.
 */
package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.StepsData;
import com.pribelor.analyzer.tree.Container;
import com.pribelor.analyzer.tree.ResultDocument;

import java.util.ArrayList;

public class PhasesContainerGraphFactory implements GraphTypeFactory {
    public PhasesContainerGraphFactory() {
    }

    /**
     * Left empty because graphs here are chosen from containers, not from single data types.
     */
    public void addGraphers(DataType data, ArrayList graphers) {
    }

    public void addGraphers(Container container, ArrayList graphers) {
        // The document is fetched before the type check, so getDocument() is called for every
        // container passed in, not just qualifying ones.
        ResultDocument document = container.getDocument();
        
        // Only test specification containers get graphers, and only when the document's file type
        // is AVALANCHE_FILE. PhasesContainerGraphs is added before StepsGrapher.
        if (container.isType("testSpecificationContainer")) {
        
            if (document.getFileType() == ResultDocument.AVALANCHE_FILE) {
                graphers.add(new PhasesContainerGraphs(container));
            }

            StepsData steps = (StepsData) container.getDataWithType("Steps");
            if (document.getFileType() == ResultDocument.AVALANCHE_FILE) {
                graphers.add(new StepsGrapher(container));        
            }

        }
    }
}
