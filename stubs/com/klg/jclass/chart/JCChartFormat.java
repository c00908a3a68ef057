// Stand-in for JClass Chart (com.klg.jclass), a commercial chart renderer that no registry serves:
// the per-chart-type settings of a view.
package com.klg.jclass.chart;

public class JCChartFormat
{
}
