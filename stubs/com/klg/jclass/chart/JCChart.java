// Stand-in for JClass Chart (com.klg.jclass), a commercial chart renderer that no registry serves:
// the chart component. It holds a header (hidden JLabel), an optional footer, the legend and the chart
// area as child components (for layout and hit testing) and the data views; it paints the plot, axes and
// chart labels itself in paintComponent (so subclasses can draw over the plot), the legend paints itself.
package com.klg.jclass.chart;

import com.klg.jclass.util.legend.JCLegend;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;

public class JCChart extends JComponent
{
	static final Color[] PALETTE = {
		new Color(0, 102, 204), new Color(220, 40, 40), new Color(0, 150, 70), new Color(240, 150, 0),
		new Color(130, 60, 170), new Color(0, 170, 170), new Color(200, 0, 130), new Color(120, 120, 0),
		new Color(90, 90, 90), new Color(160, 90, 40), new Color(70, 170, 240), new Color(250, 110, 110) };

	private JComponent header;
	private JComponent footer;
	private JCChartArea area;
	private JCLegend legend;
	private final List views = new ArrayList();
	private final JCChartLabelManager labelManager;
	private final List chartListeners = new ArrayList();
	private final Map triggers = new HashMap();
	private boolean batched;
	private boolean allowUserChanges;
	// 5 = bars stand vertically; any other value leaves bars horizontal (pies and lines are not affected)
	int axisOrientation = -1;

	protected void orientAxes(int orientation)
	{
		axisOrientation = orientation;
		revalidate();
		repaint();
	}

	public JCChart()
	{
		setLayout(null);
		setFont(new Font("Dialog", Font.PLAIN, 11));
		setForeground(Color.black);
		setBackground(Color.white);
		JLabel title = new JLabel("", SwingConstants.CENTER);
		title.setFont(new Font("Dialog", Font.BOLD, 13));
		title.setForeground(Color.black);
		title.setVisible(false);
		header = title;
		add(header);
		legend = new JCLegend();
		JCChartLegendManager manager = new JCChartLegendManager(this);
		legend.setLegendPopulator(manager);
		legend.setLegendRenderer(manager);
		legend.setVisible(false);
		add(legend);
		area = new JCChartArea();
		area.setChart(this);
		add(area);
		labelManager = new JCChartLabelManager(this);
		if (!GraphicsEnvironment.isHeadless())
			ToolTipManager.sharedInstance().registerComponent(this);
	}

	// ---------------------------------------------------------------- parts

	public JComponent getHeader() { return header; }

	public void setHeader(JComponent component)
	{
		if (header != null)
			remove(header);
		header = component;
		if (component != null)
			add(component, 0);
		revalidate();
		repaint();
	}

	public JComponent getFooter() { return footer; }

	public void setFooter(JComponent component)
	{
		if (footer != null)
			remove(footer);
		footer = component;
		if (component != null)
			add(component, 0);
		revalidate();
		repaint();
	}

	public JCChartArea getChartArea() { return area; }

	public void setChartArea(JCChartArea newArea)
	{
		if (area != null)
			remove(area);
		area = newArea;
		area.setChart(this);
		add(area);
		revalidate();
		repaint();
	}

	public JCLegend getLegend() { return legend; }

	public void setLegend(JCLegend newLegend)
	{
		boolean visible = legend != null && legend.isVisible();
		if (legend != null)
			remove(legend);
		legend = newLegend;
		if (legend.getLegendPopulator() == null)
		{
			JCChartLegendManager manager = new JCChartLegendManager(this);
			legend.setLegendPopulator(manager);
			legend.setLegendRenderer(manager);
		}
		legend.setVisible(visible);
		add(legend, 0);
		revalidate();
		repaint();
	}

	public void setLegendVisible(boolean visible)
	{
		legend.setVisible(visible);
		revalidate();
		repaint();
	}

	public boolean isLegendVisible() { return legend.isVisible(); }

	public JCChartLabelManager getChartLabelManager() { return labelManager; }

	// ---------------------------------------------------------------- views

	public ChartDataView getDataView(int index)
	{
		return index >= 0 && index < views.size() ? (ChartDataView)views.get(index) : null;
	}

	public void setDataView(int index, ChartDataView view)
	{
		while (views.size() <= index)
			views.add(null);
		views.set(index, view);
		if (view != null)
			view.chart = this;
		revalidate();
		repaint();
	}

	public int getNumDataViews() { return views.size(); }

	void dataChanged(ChartDataView view)
	{
		labelManager.dataChanged(view);
		revalidate();
		repaint();
	}

	// ---------------------------------------------------------------- user actions

	/** Shows start..end on the axis until reset. */
	public void zoom(double start, double end, JCAxis axis, boolean animate)
	{
		axis.zoomMin = Double.valueOf(Math.min(start, end));
		axis.zoomMax = Double.valueOf(Math.max(start, end));
		revalidate();
		repaint();
	}

	/** Back to the default ranges (ends zooms). */
	public void reset()
	{
		List axes = new ArrayList(area.getXAxes());
		axes.addAll(area.getYAxes());
		for (int i = 0; i < axes.size(); i++)
		{
			JCAxis axis = (JCAxis)axes.get(i);
			axis.zoomMin = null;
			axis.zoomMax = null;
		}
		revalidate();
		repaint();
	}

	public void addChartListener(JCChartListener listener) { chartListeners.add(listener); }

