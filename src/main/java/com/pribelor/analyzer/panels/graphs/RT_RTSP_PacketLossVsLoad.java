/*
 * Plots, as lines against a chosen load measure, how many RTSP streams fall in each packet-loss
 * range of a realtime stats file, keeping only the ranges whose columns the file has. The
 * constructor probes all eleven candidate column names, copies the ones found into reduced name
 * and label arrays, and then calls create(). The create overload reads those reduced columns into
 * mSeriesValues and mSeriesLabels before passing control to BaseLineVsLoadGraph, and MyDataSource
 * serves series data and labels from the two lists.
 */
package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.RTSPTestProtocol;
import com.pribelor.analyzer.data.RealTimeStatsInterface;
import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.beans.SimpleChart;

import java.util.ArrayList;

public class RT_RTSP_PacketLossVsLoad extends BaseLineVsLoadGraph {
	
	protected final String[] X_AXIS_SERIES_NAMES = {
		"Cumulative Attempted Transactions", 
		"Attempted Transactions/Second", 
		"Active SimUsers Counts", 
		"Current Established TCP Connections",
		"Established TCP Connection Rate (Connections/sec)"
	};
	
	/**
	 * Indexed like PACKET_LOSS_DATA_COLUMN_NAMES: label i names the range read from column name i.
	 */
	protected static final String[] SERIES_LABELS = { 
			"None", 
			"Between 0% and 0.1%", 
			"Between 0.1% and 0.5%", 
			"Between 0.5% and 2%", 
			"Less than 2%",
			"Between 2% and 5%",
			"More than 5%",
			"Between 5% and 10%", 
			"Between 10% and 20%", 
			"Between 20% and 50%", 
			"More than 50%"
	};
	
	protected String[] PACKET_LOSS_DATA_COLUMN_NAMES = {
			"Streams with Packet Loss 0 Percent",
			"Streams with Packet Loss Between 0 Percent and 0.1 Percent",
			"Streams with Packet Loss Between 0.1 Percent and 0.5 Percent",
			"Streams with Packet Loss Between 0.5 Percent and 2 Percent",
			"Streams with Packet Loss Less Than 2 Percent",
			"Streams with Packet Loss Between 2 Percent and 5 Percent",
			"Streams with Packet Loss More Than 5 Percent",
			"Streams with Packet Loss Between 5 Percent and 10 Percent",
			"Streams with Packet Loss Between 10 Percent and 20 Percent",
			"Streams with Packet Loss Between 20 Percent and 50 Percent",
			"Streams with Packet Loss More Than 50 Percent"
	};
	
	ArrayList mSeriesValues = new ArrayList();
	ArrayList mSeriesLabels = new ArrayList();
	
	/**
	 * Contains the columns from the realtime data file that we will be using.
	 * These depend upon the existing columns in the RealTimeStatsData file.
	 */
	String[] mReducedDataColumnNames = {};
	
	/**
	 *  Used as labels for graph
	 */
	String[] mReducedSeriesLabels = {};

	public RT_RTSP_PacketLossVsLoad(String name, DataType dataFile) {
		super(name, dataFile);
		
		// determine which columns we will need to look at
		RealTimeStatsInterface rt = (RealTimeStatsInterface)getData();
		// Holds indexes into the candidate arrays, not column positions in the file, so each name
		// and its label can be picked together.
		ArrayList validColumns = new ArrayList();
		for (int i = 0; i < PACKET_LOSS_DATA_COLUMN_NAMES.length; i++) {
			int indexOfColum = rt.getPartialColumnIndex(
				PACKET_LOSS_DATA_COLUMN_NAMES[i], RTSPTestProtocol.getInstance());
			// A result of -1 means no column matches the partial name, and that range is left out.
			if (indexOfColum != -1)
				validColumns.add(new Integer(i));
		}
		mReducedDataColumnNames = new String[validColumns.size()];
		mReducedSeriesLabels = new String[validColumns.size()];
		// Example: if only candidates 0, 1 and 5 are found, both arrays get length 3 and the
		// labels become None, Between 0% and 0.1% and Between 2% and 5%. If none are found, both
		// arrays are empty and the chart gets no series.
		for (int i = 0; i < validColumns.size(); i++) {
			int index = ((Integer)validColumns.get(i)).intValue();
			mReducedDataColumnNames[i] = PACKET_LOSS_DATA_COLUMN_NAMES[index];
			mReducedSeriesLabels[i] = SERIES_LABELS[index];
		}

		// Called last, after the reduced arrays are filled, because the create overload reads only
		// them.
		create();
	}
	
	public void create() {
		if (getChart() != null)
			return;
		create(new MyDataSource((RealTimeStatsInterface)getData()), X_AXIS_SERIES_NAMES);
	}
	
	public AbstractGraphObject duplicate() {
		return new RT_RTSP_PacketLossVsLoad(getName(), getData());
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
			// After one fill this equals the number of columns found in the constructor, possibly
			// 0.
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
	 * Reads the packet loss series present in the data before building the chart.
	 */
	public SimpleChart create(BaseLineVsLoadDataModel data, String[] seriesNames) {
		RealTimeStatsInterface rtData = (RealTimeStatsInterface)getData();
		
		/* Now read the data from the supplied file. */
		for (int i = 0; i < mReducedDataColumnNames.length; i++) {
			// Only the columns confirmed in the constructor are read, in their original candidate
			// order.
			mSeriesValues.add(rtData.getColumnAsDoubleArray(mReducedDataColumnNames[i],RTSPTestProtocol.getInstance()));
			mSeriesLabels.add(mReducedSeriesLabels[i]);
		}
		
		super.create(data,seriesNames);
		return mChart;
	}
}
