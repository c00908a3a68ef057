// Stand-in for JClass Chart (com.klg.jclass), a commercial chart renderer that no registry serves:
// pie settings: slices at or below the threshold are left out; the first slice starts at the start angle (degrees).
package com.klg.jclass.chart;

public class JCPieChartFormat extends JCChartFormat
{
	private double thresholdValue = 0;
	private double startAngle = 0;

	public void setThresholdValue(double value) { thresholdValue = value; }

	public double getThresholdValue() { return thresholdValue; }

	public void setStartAngle(double angle) { startAngle = angle; }

	public double getStartAngle() { return startAngle; }
}
