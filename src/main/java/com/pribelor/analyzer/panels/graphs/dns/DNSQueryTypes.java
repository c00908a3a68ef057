/*
 * Builds a bar chart of DNS query totals by record type from a DnsResultsSummaryData, with one bar
 * per entry of DATA_NAMES. The base bar graph asks for each bar by index, and that same index
 * picks the label and colour, so the three arrays must stay parallel in length and order.
 */
package com.pribelor.analyzer.panels.graphs.dns;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.dns.DnsResultsSummaryData;
import com.pribelor.analyzer.panels.graphs.AbstractGraphObject;
import com.pribelor.analyzer.panels.graphs.BaseBarGraph;

import java.awt.Color;

public class DNSQueryTypes extends BaseBarGraph   {
	protected static final String[]  DATA_NAMES = {	"DNS Total Type A Queries",
			"DNS Total Type NS Queries",
			"DNS Total Type CNAME Queries",
			"DNS Total Type PTR Queries",
			"DNS Total Type MX Queries"};
	protected static final String[] SERIES_LABELS 		= { "A", "NS", "CNAME", "PTR", "MX" };
	protected static final Color[]	SERIES_COLORS 		= { Color.yellow, Color.red, Color.blue, Color.green, Color.cyan };
	
	protected static final String CHART_TITLE = "DNS Query Types (Totals)";
	
	public DNSQueryTypes(String name, DataType data) {
		super(name, data);
		create();
	}

	public AbstractGraphObject duplicate() {
		return new DNSQueryTypes(getName(), getData());
	}

	/* (non-Javadoc)
	 * @see com.pribelor.analyzer.panels.graphs.BaseBarGraph#getBarValue(int)
	 */
	protected Number getBarValue(int index) {
		// Indexes 0 to 4 map to A, NS, CNAME, PTR and MX in that order. The cast throws
		// ClassCastException if the graph was built on another DataType.
		return ((DnsResultsSummaryData)getData()).getNumberValueForPartialName(DATA_NAMES[index]);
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
