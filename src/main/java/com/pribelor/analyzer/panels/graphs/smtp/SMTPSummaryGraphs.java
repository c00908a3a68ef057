/*
 * Wraps one SMTPResultsSummaryData and, on each addGraphObjects call, appends a new session pie
 * graph over it, titled with that graph's CHART_TITLE.
 */
package com.pribelor.analyzer.panels.graphs.smtp;

import com.pribelor.analyzer.data.smtp.SMTPResultsSummaryData;
import com.pribelor.analyzer.panels.graphs.Grapher;

import java.util.ArrayList;

public class SMTPSummaryGraphs implements Grapher {
	SMTPResultsSummaryData mData = null;
	
	public SMTPSummaryGraphs(SMTPResultsSummaryData data) {
		mData = data; 
	}

	public void addGraphObjects(ArrayList graphs) {
		graphs.add(new SMTPSessionsGraph(SMTPSessionsGraph.CHART_TITLE, mData));
	}
}
