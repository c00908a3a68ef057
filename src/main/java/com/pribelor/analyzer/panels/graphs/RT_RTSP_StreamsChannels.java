package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.RTSPTestProtocol;
import com.pribelor.analyzer.data.RealTimeStatsInterface;
import com.klg.jclass.util.legend.JCLegend;

/**
 * This is the class used to create a graph of num streams and num channels over time.
 * In a Realtime Stats combination file.
 *
 */
public class RT_RTSP_StreamsChannels extends BaseLineGraph {

	/**
	 * The axis labels for our chart.
	 */
	private String[] AXIS_LABELS = {"Elapsed Time (Seconds)", "Active"};

	/**
	 * Builds a new instance over the same data; its constructor creates its own chart.
	 */
	public AbstractGraphObject duplicate() {
		return new RT_RTSP_StreamsChannels(getName(),getData());
	}

	public RT_RTSP_StreamsChannels(String name, DataType dataFile) {
		super(name, dataFile);
		create();
	}

	/*
	 * (non-Javadoc)
	 * @see com.pribelor.analyzer.panels.graphs.BaseLineGraph#create()
	 */
	public void create() {
		// Returning when a chart exists makes repeated calls build the chart only once.
		if (getChart() != null)
			return;
		create(new MyDataSource());
	}

	/*
	 * @see com.pribelor.analyzer.panels.graphs.BaseLineGraph#customizeLegend()
	 */
	protected void customizeLegend(JCLegend legend) {
		legend.setAnchor(17);
		legend.setOrientation(0);
	}

	/**
	 * Used to obtain the labels for each of X and Y axis. This is used to configure the 
	 * JC labels on each axis.
	 * 
	 * @return data An array of Strings which contains the X and Y axis labels.
	 */
	protected String[] getAxisLabels() {
		return AXIS_LABELS;
	}

	/**
	 * This class acts as the interface between where to get data for the graphing
	 * of RTSP stream and channel counts over time.
	 *
	 */
	class MyDataSource extends BaseLineDataModel {

		/**
		 * The names of the columns in our RT stats file which contain stream or channel count.
		 */
		protected String[] column_names = {"Active Streams","Active Channels"};

		/**
		 * The labels of each of the data sets.
		 */
		protected String[] seriesLabels = {"Streams", "Channels"};

		/*
		 *  (non-Javadoc)
		 * @see com.pribelor.analyzer.panels.graphs.BaseLineDataModel#getXSeriesValues()
		 */
		protected double[] getXSeriesValues(int index) {
			// Both series share the same elapsed time column as X values.
			return ((RealTimeStatsInterface)getData()).getTimeColumnAsDoubleArray();
		}

		/*
		 * @see com.pribelor.analyzer.panels.graphs.BaseLineDataModel#getYSeriesValues()
		 */
		protected double[] getYSeriesValues(int index) {
			// Index 0 reads Active Streams and 1 reads Active Channels, each through
			// RTSPTestProtocol.getInstance().
			return ((RealTimeStatsInterface)getData()).getColumnAsDoubleArray(column_names[index], RTSPTestProtocol.getInstance());
		}

		
		/* (non-Javadoc)
		 * @see com.pribelor.analyzer.panels.graphs.BaseLineDataModel#getSeriesLabels()
		 */
		public String[] getSeriesLabels() {
			return seriesLabels;
		}

		/**
		 * Count comes from seriesLabels (two), so column_names must stay at least as long and in
		 * the same order.
		 */
		public int getNumSeries() {
			return seriesLabels.length;
		}


	}

}
