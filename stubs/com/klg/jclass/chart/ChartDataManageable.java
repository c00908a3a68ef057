// Stand-in for JClass Chart (com.klg.jclass), a commercial chart renderer that no registry serves:
// a data model whose changes are announced through a ChartDataManager.
package com.klg.jclass.chart;

public interface ChartDataManageable
{
	ChartDataManager getChartDataManager();
}
