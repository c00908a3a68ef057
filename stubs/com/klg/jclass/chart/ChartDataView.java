// Stand-in for JClass Chart (com.klg.jclass), a commercial chart renderer that no registry serves:
// a view: one data source drawn with one chart type (0 line, 1 points, 9 clustered bars, 10 stacked bars,
// 11 pie), per-series styles and auto labels. Data sources that are ChartDataManageable are listened to and
// the chart repaints on their events. The coordinate methods use the chart's plain scale.
package com.klg.jclass.chart;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

public class ChartDataView implements ChartDataListener
{
	JCChart chart;
	private ChartDataModel source;
	private ChartDataManager manager;
	private int chartType = 0;
	private JCChartFormat format = new JCChartFormat();
	private final List styles = new ArrayList();
	private final List series = new ArrayList();
	private boolean autoLabel;

	public ChartDataView()
	{
	}

	public void setDataSource(ChartDataModel model)
	{
		if (manager != null)
			manager.removeChartDataListener(this);
		manager = null;
		source = model;
		if (model instanceof ChartDataManageable)
		{
			manager = ((ChartDataManageable)model).getChartDataManager();
			if (manager != null)
				manager.addChartDataListener(this);
		}
		changed();
	}

	public ChartDataModel getDataSource() { return source; }

	public void chartDataChange(ChartDataEvent event)
	{
		changed();
	}

	void changed()
	{
		if (chart != null)
			chart.dataChanged(this);
	}

	public void setChartType(int type)
	{
		chartType = type;
		if (type == 9 || type == 10)
			format = new JCBarChartFormat();
		else if (type == 11)
			format = new JCPieChartFormat();
		else
			format = new JCChartFormat();
		changed();
	}

	public int getChartType() { return chartType; }

	public JCChartFormat getChartFormat() { return format; }

	public int getNumSeries()
	{
		return source != null ? source.getNumSeries() : 0;
	}

	public ChartDataViewSeries getSeries(int index)
	{
		while (series.size() <= index)
			series.add(new ChartDataViewSeries(this, series.size()));
		return (ChartDataViewSeries)series.get(index);
	}

	public List getSeries()
	{
		List list = new ArrayList();
		int n = getNumSeries();
		for (int i = 0; i < n; i++)
			list.add(getSeries(i));
		return list;
	}

	public void setChartStyle(int index, JCChartStyle style)
	{
		getChartStyle(index);
		styles.set(index, style);
		changed();
	}

	/** The style of a series, made on first use. */
	public JCChartStyle getChartStyle(int index)
	{
		while (styles.size() <= index)
			styles.add(new JCChartStyle());
		return (JCChartStyle)styles.get(index);
	}

	/** The styles of all series, one per series at least. */
	public List getChartStyle()
	{
		int n = getNumSeries();
		if (n > 0)
			getChartStyle(n - 1);
		return styles;
	}

	public void setAutoLabel(boolean auto)
	{
		autoLabel = auto;
		changed();
	}

	public boolean isAutoLabel() { return autoLabel; }

	public JCAxis getXAxis()
	{
		return chart != null ? chart.getChartArea().getXAxis(0) : null;
	}

	public JCAxis getYAxis()
	{
		return chart != null ? chart.getChartArea().getYAxis(0) : null;
	}

	/** The x values of a series; a model giving none gets the point indices. */
	double[] xValues(int s)
	{
		double[] x = source != null ? source.getXSeries(s) : null;
		if (x == null)
		{
			double[] y = yValues(s);
			x = new double[y != null ? y.length : 0];
			for (int i = 0; i < x.length; i++)
				x[i] = i;
		}
		return x;
	}

	double[] yValues(int s)
	{
		return source != null ? source.getYSeries(s) : null;
	}

	String getSeriesLabel(int s)
	{
		if (source instanceof LabelledChartDataModel)
		{
			String[] labels = ((LabelledChartDataModel)source).getSeriesLabels();
			if (labels != null && s < labels.length && labels[s] != null)
				return labels[s];
		}
		return "Series " + (s + 1);
	}

	String[] getPointLabels()
	{
		if (source instanceof LabelledChartDataModel)
			return ((LabelledChartDataModel)source).getPointLabels();
		return null;
	}

	/** Chart coordinates of a point in data coordinates. */
	public Point dataCoordToCoord(double x, double y)
	{
		if (chart == null)
			return new Point(0, 0);
		return chart.geometry().toScreen(x, y);
	}

	/** Data coordinates of a point in chart coordinates. */
	public JCDataCoord coordToDataCoord(int x, int y)
	{
		if (chart == null)
			return null;
		return chart.geometry().toData(x, y);
	}

	/** The point nearest to x (pick method 1, along x) among the series of this view; null outside the plot or with no data. */
	public JCDataIndex coordToDataIndex(int x, int y, int method)
	{
		if (chart == null || source == null)
			return null;
		return chart.geometry().pick(this, x, y, method);
	}
}
