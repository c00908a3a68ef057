/*
 * Draws a real-time line graph of IPSec aggressive mode and quick mode setup rates against elapsed
 * time, with attempts, failures and successes for each. The constructor builds the chart through
 * create() and then shows its header with the graph name; create() also attaches a zoom handler's
 * mouse listeners. The inner data model maps each series index to one column, or to the sum of two
 * failure columns, read from the outer graph's data.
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

public class IPSecAggressiveModeRateGraph extends BaseLineGraph {

	private String[] AXIS_LABELS	= { "Elapsed Time (Seconds)", "Setup Rate (Tunnels / Second)" };

	public IPSecAggressiveModeRateGraph(String name, DataType data) {
		super(name, data);
		create();
		// This relies on mChart having been set by create(). The header is cast to JLabel, so any
		// other header type throws ClassCastException.
		mChart.getHeader().setVisible(true);
		JLabel header = (JLabel) mChart.getHeader();
		header.setText(name);
	}
	
	public void create() {
		// Returning early when a chart already exists also keeps the zoom listeners from being
		// attached a second time.
		if(getChart() != null)
			return;
		create(new MyDataSource());

		// Mouse listeners for zooming the chart.
		ChartZoomHandler zoomHandler = new ChartZoomHandler(this, (RealTimeStatsInterface) getData());
		mChart.addMouseListener(zoomHandler.getZoomListener());
		mChart.addMouseMotionListener(zoomHandler.getZoomMotionListener());

	}

	public AbstractGraphObject duplicate() {
		return new IPSecAggressiveModeRateGraph(getName(), getData());
	}

	/* (non-Javadoc)
	 * @see com.pribelor.analyzer.panels.graphs.BaseLineGraph#getAxisLabels()
	 */
	protected String[] getAxisLabels() {
		return AXIS_LABELS;
	}
	
	protected void customizeLegend(JCLegend legend) {		
		// These are the same anchor and orientation values as the main mode graph; the capacity
		// and throughput graphs use a different pair.
		legend.setAnchor(1);
		legend.setOrientation(1);		
	}

	class MyDataSource extends BaseLineDataModel	{
		protected String[] seriesLabels = {"Aggressive Attempts",  "Aggressive Failures", "Aggressive Successes",
				"Quick Attempts", "Quick Failures", "Quick Successes"};

		protected double[] getXSeriesValues(int index) {
			return ((RealTimeStatsInterface)IPSecAggressiveModeRateGraph.this.getData()).getTimeColumnAsDoubleArray();
		}

		protected double[] getYSeriesValues(int index) {
			RealTimeStatsInterface data = (RealTimeStatsInterface)IPSecAggressiveModeRateGraph.this.getData();
			double[] values = null;
			// Cases 0 to 5 follow the order of seriesLabels; any other index leaves values null
			// and returns null.
			switch (index) {
			case 0:
				values = data.getColumnAsDoubleArray(data.getPartialColumnIndex("IPSEC: Aggressive Attempts", null));
				break;

			case 1:
				// Failures are the sum of two columns
				double[] timeoutRetry = data.getColumnAsDoubleArray(data.getPartialColumnIndex("IPSEC: Aggressive Failures (Timeout Retry)", null));
				double[] otherFailures = data.getColumnAsDoubleArray(data.getPartialColumnIndex("IPSEC: Aggressive Failures (Other)", null));
				// The length follows the timeout-retry column, so the other column must be at
				// least as long. For example, {2,0,1} plus {1,3,0} gives {3,3,1}.
				values = new double[timeoutRetry.length];
				for (int i=0; i< values.length; i++) {
					values[i] = timeoutRetry[i] + otherFailures[i];
				}
				break;

			case 2:
				values = data.getColumnAsDoubleArray(data.getPartialColumnIndex("IPSEC: Aggressive Successes", null));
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
