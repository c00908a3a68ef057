// Stand-in for JClass Chart (com.klg.jclass), a commercial chart renderer that no registry serves:
// told when a data model's data has changed.
package com.klg.jclass.chart;

public interface ChartDataListener
{
	void chartDataChange(ChartDataEvent event);
}
