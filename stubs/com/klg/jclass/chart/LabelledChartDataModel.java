// Stand-in for JClass Chart (com.klg.jclass), a commercial chart renderer that no registry serves:
// a data model that also names its series, its points and itself.
package com.klg.jclass.chart;

public interface LabelledChartDataModel extends ChartDataModel
{
	String getDataSourceName();

	String[] getPointLabels();

	String[] getSeriesLabels();
}
