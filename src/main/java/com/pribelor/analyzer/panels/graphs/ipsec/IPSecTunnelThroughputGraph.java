/*
 * Draws a real-time line graph of IPSec tunnel traffic against elapsed time, with decrypted octets
 * as the Incoming series and encrypted octets as Outgoing. The constructor builds the chart once
 * through create(), which adds zoom mouse listeners, and then shows a header set to the graph
 * name.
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

public class IPSecTunnelThroughputGraph extends BaseLineGraph {
	private String[] AXIS_LABELS	= { "Elapsed Time (Seconds)", "Throughput (KBps)" };
	
	public IPSecTunnelThroughputGraph(String name, DataType data) {
		super(name, data);
		create();
		mChart.getHeader().setVisible(true);
		JLabel header = (JLabel) mChart.getHeader();
		// This relies on create() having set mChart. A header that is not a JLabel makes this cast
		// throw ClassCastException.
		header.setText(name);
	}
	
	public void create() {
		if(getChart() != null)
			return;
		create(new MyDataSource());

		// Mouse listeners for zooming the chart.
		ChartZoomHandler zoomHandler = new ChartZoomHandler(this, (RealTimeStatsInterface) getData());
		mChart.addMouseListener(zoomHandler.getZoomListener());
		mChart.addMouseMotionListener(zoomHandler.getZoomMotionListener());

	}

	public AbstractGraphObject duplicate() {
		return new IPSecTunnelThroughputGraph(getName(), getData());
	}

	/* (non-Javadoc)
	 * @see com.pribelor.analyzer.panels.graphs.BaseLineGraph#getAxisLabels()
	 */
	protected String[] getAxisLabels() {
		return AXIS_LABELS;
	}
	
	protected void customizeLegend(JCLegend legend) {		
		// This is the same anchor and orientation as the capacity graph, and it differs from the
		// aggressive and main mode graphs.
		legend.setAnchor(17);
		legend.setOrientation(0);		
	}

	class MyDataSource extends BaseLineDataModel	{
		protected String[] seriesLabels = {"Incoming    ", "Outgoing"};

		protected double[] getXSeriesValues(int index) {
			return ((RealTimeStatsInterface)IPSecTunnelThroughputGraph.this.getData()).getTimeColumnAsDoubleArray();
		}

		protected double[] getYSeriesValues(int index) {
			RealTimeStatsInterface data = (RealTimeStatsInterface)IPSecTunnelThroughputGraph.this.getData();
			double[] values = null;
			// Only index 0 reads the decrypted column; index 1 and any other index fall through to
			// the encrypted column. Values are returned as read, with no conversion in this
			// method.
			if (index == 0) {
				values = data.getColumnAsDoubleArray(data.getPartialColumnIndex("IPSEC: Octets Decrypted", null));
			} else {
				values = data.getColumnAsDoubleArray(data.getPartialColumnIndex("IPSEC: Octets Encrypted", null));				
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
