// Stand-in for JClass Chart (com.klg.jclass), a commercial chart renderer that no registry serves:
// fills a chart's legend with one item per series (the series label, a JCDataIndex of the series) in one
// column (or one row for orientation 0) and draws each item: the series symbol or colour box, then the text.
package com.klg.jclass.chart;

import com.klg.jclass.util.legend.JCLegend;
import com.klg.jclass.util.legend.JCLegendItem;
import com.klg.jclass.util.legend.JCLegendPopulator;
import com.klg.jclass.util.legend.JCLegendRenderer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

public class JCChartLegendManager implements JCLegendPopulator, JCLegendRenderer
{
	static final int SYMBOL = 12;
	static final int GAP = 6;

	protected JCChart chart;

	public JCChartLegendManager(JCChart chart)
	{
		this.chart = chart;
	}

	public List getLegendItems(FontMetrics fontMetrics)
	{
		JCLegend legend = chart.getLegend();
		if (fontMetrics == null)
			fontMetrics = legend.getFontMetrics(legend.getFont());
		boolean row = legend.getOrientation() == 0;
		int rowHeight = Math.max(fontMetrics.getHeight(), SYMBOL);
		List column = new ArrayList();
		int x = JCLegend.PAD, y = JCLegend.PAD;
		for (int v = 0; v < chart.getNumDataViews(); v++)
		{
			ChartDataView view = chart.getDataView(v);
			if (view == null)
				continue;
			int n = view.getNumSeries();
			for (int s = 0; s < n; s++)
			{
				JCLegendItem item = new JCLegendItem();
				String text = view.getSeriesLabel(s);
				item.contents = text;
				item.itemInfo = new JCDataIndex(view, view.getSeries(s), s, 0);
				item.drawType = 4;
				item.pos = new Point(x, y);
				item.symbolPos = new Point(0, (rowHeight - SYMBOL) / 2);
				item.symbolDim = new Dimension(SYMBOL, SYMBOL);
				item.textPos = new Point(SYMBOL + GAP, (rowHeight - fontMetrics.getHeight()) / 2);
				item.dim = new Dimension(SYMBOL + GAP + fontMetrics.stringWidth(text), rowHeight);
				column.add(item);
				if (row)
					x += item.dim.width + 2 * GAP;
				else
					y += rowHeight + 3;
			}
		}
		List columns = new ArrayList();
		columns.add(column);
		return columns;
	}

	public void drawLegendItemSymbol(Graphics graphics, JCLegend legend, JCLegendItem item)
	{
		if (!(item.itemInfo instanceof JCDataIndex) || item.symbolPos == null)
			return;
		JCDataIndex index = (JCDataIndex)item.itemInfo;
		ChartDataView view = index.getDataView();
		int s = index.getSeriesIndex();
		JCChartStyle style = view.getChartStyle(s);
		int x = item.pos.x + item.symbolPos.x;
		int y = item.pos.y + item.symbolPos.y;
		int type = view.getChartType();
		Graphics2D g = (Graphics2D)graphics.create();
		if (type == 9 || type == 10 || type == 11)
		{
			g.setColor(JCChart.fillColor(style, s));
			g.fillRect(x, y, SYMBOL, SYMBOL);
			g.setColor(Color.darkGray);
			g.drawRect(x, y, SYMBOL - 1, SYMBOL - 1);
		}
		else if (item.drawType != 5)
		{
			if (type == 0 && style.getLineWidth() > 0)
			{
				g.setColor(JCChart.lineColor(style, s));
				g.setStroke(new BasicStroke(Math.min(style.getLineWidth(), 4)));
				g.drawLine(x, y + SYMBOL / 2, x + SYMBOL, y + SYMBOL / 2);
			}
			JCChart.drawSymbol(g, style, s, x + SYMBOL / 2, y + SYMBOL / 2, Math.min(style.getSymbolSize(), SYMBOL - 2));
		}
		g.dispose();
	}

	public void drawLegendItem(Graphics graphics, Font font, JCLegendItem item)
	{
		if (item.contents == null)
			return;
		graphics.setFont(font);
		if (item.drawType == 5)
			graphics.setColor(Color.gray);
		FontMetrics fm = graphics.getFontMetrics();
		graphics.drawString(String.valueOf(item.contents), item.pos.x + item.textPos.x,
				item.pos.y + item.textPos.y + fm.getAscent());
	}
}
