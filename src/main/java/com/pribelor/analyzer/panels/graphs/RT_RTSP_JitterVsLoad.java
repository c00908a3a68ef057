/*
 * Plots, as lines against a chosen load measure, how many RTSP streams fall in each of five jitter
 * ranges in a realtime stats file. The constructor calls create(), which builds a MyDataSource and
 * passes it to the create overload. That overload first reads the five jitter columns into the
 * parallel lists mSeriesValues and mSeriesLabels, then hands off to BaseLineVsLoadGraph.
 * MyDataSource answers series queries from those lists.
 */
package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.RTSPTestProtocol;
import com.pribelor.analyzer.data.RealTimeStatsInterface;
import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.beans.SimpleChart;

import java.util.ArrayList;

public class RT_RTSP_JitterVsLoad extends BaseLineVsLoadGraph {
	
	protected final String[] X_AXIS_SERIES_NAMES = {
		"Cumulative Attempted Transactions", 
		"Attempted Transactions/Second", 
		"Living SimUsers Counts", 
		"Current Established TCP Connections",
		"Established TCP Connection Rate (Connections/sec)"
	};
	
	protected String[] SERIES_LABELS = {
			"Jitter < 50ms",
			"Jitter Between 50ms and 100ms",
			"Jitter Between 100ms and 300ms",
			"Jitter Between 300ms and 1s",
			"Jitter More Than 1s"
	};
	
	protected String[] JITTER_DATA_COLUMN_NAMES = {
			"Streams with Jitter Less Than 50ms",
			"Streams with Jitter Between 50ms and 100ms",
			"Streams with Jitter Between 100ms and 300ms",
			"Streams with Jitter Between 300ms and 1s",
			"Streams with Jitter More Than 1s"
	};
	
	ArrayList mSeriesValues = new ArrayList();
	ArrayList mSeriesLabels = new ArrayList();

	public RT_RTSP_JitterVsLoad(String name, DataType dataFile) {
		super(name, dataFile);
		// Runs after super so that this class's instance fields are already set when create()
		// reads them; Java initializes those fields only once the superclass constructor returns.
		create();
	}
	
	public void create() {
		// Returning once a chart exists keeps the series lists from being filled a second time.
		if (getChart() != null)
			return;
		create(new MyDataSource((RealTimeStatsInterface)getData()), X_AXIS_SERIES_NAMES);
	}
	
	public AbstractGraphObject duplicate() {
		return new RT_RTSP_JitterVsLoad(getName(), getData());
	}

	/**
	 * This class represents the interface between the data source and the actual
	 * graph object
	 */
	class MyDataSource extends BaseLineVsLoadDataModel {

		public MyDataSource(RealTimeStatsInterface rtsi) {
			super(rtsi);
		}

		protected double[] getYSeriesValues(int index) {
			return (double[])mSeriesValues.get(index);	
		}

		public int getNumSeries() {
			return mSeriesValues.size();
		}

		public String[] getSeriesLabels() {
			return (String[])mSeriesLabels.toArray(new String[mSeriesValues.size()]);
		}
	}
	
	protected void setChartType(ChartDataView view) {
		view.setChartType(1);
	}

	/**
	 * Reads the jitter series from the data before building the chart.
	 */
	public SimpleChart create(BaseLineVsLoadDataModel data, String[] seriesNames) {
		RealTimeStatsInterface rtData = (RealTimeStatsInterface)getData();
		rtData.getDocument();
		
		/* Now read the data from the supplied file. */
		for (int i = 0; i < JITTER_DATA_COLUMN_NAMES.length; i++) {
			// Every jitter column name is requested, and the list keeps whatever
			// getColumnAsDoubleArray returns for it.
			mSeriesValues.add(rtData.getColumnAsDoubleArray(JITTER_DATA_COLUMN_NAMES[i],RTSPTestProtocol.getInstance()));
			mSeriesLabels.add(SERIES_LABELS[i]);
		}
		
		// The lists are filled before this call so the data source can answer for all five series.
		super.create(data,seriesNames);
		return mChart;
	}
}
