// Stand-in for JClass Chart (com.klg.jclass), a commercial chart renderer that no registry serves:
// how one series is drawn: fill colour (bars, slices), line colour and width, symbol colour, shape and size.
// Colours left null are taken from the chart's default palette.
package com.klg.jclass.chart;

import java.awt.Color;

public class JCChartStyle
{
	private Color fillColor;
	private final JCLineStyle lineStyle = new JCLineStyle();
	private Color symbolColor;
	private int symbolShape = 0;
	private int symbolSize = 6;

	public Color getFillColor() { return fillColor; }

	public void setFillColor(Color color) { fillColor = color; }

	public JCLineStyle getLineStyle() { return lineStyle; }

	public Color getLineColor() { return lineStyle.getColor(); }

	public void setLineColor(Color color) { lineStyle.setColor(color); }

	public int getLineWidth() { return lineStyle.getWidth(); }

	public void setLineWidth(int width) { lineStyle.setWidth(width); }

	public Color getSymbolColor() { return symbolColor; }

	public void setSymbolColor(Color color) { symbolColor = color; }

	/** 0 means the default shape of the series' index. */
	public int getSymbolShape() { return symbolShape; }

	public void setSymbolShape(int shape) { symbolShape = shape; }

	public int getSymbolSize() { return symbolSize; }

	public void setSymbolSize(int size) { symbolSize = size; }
}
