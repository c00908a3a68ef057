/*
 * Draws a real-time line graph of DNS query rates against elapsed time, with attempted, successful
 * and unsuccessful series. The inner data model is created once by create() and reads its columns
 * from the outer graph's data on each request, with every series sharing the one time column.
 */
package com.pribelor.analyzer.panels.graphs.dns;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.RealTimeStatsInterface;
import com.pribelor.analyzer.data.dns.DnsTestProtocol;
import com.pribelor.analyzer.panels.graphs.AbstractGraphObject;
import com.pribelor.analyzer.panels.graphs.BaseLineDataModel;
import com.pribelor.analyzer.panels.graphs.BaseLineGraph;

/*
 * Real-time line graph of DNS queries per second.
 */
public class RT_DNS_Queries extends BaseLineGraph  {
	private String[] AXIS_LABELS	= { "Elapsed Time (Seconds)", "DNS Queries Per Second" };

	public RT_DNS_Queries(String name, DataType data) {
		super(name, data);
		// By this point Java has run the instance field initializers such as AXIS_LABELS, which
		// happens only after super(...) returns.
		create();
	}
	
	public void create() {
		// The guard makes repeated calls harmless: once a chart exists, no second data source is
		// built.
		if(getChart() != null)
			return;
		create(new MyDataSource());
	}

	public AbstractGraphObject duplicate() {
		return new RT_DNS_Queries(getName(), getData());
	}

	/* (non-Javadoc)
	 * @see com.pribelor.analyzer.panels.graphs.BaseLineGraph#getAxisLabels()
	 */
	protected String[] getAxisLabels() {
		return AXIS_LABELS;
	}

	class MyDataSource extends BaseLineDataModel	{
		protected String[] column_names = {
			"DNS: Attempted Queries Per Sec",
			"DNS: Successful Queries Per Sec",
			"DNS: Unsuccessful Queries Per Sec"
			};
		protected String[] seriesLabels = {"Attempted", "Successful", "Unsuccessful"};

		protected double[] getXSeriesValues(int index) {
			return ((RealTimeStatsInterface)RT_DNS_Queries.this.getData()).getTimeColumnAsDoubleArray();
		}

		protected double[] getYSeriesValues(int index) {
			// column_names and seriesLabels are parallel, so index i reads the i-th rate column;
			// both arrays must keep the same length and order.
			return ((RealTimeStatsInterface)RT_DNS_Queries.this.getData()).getColumnAsDoubleArray(column_names[index],
					DnsTestProtocol.getInstance());
		}

		public int getNumSeries() {
			return seriesLabels.length;
		}

		public String[] getSeriesLabels() {
			return seriesLabels;
		}
	}

}
