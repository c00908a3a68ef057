/*
 * Plots real-time Telnet session rates as four lines against elapsed time. The inner data model
 * reads the outer graph's current data on every call and casts it to RealTimeStatsInterface. Every
 * series shares the same time column for X, and each takes its Y values from the column named at
 * its series index.
 */
package com.pribelor.analyzer.panels.graphs.telnet;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.RealTimeStatsInterface;
import com.pribelor.analyzer.data.telnet.TelnetTestProtocol;
import com.pribelor.analyzer.panels.graphs.AbstractGraphObject;
import com.pribelor.analyzer.panels.graphs.BaseLineDataModel;
import com.pribelor.analyzer.panels.graphs.BaseLineGraph;

public class RT_Telnet_Sessions extends BaseLineGraph {
	private String AXIS_LABELS[] = new String[] {
		"Elapsed Time (Seconds)", "Telnet Sessions Per Second"
	};
	
	public RT_Telnet_Sessions(String name, DataType data) {
        super(name, data);
		create();
    }
	
	/**
	 * Returns early once a chart exists, so a second call keeps the first chart instead of
	 * building another.
	 */
	public void create() {
		if (getChart() != null)
			return;

		BaseLineDataModel model = new MyDataSource();
			
		super.create(model);
	}

	public AbstractGraphObject duplicate() {
        return new RT_Telnet_Sessions(getName(), getData());
	}
	
	protected String[] getAxisLabels() {
		return AXIS_LABELS;
	}
		
	class MyDataSource extends BaseLineDataModel {
		/**
		 * Parallel to seriesLabels: series i reads column_names[i], and getNumSeries takes its
		 * count of four from the labels.
		 */
		protected String column_names[] = { 
			"Telnet: Attempted Sessions Per Sec",
			"Telnet: Successful Sessions Per Sec", 
			"Telnet: Unsuccessful Sessions Per Sec",
			"Telnet: Aborted Sessions Per Sec"
		};
		
		protected String seriesLabels[] = {
			"Attempted", "Successful", "Unsuccessful", "Aborted"
		};
		
		protected double[] getXSeriesValues(int series) {
			return ((RealTimeStatsInterface) RT_Telnet_Sessions.this.getData()).getTimeColumnAsDoubleArray();
		}
		
		protected double[] getYSeriesValues(int series) {
			return ((RealTimeStatsInterface) RT_Telnet_Sessions.this.getData()).getColumnAsDoubleArray(column_names[series], TelnetTestProtocol.getInstance());	
		}
		
		public int getNumSeries() {
			return seriesLabels.length;
		}
		
		public String[] getSeriesLabels() {
			return seriesLabels;
		}
	}
}
