/*
 * Charts TCP and protocol error counts from real-time statistics against a load measure chosen for
 * the x axis. create(BaseLineVsLoadDataModel, String[]) fills two parallel lists with the
 * connection error column and one summed error series per protocol in the document's registry,
 * then hands over to the base class to build the chart. The inner data source reads series values,
 * count and labels from those lists by index.
 */
package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.RealTimeStatsInterface;
import com.pribelor.analyzer.data.TestProtocol;
import com.pribelor.analyzer.tree.ResultDocument;
import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.beans.SimpleChart;
import com.klg.jclass.util.legend.JCLegend;

import java.util.ArrayList;
import java.util.Iterator;

public class RTNetworkErrorsVsLoad extends BaseLineVsLoadGraph
{
	/**
	 * Choices for the x axis, passed to the base class by create().
	 */
	final protected String[] X_AXIS_SERIES_NAMES =
			{ "Cumulative Attempted Transactions", "Attempted Transactions/Second", "Active SimUsers Counts",
					"Current Established TCP Connections", "Established TCP Connection Rate (Connections/sec)" };

	protected final String[] SERIES_LABELS =
			{ "TCP Errors" };

	/**
	 * Parallel lists: entry i of mSeriesValues is plotted under entry i of mSeriesLabels, and both
	 * are appended together.
	 */
	ArrayList mSeriesValues = new ArrayList();
	ArrayList mSeriesLabels = new ArrayList();


	public RTNetworkErrorsVsLoad(String name, DataType data)
	{
		super(name, data);
		create();
	}

	public void create()
	{
		// Returns when a chart exists, so this path fills the series lists only once per instance.
		if (getChart() != null)
			return;
		create(new MyDataSource((RealTimeStatsInterface) getData()), X_AXIS_SERIES_NAMES);
	}

	public AbstractGraphObject duplicate() {
            return new RTNetworkErrorsVsLoad(getName(), getData());
    }

	protected void setChartType(ChartDataView dataView)
	{
		dataView.setChartType(1);
	}

	protected void customizeLegend(JCLegend legend)
	{
		// With fewer than four series the legend gets its own anchor and orientation; larger sets
		// use the base layout.
		if (mSeriesLabels.size() < 4)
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
	 * Collects the connection error series and one error series per registered protocol, then builds the chart.
	 * 
	 * @param dataModel
	 * @param xAxisLabels
	 * @return the created chart
	 */
	public SimpleChart create(BaseLineVsLoadDataModel dataModel, String[] xAxisLabels)
	{
		RealTimeStatsInterface stats = (RealTimeStatsInterface) getData();
		ResultDocument document = stats.getDocument();

		mSeriesValues.add(stats.getColumnAsDoubleArray("Connection Error", null));
		mSeriesLabels.add(SERIES_LABELS[0]);

		for (Iterator i = document.getProtocolRegistry().iterator(); i.hasNext();)
		{
			TestProtocol protocol = (TestProtocol) i.next();

			// Each protocol adds one series, the sum of its real-time error columns.
			mSeriesValues.add(stats.sumMultipleColumnsAsDoubleArray(protocol.getRealtimeErrorColumns(), null));
			mSeriesLabels.add(protocol.getRealtimeErrorsSeriesLabel());
		}

		// The lists are filled before the base create runs, so the data source already holds every
		// series when the chart is built.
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
			// Sizing the array by the value count keeps labels and values the same length, since
			// both lists grow together.
			return (String[]) mSeriesLabels.toArray(new String[mSeriesValues.size()]);
		}
	}

}
