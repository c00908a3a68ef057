// Stand-in for JClass Chart (com.klg.jclass), a commercial chart renderer that no registry serves:
// the listener list of a data model and the firing of its change events.
package com.klg.jclass.chart;

import java.util.ArrayList;
import java.util.List;

public class ChartDataSupport implements ChartDataManager
{
	private Object source;
	private final List listeners = new ArrayList();

	public ChartDataSupport()
	{
		source = this;
	}

	public ChartDataSupport(Object source)
	{
		this.source = source;
	}

	public synchronized void addChartDataListener(ChartDataListener listener)
	{
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public synchronized void removeChartDataListener(ChartDataListener listener)
	{
		listeners.remove(listener);
	}

	public void fireChartDataEvent(int type, int series, int point)
	{
		Object[] copy;
		synchronized (this)
		{
			copy = listeners.toArray();
		}
		ChartDataEvent event = new ChartDataEvent(source, type, series, point);
		for (int i = 0; i < copy.length; i++)
			((ChartDataListener)copy[i]).chartDataChange(event);
	}
}
