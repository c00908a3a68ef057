// Stand-in for JClass Chart (com.klg.jclass), a commercial chart renderer that no registry serves:
// one series of a view; its style is the one the view keeps at the series' index.
package com.klg.jclass.chart;

public class ChartDataViewSeries
{
	private final ChartDataView view;
	private final int index;

	ChartDataViewSeries(ChartDataView view, int index)
	{
		this.view = view;
		this.index = index;
	}

	public ChartDataView getDataView() { return view; }

	public int getIndex() { return index; }

	public JCChartStyle getStyle() { return view.getChartStyle(index); }

	public String getLabel() { return view.getSeriesLabel(index); }

	public double getX(int point) { return view.xValues(index)[point]; }

	public double getY(int point)
	{
		double[] y = view.yValues(index);
		return y != null ? y[point] : Double.NaN;
	}

	public int maxXIndex() { return view.xValues(index).length - 1; }

	public int maxYIndex()
	{
		double[] y = view.yValues(index);
		return y != null ? y.length - 1 : -1;
	}

	public int maxIndex() { return Math.min(maxXIndex(), maxYIndex()); }
}
