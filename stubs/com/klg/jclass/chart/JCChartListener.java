// Stand-in for JClass Chart (com.klg.jclass), a commercial chart renderer that no registry serves:
// told of user changes to a chart and of its painting.
package com.klg.jclass.chart;

public interface JCChartListener
{
	void changeChart(JCChartEvent event);

	void paintChart(JCChart chart);
}
