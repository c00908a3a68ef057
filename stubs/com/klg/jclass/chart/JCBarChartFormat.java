// Stand-in for JClass Chart (com.klg.jclass), a commercial chart renderer that no registry serves:
// bar settings: cluster width (percent of the space per x position) and overlap (percent).
package com.klg.jclass.chart;

public class JCBarChartFormat extends JCChartFormat
{
	private int clusterWidth = 80;
	private int clusterOverlap = 0;

	public void setClusterWidth(int width) { clusterWidth = width; }

	public int getClusterWidth() { return clusterWidth; }

	public void setClusterOverlap(int overlap) { clusterOverlap = overlap; }

	public int getClusterOverlap() { return clusterOverlap; }
}
