/*
 * Draws a bar chart that can overlay a bold label centered in its plot area, painted after the
 * normal chart paint so it sits on top of it.
 */
package com.pribelor.analyzer.panels.graphs;

import com.klg.jclass.chart.beans.SimpleChart;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

public class BaseBarChart extends SimpleChart
{
	private String mLabelToStamp = null;
	
	// A chart that can stamp a label in it's background.
		
	// ----------------------------------------------------------
	public BaseBarChart()
	{
		super();
	}
	
	// ----------------------------------------------------------
	public void setStampLabel(String newLabel)
	{
		mLabelToStamp = newLabel;
		
		// Repaint so that a new or cleared label shows at once; null removes the stamp.
		repaint();
	}
	
	// ----------------------------------------------------------
	public void paintComponent(Graphics graphics)
	{
		super.paintComponent(graphics);
		if (mLabelToStamp != null)
		{
			Rectangle chartArea = getChartArea().getPlotRect();
			int y = getChartArea().getY();
			int startTop = ( y + chartArea.getLocation().y);
			int startLeft =  (getChartArea().getX() + chartArea.getLocation().x);
			graphics.setColor(Color.black); // make configurable.
			graphics.setFont( graphics.getFont().deriveFont(Font.BOLD, 16f) );
			FontMetrics fontMetrics = graphics.getFontMetrics();
			int labelWidth = fontMetrics.stringWidth(mLabelToStamp);
			int labelHeight = fontMetrics.getHeight();
			
			// Centering example: a 400-pixel-wide plot and a 100-pixel label give x = startLeft +
			// 150; y adds the ascent because drawString places text by its baseline.
			int x = startLeft + (chartArea.width - labelWidth) / 2;
			y = startTop + (chartArea.height - labelHeight) / 2 + fontMetrics.getAscent();
			
			graphics.drawString(mLabelToStamp, x, y);
		}
	}	
}
