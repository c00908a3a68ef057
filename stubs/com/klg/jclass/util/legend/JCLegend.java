// Stand-in for JClass Chart (com.klg.jclass), a commercial chart renderer that no registry serves:
// a chart's legend: a component at one side of the chart (anchor 17 east, 1 north) that lists the items
// of its populator, in a column (orientation 1) or a row (0), drawn by its renderer; pick finds the item
// under a point.
package com.klg.jclass.util.legend;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.List;

import javax.swing.JComponent;

public class JCLegend extends JComponent
{
	public static final int PAD = 5;

	private int anchor = 17;
	private int orientation = 1;
	private JCLegendPopulator populator;
	private JCLegendRenderer renderer;

	public JCLegend()
	{
		setFont(new Font("Dialog", Font.PLAIN, 11));
		setForeground(java.awt.Color.black);
		setOpaque(false);
	}

	public int getAnchor() { return anchor; }

	public void setAnchor(int anchor) { this.anchor = anchor; revalidateParent(); }

	public int getOrientation() { return orientation; }

	public void setOrientation(int orientation) { this.orientation = orientation; revalidateParent(); }

	public JCLegendPopulator getLegendPopulator() { return populator; }

	public void setLegendPopulator(JCLegendPopulator populator) { this.populator = populator; revalidateParent(); }

	public void setLegendRenderer(JCLegendRenderer renderer) { this.renderer = renderer; repaint(); }

	private void revalidateParent()
	{
		if (getParent() != null)
		{
			getParent().invalidate();
			getParent().repaint();
		}
	}

	private List items()
	{
		if (populator == null)
			return null;
		return populator.getLegendItems(getFontMetrics(getFont()));
	}

	public Dimension getPreferredSize()
	{
		if (isPreferredSizeSet())
			return super.getPreferredSize();
		int w = 0, h = 0;
		List columns = items();
		if (columns != null)
		{
			for (int c = 0; c < columns.size(); c++)
			{
				List column = (List)columns.get(c);
				for (int i = 0; i < column.size(); i++)
				{
					JCLegendItem item = (JCLegendItem)column.get(i);
					if (item.pos == null || item.dim == null)
						continue;
					w = Math.max(w, item.pos.x + item.dim.width);
					h = Math.max(h, item.pos.y + item.dim.height);
				}
			}
		}
		return new Dimension(w + PAD, h + PAD);
	}

	/** The item under a point given in legend coordinates, or null. */
	public JCLegendItem pick(Point point)
	{
		List columns = items();
		if (columns == null)
			return null;
		for (int c = 0; c < columns.size(); c++)
		{
			List column = (List)columns.get(c);
			for (int i = 0; i < column.size(); i++)
			{
				JCLegendItem item = (JCLegendItem)column.get(i);
				if (item.pos == null || item.dim == null)
					continue;
				Rectangle r = new Rectangle(item.pos.x, item.pos.y, item.dim.width, item.dim.height);
				if (r.contains(point))
					return item;
			}
		}
		return null;
	}

	protected void paintComponent(Graphics g)
	{
		List columns = items();
		if (columns == null || renderer == null)
			return;
		Graphics g2 = g.create();
		for (int c = 0; c < columns.size(); c++)
		{
			List column = (List)columns.get(c);
			for (int i = 0; i < column.size(); i++)
			{
				JCLegendItem item = (JCLegendItem)column.get(i);
				if (item.pos == null)
					continue;
				renderer.drawLegendItemSymbol(g2, this, item);
				g2.setColor(getForeground());
				renderer.drawLegendItem(g2, getFont(), item);
			}
		}
		g2.dispose();
	}
}
