// Stand-in for JClass Chart (com.klg.jclass), a commercial chart renderer that no registry serves:
// the colour and width of a line.
package com.klg.jclass.chart;

import java.awt.Color;

public class JCLineStyle
{
	private Color color;
	private int width = 1;

	public JCLineStyle() { }

	public JCLineStyle(Color color) { this.color = color; }

	public Color getColor() { return color; }

	public void setColor(Color color) { this.color = color; }

	public int getWidth() { return width; }

	public void setWidth(int width) { this.width = width; }
}
