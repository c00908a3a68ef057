/*
 * Shows the chart settings of a UserGraph next to a live preview of that chart. The chart type,
 * dimension and series-direction controls start from the graph's current values. Any change to
 * them calls updateChart, which writes all three settings back into the same graph, clears its
 * cached data and replaces the preview with a newly built panel. Because the graph object is
 * shared, the settings remain in it after the panel closes.
 */
package com.pribelor.analyzer.sqlite;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

import org.jfree.chart.ChartPanel;

public class ConfigureGraphPanel extends JPanel implements ActionListener 
{
	protected transient JComboBox mGraphType, mGraphDimensions;

	protected transient ButtonGroup mRadios;

	protected transient JRadioButton mRowsRadio;

	protected transient JRadioButton mColumnsRadio;

	protected transient JPanel pnlCurrent;

	protected transient UserGraph mUserGraph;

	public ConfigureGraphPanel(UserGraph graph) 
	{
		super(new BorderLayout());

		// Combo indices are used directly as the graph's type and dimension values, so each list's
		// order must match those values.
		mGraphType = new JComboBox(UserGraph.GRAPH_TYPES);
		mGraphDimensions = new JComboBox(UserGraph.GRAPH_DIMENSIONS);

		mRadios = new ButtonGroup();
		mRowsRadio = new JRadioButton("Rows");
		mColumnsRadio = new JRadioButton("Columns");

		pnlCurrent = null;
		mUserGraph = graph;
		initLayout();
	}

	public ConfigureGraphPanel() 
	{
		this(new UserGraph(null, "Untitled Graph", null));
	}

	protected void initLayout() 

	{
		Box bxPanel = Box.createVerticalBox();
		JLabel lblType = new JLabel("Chart Type:");
		lblType.setHorizontalAlignment(SwingConstants.LEFT);

		bxPanel.add(lblType);
		mGraphType.setAlignmentX(Component.LEFT_ALIGNMENT);
		bxPanel.add(mGraphType);

		Box bxPanel2 = Box.createVerticalBox();
		JLabel lblSeriesIn = new JLabel("Series In:");
		lblSeriesIn.setHorizontalAlignment(SwingConstants.LEFT);

		bxPanel2.add(lblSeriesIn);
		bxPanel2.add(mRowsRadio);
		bxPanel2.add(mColumnsRadio);

		// The controls start from the graph's own settings, so the first preview keeps them.
		if (mUserGraph.getSeriesType() == UserGraph.SERIES_IN_COLUMNS)
			mColumnsRadio.setSelected(true);
		else
			mRowsRadio.setSelected(true);
		// The selections are set before the listeners are attached, so these calls do not trigger
		// updateChart.
		mGraphType.setSelectedIndex(mUserGraph.getGraphType());
		mGraphDimensions.setSelectedIndex(mUserGraph.getDimensions());
		// Joining the group makes the radios mutually exclusive; the earlier setSelected works
		// either way because only one radio was set.
		mRadios.add(mRowsRadio);
		mRadios.add(mColumnsRadio);

		Box bxPnlRight = Box.createVerticalBox();
		bxPnlRight.add(bxPanel);
		bxPnlRight.add(Box.createVerticalStrut(10));
		bxPnlRight.add(mGraphDimensions);
		bxPnlRight.add(Box.createVerticalStrut(10));		
		bxPnlRight.add(bxPanel2);
		bxPnlRight.add(Box.createGlue());
	

		JPanel wrappedRight = new JPanel(new BorderLayout());
		wrappedRight.add(bxPnlRight, BorderLayout.NORTH);
		wrappedRight.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		this.add(wrappedRight, BorderLayout.WEST);
		// An empty chart panel fills the centre first, so the first remove in updateChart has a
		// component to take out.
		pnlCurrent = new ChartPanel(null);
		this.add(pnlCurrent, BorderLayout.CENTER);

		// add action listeners

		mGraphType.addActionListener(this);
		mGraphDimensions.addActionListener(this);
		mRowsRadio.addActionListener(this);
		mColumnsRadio.addActionListener(this);

		// Builds the first preview from the selections, which match the graph's settings.
		updateChart();
	}

	// 0 = series in rows, 1 = series in columns
	public int getSeriesDirection() 
	{
		if (mRowsRadio.isSelected())
			return UserGraph.SERIES_IN_ROWS;
		else
			return UserGraph.SERIES_IN_COLUMNS;
	}

	/**
	 * The setters run before clearCachedData and the rebuild, so the new panel reflects the
	 * current controls; for example, choosing Columns sets the series type to SERIES_IN_COLUMNS
	 * before the chart is built again.
	 */
	public void updateChart() 
	{
		mUserGraph.setGraphType(mGraphType.getSelectedIndex());
		mUserGraph.setSeriesType(getSeriesDirection());
		mUserGraph.setDimensions(mGraphDimensions.getSelectedIndex());

		// clean cached chart
		mUserGraph.clearCachedData();

		// remove old one
		this.remove(pnlCurrent);

		// get new graph
		mUserGraph.getGraph();

		pnlCurrent = STCExplorerPanel
				.panelFromUserGraph(mUserGraph);

		this.add(pnlCurrent, BorderLayout.CENTER);

		// The centre component changed after the panel was laid out, so revalidate recomputes the
		// layout and repaint redraws it.
		this.revalidate();
		this.repaint();
	}

	/**
	 * Every control event, including a click on an already selected radio, rebuilds the whole
	 * chart.
	 */
	public void actionPerformed(ActionEvent ae) 
	{
		updateChart();
	}
}
