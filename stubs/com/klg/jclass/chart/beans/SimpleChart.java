// Stand-in for JClass Chart (com.klg.jclass), a commercial chart renderer that no registry serves:
// the chart bean with property setters for its axes.
package com.klg.jclass.chart.beans;

import com.klg.jclass.chart.JCChart;

public class SimpleChart extends JCChart
{
	public SimpleChart()
	{
		super();
	}

	/** 5 makes bars stand vertically; 4 is the pie orientation. */
	public void setAxisOrientation(int orientation)
	{
		orientAxes(orientation);
	}

	public void setXAxisAnnotationMethod(int method)
	{
		getChartArea().getXAxis(0).setAnnotationMethod(method);
	}

	public void setXAxisTitleText(String text)
	{
		getChartArea().getXAxis(0).getTitle().setText(text);
		repaint();
	}

	public void setYAxisTitleText(String text)
	{
		getChartArea().getYAxis(0).getTitle().setText(text);
		repaint();
	}

	public void setXAxisVisible(boolean visible)
	{
		getChartArea().getXAxis(0).setVisible(visible);
	}

	public void setYAxisVisible(boolean visible)
	{
		getChartArea().getYAxis(0).setVisible(visible);
	}

	public void setYAxisGridVisible(boolean visible)
	{
		getChartArea().getYAxis(0).setGridVisible(visible);
	}
}
