/*
 * Draws a real-time line graph of IPSec tunnel counts against elapsed time. Attempted tunnels are
 * the sum of cumulative aggressive and main mode attempts, plotted alongside cumulative quick mode
 * successes and the current SA count. The constructor builds the chart once through create(),
 * which adds zoom mouse listeners, and then shows a header set to the graph name.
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

public class IPSecTunnelCapacityGraph extends BaseLineGraph {
	private String[] AXIS_LABELS	= { "Elapsed Time (Seconds)", "Tunnels" };
	
	public IPSecTunnelCapacityGraph(String name, DataType data) {
		super(name, data);
		create();
		// This needs mChart to have been created just above. The header cast throws
		// ClassCastException if the header is not a JLabel.
		mChart.getHeader().setVisible(true);
		JLabel header = (JLabel) mChart.getHeader();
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
		return new IPSecTunnelCapacityGraph(getName(), getData());
	}

	/* (non-Javadoc)
	 * @see com.pribelor.analyzer.panels.graphs.BaseLineGraph#getAxisLabels()
	 */
	protected String[] getAxisLabels() {
		return AXIS_LABELS;
	}

	
	protected void customizeLegend(JCLegend legend) {		
		// This legend uses a different anchor and orientation from the aggressive and main mode
		// graphs.
		legend.setAnchor(17);
		legend.setOrientation(0);		
	}

	private class MyDataSource extends BaseLineDataModel	{
		/**
		 * The first two label strings include trailing spaces and are returned as they stand.
		 */
		protected String[] seriesLabels = {"Attempted    ", "Success    ", "Active"};

		protected double[] getXSeriesValues(int index) {
			return ((RealTimeStatsInterface)IPSecTunnelCapacityGraph.this.getData()).getTimeColumnAsDoubleArray();
		}

		protected double[] getYSeriesValues(int index) {
			RealTimeStatsInterface data = (RealTimeStatsInterface)IPSecTunnelCapacityGraph.this.getData();
			double[] yValues = null;
			double[] mainModeValues = null;
			double[] aggressiveModeValues = null;
			// Cases 0 to 2 match the label order; any other index returns null.
			switch (index) {
			case 0:
				aggressiveModeValues = data.getColumnAsDoubleArray(data.getPartialColumnIndex("IPSEC: Cumulative Aggressive Attempts", null));
				mainModeValues = data.getColumnAsDoubleArray(data.getPartialColumnIndex("IPSEC: Cumulative Main Mode Attempts", null));
				// The array is sized by the aggressive column, so the main mode column must be at
				// least as long. Cumulative attempts of 10 and 4 at one sample plot as 14.
				yValues = new double[aggressiveModeValues.length];
				for (int j = 0; j < yValues.length; j++) {
					yValues[j] = aggressiveModeValues[j] + mainModeValues[j];
				}
				break;
	
				case 1:
					yValues = data.getColumnAsDoubleArray(data.getPartialColumnIndex("IPSEC: Cumulative Quick Success", null));
					break;
					
				case 2:
					yValues = data.getColumnAsDoubleArray(data.getPartialColumnIndex("IPSEC: Current IPSec SAs", null));
					break;
			}
			return yValues;
		}

		public int getNumSeries() {
			return seriesLabels.length;
		}

		public String[] getSeriesLabels() {
			return seriesLabels;
		}
	}

}
