// Stand-in for JClass Chart (com.klg.jclass), a commercial chart renderer that no registry serves:
// names one data point: view, series (object and index) and point index; or a picked object.
package com.klg.jclass.chart;

public class JCDataIndex
{
	private ChartDataView view;
	private ChartDataViewSeries series;
	private int seriesIndex;
	private int point;
	private Object object;

	public JCDataIndex(ChartDataView view, ChartDataViewSeries series, int seriesIndex, int point)
	{
		this.view = view;
		this.series = series;
		this.seriesIndex = seriesIndex;
		this.point = point;
		this.object = view;
	}

	public JCDataIndex(int point, ChartDataViewSeries series)
	{
		this(series.getDataView(), series, series.getIndex(), point);
	}

	/** Index of nothing in particular: the picked object (a chart or chart area). */
	public JCDataIndex(Object object)
	{
		this.object = object;
		this.seriesIndex = -1;
		this.point = -1;
	}

	public ChartDataView getDataView() { return view; }

	public ChartDataViewSeries getSeries()
	{
		if (series == null && view != null && seriesIndex >= 0)
			series = view.getSeries(seriesIndex);
		return series;
	}

	public int getSeriesIndex() { return seriesIndex; }

	public int getPoint() { return point; }

	public Object getObject() { return object; }
}