	/**
	 * This stub only stores the flag and has no mouse handling, so it changes nothing; in JClass
	 * Chart, allowing user changes lets the mouse triggers zoom, translate or rotate the chart.
	 */
	public void setAllowUserChanges(boolean allow) { allowUserChanges = allow; }

	/**
	 * This stub only stores the trigger and never reads it, unlike JClass Chart, which maps each
	 * trigger to a mouse action such as zoom or pick.
	 */
	public void setTrigger(int index, EventTrigger trigger) { triggers.put(Integer.valueOf(index), trigger); }

	/** While batched, changes are not painted. */
	public void setBatched(boolean batch)
	{
		batched = batch;
		if (!batch)
			repaint();
	}

	// ---------------------------------------------------------------- layout and painting

	ChartPlot geometry()
	{
		return new ChartPlot(this);
	}

	public Dimension getPreferredSize()
	{
		if (isPreferredSizeSet())
			return super.getPreferredSize();
		return new Dimension(400, 300);
	}

	public Dimension getMinimumSize()
	{
		if (isMinimumSizeSet())
			return super.getMinimumSize();
		return new Dimension(100, 80);
	}

	public void doLayout()
	{
		place(geometry());
	}

	private void place(ChartPlot plot)
	{
		setBoundsOf(header, plot.header);
		setBoundsOf(footer, plot.footer);
		setBoundsOf(legend, plot.legend);
		setBoundsOf(area, plot.area);
	}

	private static void setBoundsOf(JComponent c, Rectangle r)
	{
		if (c == null)
			return;
		if (r == null)
			r = new Rectangle(0, 0, 0, 0);
		if (!r.equals(c.getBounds()))
			c.setBounds(r);
	}

	protected void paintComponent(Graphics g)
	{
		if (isOpaque() && getBackground() != null)
		{
			g.setColor(getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		if (batched)
			return;
		ChartPlot plot = geometry();
		place(plot);
		Graphics2D g2 = (Graphics2D)g.create();
		plot.paint(g2);
		g2.dispose();
		for (int i = 0; i < chartListeners.size(); i++)
			((JCChartListener)chartListeners.get(i)).paintChart(this);
	}

	public String getToolTipText(MouseEvent event)
	{
		String text = geometry().dwellText(event.getX(), event.getY());
		return text != null ? text : super.getToolTipText(event);
	}

	// ---------------------------------------------------------------- helpers for the painters

	static Color fillColor(JCChartStyle style, int series)
	{
		if (style != null && style.getFillColor() != null)
			return style.getFillColor();
		return PALETTE[series % PALETTE.length];
	}

	static Color lineColor(JCChartStyle style, int series)
	{
		if (style != null && style.getLineColor() != null)
			return style.getLineColor();
		return PALETTE[series % PALETTE.length];
	}

	static Color symbolColor(JCChartStyle style, int series)
	{
		if (style != null && style.getSymbolColor() != null)
			return style.getSymbolColor();
		return lineColor(style, series);
	}

	/** Draws point marker shape 1..10 (0 = by series index) centred on x, y. */
	static void drawSymbol(Graphics2D g, JCChartStyle style, int series, int x, int y, int size)
	{
		if (size <= 0)
			return;
		int shape = style.getSymbolShape() > 0 ? style.getSymbolShape() : series % 10 + 1;
		double h = size / 2.0;
		Shape s;
		boolean fill = true;
		switch ((shape - 1) % 10 + 1)
		{
			case 1: s = new Ellipse2D.Double(x - h, y - h, size, size); break;
			case 2: s = new Rectangle2D.Double(x - h, y - h, size, size); break;
			case 3: s = polygon(new double[] { x, x + h, x - h }, new double[] { y - h, y + h, y + h }); break;
			case 4: s = polygon(new double[] { x, x + h, x, x - h }, new double[] { y - h, y, y + h, y }); break;
			case 5: s = polygon(new double[] { x - h, x + h, x, x - h, x + h, x, x + h }, new double[] { y - h, y + h, y, y + h, y - h, y, y });
				fill = false; break;
			case 6: s = new Rectangle2D.Double(x - h / 3, y - h, size / 3.0, size); break;
			case 7: s = new Rectangle2D.Double(x - h, y - h / 3, size, size / 3.0); break;
			case 8: s = polygon(new double[] { x - h, x + h, x }, new double[] { y - h, y - h, y + h }); break;
			case 9: s = new Ellipse2D.Double(x - h, y - h, size, size); fill = false; break;
			default: s = new Rectangle2D.Double(x - h, y - h, size, size); fill = false; break;
		}
		g.setColor(symbolColor(style, series));
		if (fill)
			g.fill(s);
		else
			g.draw(s);
	}

	private static Shape polygon(double[] xs, double[] ys)
	{
		GeneralPath p = new GeneralPath();
		p.moveTo((float)xs[0], (float)ys[0]);
		for (int i = 1; i < xs.length; i++)
			p.lineTo((float)xs[i], (float)ys[i]);
		p.closePath();
		return p;
	}

	static String format(double value)
	{
		if (value == Math.rint(value) && Math.abs(value) < 1e15)
			return Long.toString((long)value);
		return format(value, 3);
	}

	static String format(double value, int decimals)
	{
		DecimalFormat f = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.US));
		f.setMaximumFractionDigits(decimals);
		f.setMinimumFractionDigits(decimals);
		f.setGroupingUsed(false);
		return f.format(value);
	}
}
