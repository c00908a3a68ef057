package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.FTPTestProtocol;
import com.pribelor.analyzer.data.RealTimeStatsInterface;
import com.klg.jclass.util.legend.JCLegend;

/**
 * This is the class used to create a graph of the data transfer rate over time.
 * In a Realtime Stats combination file.
 *
 */
public class RT_FTP_DataTransferRate extends BaseLineGraph {

	/**
	 * The axis labels for our chart.
	 */
	private String[] AXIS_LABELS = {"Elapsed Time (Seconds)", "Data Transfer Rate"};

	/**
	 * A new instance with the same name and data, which builds its own chart in its constructor.
	 */
	public AbstractGraphObject duplicate() {
		return new RT_FTP_DataTransferRate(getName(),getData());
	}

	public RT_FTP_DataTransferRate(String name, DataType dataFile) {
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
		 * The names of the columns in our FTP realtime stats data file that correspond to our data series.
		 */
		protected String[] column_names = {"Data Transfer Rate"};

		/**
		 * The labels of each of the data sets.
		 */
		protected String[] seriesLabels = {"FTP Data Transfer Rate"};

		/*
		 *  (non-Javadoc)
		 * @see com.pribelor.analyzer.panels.graphs.BaseLineDataModel#getXSeriesValues()
		 */
		protected double[] getXSeriesValues(int index) {
			// The same elapsed time column serves as X values for every series index.
			return ((RealTimeStatsInterface)getData()).getTimeColumnAsDoubleArray();
		}

		/*
		 * @see com.pribelor.analyzer.panels.graphs.BaseLineDataModel#getYSeriesValues()
		 */
		protected double[] getYSeriesValues(int index) {
			// Reads through FTPTestProtocol.getInstance(); index must stay below getNumSeries(),
			// which is one here.
			return ((RealTimeStatsInterface)getData()).getColumnAsDoubleArray(column_names[index], FTPTestProtocol.getInstance());
		}

		
		/* (non-Javadoc)
		 * @see com.pribelor.analyzer.panels.graphs.BaseLineDataModel#getSeriesLabels()
		 */
		public String[] getSeriesLabels() {
			return seriesLabels;
		}

		/**
		 * Count comes from seriesLabels, so column_names and seriesLabels must stay the same
		 * length and order.
		 */
		public int getNumSeries() {
			return seriesLabels.length;
		}


	}

}
