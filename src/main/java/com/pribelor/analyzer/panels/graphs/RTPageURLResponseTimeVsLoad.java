/*
 * Charts response times from real-time statistics against a load measure chosen for the x axis,
 * picking the series by which protocols the document's registry contains.
 * create(BaseLineVsLoadDataModel, String[]) fills parallel value and label lists: page and URL
 * response times for HTTP or HTTPS, a stream response time for RTSP and another for MMS, and four
 * timing series for FTP. The inner data source then serves those lists by index to the base class,
 * which builds the chart.
 */
package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.FTPTestProtocol;
import com.pribelor.analyzer.data.MMSTestProtocol;
import com.pribelor.analyzer.data.RTSPTestProtocol;
import com.pribelor.analyzer.data.RealTimeStatsInterface;
import com.pribelor.analyzer.data.TestProtocolRegistry;
import com.pribelor.analyzer.tree.ResultDocument;
import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.beans.SimpleChart;
import com.klg.jclass.util.legend.JCLegend;

import java.util.ArrayList;

public class RTPageURLResponseTimeVsLoad extends BaseLineVsLoadGraph
{
	final protected String[] X_AXIS_SERIES_NAMES =
			{ "Cumulative Attempted Transactions", "Attempted Transactions/Second", "Active SimUsers Counts",
					"Current Established TCP Connections", "Established TCP Connection Rate (Connections/sec)" };


	protected String[] SERIES_LABELS =
			{ "Page Response Time", "URL Response Time", "Stream Response Time" };
	/**
	 * Parallel to FTP_SERIES_LABELS: column i is plotted under label i, so both arrays must keep
	 * the same length and order.
	 */
	protected String[] FTP_DATA_COLUMN_NAMES =
			{ "Average Control Connection Time (msec)", "Average Login Time (msec)", "Average Data Connection Time (msce)",
					"Average Time To RETR (msec)" };

	protected String[] FTP_SERIES_LABELS =
			{ "FTP Control Connection", "FTP Login", "FTP Data Connection", "FTP RETR" };


	/**
	 * Entry i of mSeriesValues is plotted under entry i of mSeriesLabels;
	 * create(BaseLineVsLoadDataModel, String[]) appends to both together.
	 */
	ArrayList mSeriesValues = new ArrayList();
	ArrayList mSeriesLabels = new ArrayList();


	public RTPageURLResponseTimeVsLoad(String name, DataType data)
	{
		super(name, data);
		create();
	}

	public void create()
	{
		if (getChart() != null)
			return;
		create(new MyDataSource((RealTimeStatsInterface) getData()), X_AXIS_SERIES_NAMES);
	}

	public AbstractGraphObject duplicate()
	{
			return new RTPageURLResponseTimeVsLoad(getName(), getData());
	}

	protected void setChartType(ChartDataView dataView)
	{
		dataView.setChartType(1);
	}

	protected void customizeLegend(JCLegend legend)
	{
		// Fewer than three series, such as HTTP alone with its two series, get their own legend
		// anchor and orientation.
		if (mSeriesLabels.size() < 3)
		{
			legend.setAnchor(17);
			legend.setOrientation(0);
		}
		else
		{
			super.customizeLegend(legend);
		}
	}

	/**
	 * Collects the response time series of the registered protocols, then builds the chart.
	 * 
	 * @param dataModel
	 * @param xAxisLabels
	 * @return the created chart
	 */
	public SimpleChart create(BaseLineVsLoadDataModel dataModel, String[] xAxisLabels)
	{
		RealTimeStatsInterface stats = (RealTimeStatsInterface) getData();
		ResultDocument document = stats.getDocument();
		TestProtocolRegistry registry = document.getProtocolRegistry();

		// Either HTTP variant adds the same two series, only once, in page then URL order.
		if (registry.containsProtocol("HTTP") || registry.containsProtocol("HTTPS"))
		{
			mSeriesValues.add(stats.getColumnAsDoubleArray("Current Response Time Per Page (msec)", null));
			mSeriesLabels.add(SERIES_LABELS[0]);

			mSeriesValues.add(stats.getColumnAsDoubleArray("Current Response Time Per URL (msec)", null));
			mSeriesLabels.add(SERIES_LABELS[1]);
		}
		if (registry.containsProtocol("RTSP"))
		{
			mSeriesValues.add(stats.getColumnAsDoubleArray("Average Response Time", RTSPTestProtocol.getInstance()));
			mSeriesLabels.add(SERIES_LABELS[2]);
		}

		// MMS reuses the stream label, so a document with both RTSP and MMS shows two series named
		// "Stream Response Time".
		if (registry.containsProtocol("MMS"))
		{
			mSeriesValues.add(stats.getColumnAsDoubleArray("Average Response Time", MMSTestProtocol.getInstance()));
			mSeriesLabels.add(SERIES_LABELS[2]);
		}

		if (registry.containsProtocol("FTP"))
		{
			// Adds four series, one per FTP column, in the order of FTP_DATA_COLUMN_NAMES.
			for (int i = 0; i < FTP_DATA_COLUMN_NAMES.length; i++)
			{
				mSeriesValues.add(stats.getColumnAsDoubleArray(FTP_DATA_COLUMN_NAMES[i], FTPTestProtocol.getInstance()));
				mSeriesLabels.add(FTP_SERIES_LABELS[i]);
			}
		}

		// With no matching protocol the lists stay empty and the data source reports zero series.
		super.create(dataModel, xAxisLabels);
		return mChart;
	}

	class MyDataSource extends BaseLineVsLoadDataModel
	{
		public MyDataSource(RealTimeStatsInterface stats)
		{
			super(stats);
		}

		protected double[] getYSeriesValues(int seriesNumber)
		{
			return (double[]) mSeriesValues.get(seriesNumber);
		}

		/**
		 * @return number of series.
		 */
		public int getNumSeries()
		{
			return mSeriesValues.size();
		}

		/**
		 * @return array with the series labels.
		 */
		public String[] getSeriesLabels()
		{
			return (String[]) mSeriesLabels.toArray(new String[mSeriesValues.size()]);
		}
	}

}
