/*
 * Offers SMTP summary graphs for a data object: only SMTPResultsSummaryData gets a grapher
 * appended, and any other data leaves the list unchanged.
 */
package com.pribelor.analyzer.panels.graphs.smtp;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.smtp.SMTPResultsSummaryData;
import com.pribelor.analyzer.panels.graphs.GraphTypeFactory;
import com.pribelor.analyzer.tree.Container;

import java.util.ArrayList;

public class SMTPSummaryGraphFactory implements GraphTypeFactory
{
    private static final String GRAPH_TYPE = "SMTP Summary";

    @Override
    public void addGraphers(DataType data, ArrayList graphers) { 
		if (data instanceof SMTPResultsSummaryData ) {
            graphers.add(new SMTPSummaryGraphs((SMTPResultsSummaryData) data));
		}
    }
    
    /**
     * Container nodes get no graphers from this factory.
     */
    @Override
    public void addGraphers(Container node, ArrayList graphers) { 
    }
}
