// Stand-in for JClass Chart (com.klg.jclass), a commercial chart renderer that no registry serves:
// an axis: its range (from the data unless a minimum or maximum is set, narrowed by a zoom), log scale,
// title, grid, annotation method (3 = the model's point labels) and visibility.
package com.klg.jclass.chart;

import java.awt.Color;
import java.util.Date;

public class JCAxis
{
	private JCChartArea area;
	private boolean vertical;
	private int annotationMethod;
	private Double min;
	private Double max;
	Double zoomMin;
	Double zoomMax;
	private boolean logarithmic;
	private JCAxisTitle title = new JCAxisTitle("");
	private boolean gridVisible;
	private final JCChartStyle gridStyle = new JCChartStyle();
	private int placement;
	private boolean visible = true;
	private Color foreground;
	private Date timeBase;
	private long timeUnit = 1;
	private String timeFormat;
	private boolean timeBaseToString;
	private JCAxis placementAxis;
	private double placementValue;
	// The range last shown, kept by the chart.
	double shownMin = 0;
	double shownMax = 1;

	public JCAxis(JCChartArea area, boolean vertical, int annotationMethod)
	{
		this.area = area;
		this.vertical = vertical;
		this.annotationMethod = annotationMethod;
		gridStyle.getLineStyle().setColor(Color.lightGray);
	}

	public JCChartArea getChartArea() { return area; }

	public int getAnnotationMethod() { return annotationMethod; }

	public void setAnnotationMethod(int method) { annotationMethod = method; repaintChart(); }

	public double getMin() { return min != null ? min.doubleValue() : shownMin; }

	public void setMin(double value) { min = Double.valueOf(value); repaintChart(); }

	public double getMax() { return max != null ? max.doubleValue() : shownMax; }

	public void setMax(double value) { max = Double.valueOf(value); repaintChart(); }

	public void setMinIsDefault(boolean isDefault) { if (isDefault) min = null; repaintChart(); }

	public void setMaxIsDefault(boolean isDefault) { if (isDefault) max = null; repaintChart(); }

	Double getSetMin() { return min; }

	Double getSetMax() { return max; }

	public boolean isLogarithmic() { return logarithmic; }

	public void setLogarithmic(boolean log) { logarithmic = log; repaintChart(); }

	public JCAxisTitle getTitle() { return title; }

	public void setTitle(JCAxisTitle title) { this.title = title; repaintChart(); }

	public boolean isGridVisible() { return gridVisible; }

	public void setGridVisible(boolean visible) { gridVisible = visible; repaintChart(); }

	public JCChartStyle getGridStyle() { return gridStyle; }

	public int getPlacement() { return placement; }

	public void setPlacement(int placement) { this.placement = placement; }

	public void setPlacement(JCAxis axis, double value)
	{
		placementAxis = axis;
		placementValue = value;
	}

	public boolean isVisible() { return visible; }

	public void setVisible(boolean visible) { this.visible = visible; repaintChart(); }

	public Color getForeground() { return foreground; }

	public void setForeground(Color color) { foreground = color; repaintChart(); }

	/**
	 * The time base, unit and format set here (and the flag given to timeBaseToString) go into
	 * private fields that nothing in this stub reads, so they never change the axis labels. In
	 * JClass Chart they format an axis that is annotated with time labels.
	 */
	public void setTimeBase(Date base) { timeBase = base; }

	public void setTimeUnit(long unit) { timeUnit = unit; }

	public void setTimeFormat(String format) { timeFormat = format; }

	public void timeBaseToString(boolean value) { timeBaseToString = value; }

	void setChartArea(JCChartArea area) { this.area = area; }

	private void repaintChart()
	{
		if (area != null && area.getChart() != null)
		{
			area.getChart().revalidate();
			area.getChart().repaint();
		}
	}
}
