package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.RealTimeStatsInterface;
import com.klg.jclass.util.legend.JCLegend;

/**
 * This is the class used to create a graph of the active FTP transfers over time.
 *
 */
public class RT_FTP_ActiveFileTransfers extends BaseLineGraph {

	/**
	 * The axis labels for our chart.
	 */
	private String[] AXIS_LABELS = {"Elapsed Time (Seconds)", "Active File Transfers"};

	public AbstractGraphObject duplicate() {
		return new RT_FTP_ActiveFileTransfers(getName(),getData());
	}

	public RT_FTP_ActiveFileTransfers(String name, DataType dataFile) {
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
	 * of FTP statistics over time.
	 *
	 */
	class MyDataSource extends BaseLineDataModel {

		/**
		 * There is only one series of data for this class.
		 */
		protected String[] column_names = {"File Transfer Rate"};

		protected String[] seriesLabels = {"Active File Transfers"};
		
		/**
		 * Every series shares the same elapsed time column as X values, whatever the index.
		 */
		protected double[] getXSeriesValues(int index) {
			return ((RealTimeStatsInterface)getData()).getTimeColumnAsDoubleArray();
		}

		protected double[] getYSeriesValues(int index) {
			// Passes null as the protocol argument, where the other realtime graphs here pass a
			// protocol instance.
			return ((RealTimeStatsInterface)getData()).getColumnAsDoubleArray(column_names[index], null);
		}

		
		/* (non-Javadoc)
		 * @see com.pribelor.analyzer.panels.graphs.BaseLineDataModel#getSeriesLabels()
		 */
		public String[] getSeriesLabels() {
			return seriesLabels;
		}

		/**
		 * Series count is taken from seriesLabels; column_names must be at least as long, or
		 * getYSeriesValues indexes past its end.
		 */
		public int getNumSeries() {
			return seriesLabels.length;
		}


	}

}
