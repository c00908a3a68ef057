// Stand-in for JClass Chart (com.klg.jclass), a commercial chart renderer that no registry serves:
// the area of a chart that holds the plot and its axes. It paints nothing itself (the chart draws the plot),
// it gives the geometry: its bounds in the chart and the plot rectangle relative to itself.
package com.klg.jclass.chart;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class JCChartArea extends JComponent
{
	private JCChart chart;
	private final List xAxes = new ArrayList();
	private final List yAxes = new ArrayList();
	private final JComponent plotArea = new JPanel();
	private int depth;
	private int elevation;
	private int rotation;

	public JCChartArea()
	{
		xAxes.add(new JCAxis(this, false, 0));
		yAxes.add(new JCAxis(this, true, 0));
		setOpaque(false);
	}

	JCChart getChart() { return chart; }

	void setChart(JCChart chart) { this.chart = chart; }

	public void setParentOnAxes(JCChart chart)
	{
		this.chart = chart;
		for (int i = 0; i < xAxes.size(); i++)
			((JCAxis)xAxes.get(i)).setChartArea(this);
		for (int i = 0; i < yAxes.size(); i++)
			((JCAxis)yAxes.get(i)).setChartArea(this);
	}

	public JCAxis getXAxis(int index) { return (JCAxis)xAxes.get(index); }

	public JCAxis getYAxis(int index) { return (JCAxis)yAxes.get(index); }

	public void setXAxis(int index, JCAxis axis) { setAxis(xAxes, index, axis); }

	public void setYAxis(int index, JCAxis axis) { setAxis(yAxes, index, axis); }

	private void setAxis(List axes, int index, JCAxis axis)
	{
		axis.setChartArea(this);
		if (index < axes.size())
			axes.set(index, axis);
		else
			axes.add(axis);
	}

	public List getXAxes() { return xAxes; }

	public List getYAxes() { return yAxes; }

	public JComponent getPlotArea() { return plotArea; }

	/** The plot rectangle, relative to this area. */
	public Rectangle getPlotRect()
	{
		if (chart == null)
			return new Rectangle(0, 0, getWidth(), getHeight());
		return chart.geometry().plotInArea();
	}

	public void setDepth(int depth) { this.depth = depth; }

	public void setElevation(int elevation) { this.elevation = elevation; }

	public void setRotation(int rotation) { this.rotation = rotation; }

	protected void paintComponent(Graphics g)
	{
		// The chart draws the plot, so drawings over it in a chart's paintComponent stay visible.
	}
}
