// Stand-in for JClass Chart (com.klg.jclass), a commercial chart renderer that no registry serves:
// the data model a chart view reads its series from.
package com.klg.jclass.chart;

public interface ChartDataModel
{
	double[] getXSeries(int series);

	double[] getYSeries(int series);

	int getNumSeries();
}
