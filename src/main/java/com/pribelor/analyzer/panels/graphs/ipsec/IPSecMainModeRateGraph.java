/*
 * Draws a real-time line graph of IPSec main mode and quick mode setup rates against elapsed time,
 * with attempts, failures and successes for each. The constructor builds the chart once through
 * create(), which adds a zoom handler's mouse listeners, and then shows a header set to the graph
 * name. The inner data model turns each series index into one column, or into the sum of two
 * failure columns, taken from the outer graph's data.
 */
package com.pribelor.analyzer.panels.graphs.ipsec;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.RealTimeStatsInterface;
import com.pribelor.analyzer.panels.graphs.AbstractGraphObject;
import com.pribelor.analyzer.panels.graphs.BaseLineDataModel;
import com.pribelor.analyzer.panels.graphs.BaseLineGraph;
import com.klg.jclass.util.legend.JCLegend;
import com.lorverel.common.handler.ChartZoomHandler;

import javax.swing.JLabel;

public class IPSecMainModeRateGraph extends BaseLineGraph {

	private String[] AXIS_LABELS	= { "Elapsed Time (Seconds)", "Setup Rate (Tunnels / Second)" };
	
	public IPSecMainModeRateGraph(String name, DataType data) {
		super(name, data);
		create();
		// mChart must already exist from create(). The cast assumes the header is a JLabel and
		// throws ClassCastException otherwise.
		mChart.getHeader().setVisible(true);
		JLabel header = (JLabel) mChart.getHeader();
		header.setText(name);
	}
	
	public void create() {
		// Because of this check, a second call neither rebuilds the data source nor adds the zoom
		// listeners again.
		if(getChart() != null)
			return;
		create(new MyDataSource());

		// Mouse listeners for zooming the chart.
		ChartZoomHandler zoomHandler = new ChartZoomHandler(this, (RealTimeStatsInterface) getData());
		mChart.addMouseListener(zoomHandler.getZoomListener());
		mChart.addMouseMotionListener(zoomHandler.getZoomMotionListener());

	}

	public AbstractGraphObject duplicate() {
		return new IPSecMainModeRateGraph(getName(), getData());
	}

	/* (non-Javadoc)
	 * @see com.pribelor.analyzer.panels.graphs.BaseLineGraph#getAxisLabels()
	 */
	protected String[] getAxisLabels() {
		return AXIS_LABELS;
	}
	
	protected void customizeLegend(JCLegend legend) {		
		// The aggressive mode graph uses the same legend values; the capacity and throughput
		// graphs use another pair.
		legend.setAnchor(1);
		legend.setOrientation(1);		
	}

	class MyDataSource extends BaseLineDataModel	{
		protected String[] seriesLabels = {"Main Mode Attempts",  "Main Mode Failures", "Main Mode Successes",
				"Quick Attempts", "Quick Failures", "Quick Successes"};

		protected double[] getXSeriesValues(int index) {
			return ((RealTimeStatsInterface)IPSecMainModeRateGraph.this.getData()).getTimeColumnAsDoubleArray();
		}

		protected double[] getYSeriesValues(int index) {
			RealTimeStatsInterface data = (RealTimeStatsInterface)IPSecMainModeRateGraph.this.getData();
			double[] values = null;
			// The index order matches seriesLabels from 0 to 5; an index outside that range
			// returns null.
			switch (index) {
			case 0:
				values = data.getColumnAsDoubleArray(data.getPartialColumnIndex("IPSEC: Main Mode Attempts", null));
				break;

			case 1:
				// Failures are the sum of two columns
				double[] timeoutRetry = data.getColumnAsDoubleArray(data.getPartialColumnIndex("IPSEC: Main Mode Failures (Timeout Retry)", null));
				double[] otherFailures = data.getColumnAsDoubleArray(data.getPartialColumnIndex("IPSEC: Main Mode Failures (Other)", null));
				// The result is sized from the timeout-retry column, so the other-failures column
				// needs at least that many entries. For example, samples {0,4} and {2,1} plot as
				// {2,5}.
				values = new double[timeoutRetry.length];
				for (int i=0; i< values.length; i++) {
					values[i] = timeoutRetry[i] + otherFailures[i];
				}
				break;

			case 2:
				values = data.getColumnAsDoubleArray(data.getPartialColumnIndex("IPSEC: Main Mode Successes", null));
				break;

			case 3:
				values = data.getColumnAsDoubleArray(data.getPartialColumnIndex("IPSEC: Quick Attempts", null));
				break;

			case 4:
				// Failures are the sum of two columns
				timeoutRetry = data.getColumnAsDoubleArray(data.getPartialColumnIndex("IPSEC: Quick Failures (Timeout Retry)", null));
				otherFailures = data.getColumnAsDoubleArray(data.getPartialColumnIndex("IPSEC: Quick Failures (Other)", null));
				values = new double[timeoutRetry.length];
				for (int i=0; i< values.length; i++) {
					values[i] = timeoutRetry[i] + otherFailures[i];
				}
				break;

			case 5:
				values = data.getColumnAsDoubleArray(data.getPartialColumnIndex("IPSEC: Quick Successes", null));
				break;

			}
			return values;
		}

		public int getNumSeries() {
			return seriesLabels.length;
		}

		public String[] getSeriesLabels() {
			return seriesLabels;
		}
	}

}
