// Stand-in for JClass Chart (com.klg.jclass), a commercial chart renderer that no registry serves:
// the change of a data model: its type, series and point.
package com.klg.jclass.chart;

import java.util.EventObject;

public class ChartDataEvent extends EventObject
{
	private final int type;
	private final int series;
	private final int point;

	public ChartDataEvent(Object source, int type, int series, int point)
	{
		super(source);
		this.type = type;
		this.series = series;
		this.point = point;
	}

	public int getType() { return type; }

	public int getSeriesIndex() { return series; }
}
