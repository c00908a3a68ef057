/*
 * Builds a pie chart of DNS query outcomes from a DnsResultsSummaryData. Each of the three slices
 * reads one summary value by column name, and its label is that slice's share as a percentage
 * truncated to one decimal place. The base pie graph asks for slice values and labels by index,
 * and the same index selects the name, label and colour, so the three arrays must keep the same
 * length and order.
 */
package com.pribelor.analyzer.panels.graphs.dns;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.dns.DnsResultsSummaryData;
import com.pribelor.analyzer.panels.graphs.AbstractGraphObject;
import com.pribelor.analyzer.panels.graphs.BasePieGraph;

import java.awt.Color;

public class DNSQueriesGraph extends BasePieGraph   {
	protected static final String[]  DATA_COLUMN_NAMES 	= {"DNS Total Successful Queries",
		"DNS Total Unsuccessful Queries IP Addr Unexpected",
		"DNS Total Unsuccessful Queries Domain Unexpected"};
	protected static final String[] SERIES_LABELS 		= { "Successful", "Unsuccessful (IP Address)", "Unsuccessful (Domain)" };
	protected static final Color[]	SERIES_COLORS 		= { Color.green, Color.yellow, Color.blue};
	
	public static final String CHART_TITLE = "DNS Queries Statistics";
	
	public DNSQueriesGraph(String name, DataType data) {
		super(name, data);
		create();
	}

	public AbstractGraphObject duplicate() {
		return (AbstractGraphObject) new DNSQueriesGraph(getName(), getData());
	}

	/* (non-Javadoc)
	 * @see com.pribelor.analyzer.panels.graphs.BasePieGraph#getPieSliceValue(int)
	 */
	protected Number getPieSliceValue(int index) {
		// The cast means a graph built on any other DataType throws ClassCastException on the
		// first slice. The index must be 0 to 2 to stay inside DATA_COLUMN_NAMES.
		return ((DnsResultsSummaryData)getData()).getNumberValueForPartialName(DATA_COLUMN_NAMES[index]);
	}
	
	protected String getPieSliceValueLabel(int index) {
		double val = calculateSlicePercentage(index);
		// Multiplying by 10, casting to int and dividing by 10. truncates toward zero to one
		// decimal. For example, 66.666 becomes 666.66, then 666, then 66.6, so the label is
		// "66.6%"; a share of 50 gives "50.0%".
		double value =  ((int)(val*10)) / 10.;
		return Double.toString(value) + "%";
	}

	/* (non-Javadoc)
	 * @see com.pribelor.analyzer.panels.graphs.AbstractGraphObject#getSeriesColors()
	 */
	protected Color[] getSeriesColors() {
		return SERIES_COLORS;
	}

	/* (non-Javadoc)
	 * @see com.pribelor.analyzer.panels.graphs.AbstractGraphObject#getSeriesLabels()
	 */
	public String[] getSeriesLabels() {
		return SERIES_LABELS;
	}

	/* (non-Javadoc)
	 * @see com.pribelor.analyzer.panels.graphs.AbstractGraphObject#getDataSourceName()
	 */
	public String getDataSourceName() {
		return CHART_TITLE;
	}

}
