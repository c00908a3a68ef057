// Stand-in for JClass Chart (com.klg.jclass), a commercial chart renderer that no registry serves:
// keeps the listeners of a data model.
package com.klg.jclass.chart;

public interface ChartDataManager
{
	void addChartDataListener(ChartDataListener listener);

	void removeChartDataListener(ChartDataListener listener);
}
