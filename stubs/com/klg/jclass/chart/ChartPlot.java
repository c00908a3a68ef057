// Stand-in for JClass Chart (com.klg.jclass), a commercial chart renderer that no registry serves:
// the geometry of a chart at its current size (where header, footer, legend, chart area and plot go, the
// axis ranges and ticks, the plain linear or log scale between data and chart coordinates) and the
// plain painting of the views: lines, points, clustered or stacked bars, pie slices, axes and labels.
package com.klg.jclass.chart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Builds the whole layout once, in its constructor, and in a fixed order. Header, footer and
 * legend are cut from the inset component bounds, and what is left becomes the chart area.
 * computeRanges then scans the usable values of each view that has a data source, and computePlot
 * picks the ticks and shrinks the area by label and title room into the plot rectangle. Pie views
 * are laid out last, since layoutPie reads plot or area. When only pie views exist the x range
 * stays null: toScreen then gives the plot centre, toData gives a zero coordinate, and pick and
 * the non-pie labelPoint case give null. A bar view whose chart orientation is not 5 sets the
 * inverted flag, so toScreen2D, toData, the grid and the axes swap horizontal and vertical
 * together. labelPoint reads the slice angles that layoutPie stores, and paintPie lays the slices
 * out again on each paint; fixed labels and dwell text both place their text through labelPoint.
 */
class ChartPlot
{
	/** A linear or logarithmic scale from min to max. */
	static class Range
	{
		double min, max;
		boolean log;

		Range(double min, double max, boolean log)
		{
			this.min = min;
			this.max = max;
			this.log = log;
		}

		double frac(double v)
		{
			if (log)
			{
				double lmin = Math.log10(min);
				return (Math.log10(v) - lmin) / (Math.log10(max) - lmin);
			}
			return (v - min) / (max - min);
		}

		double value(double f)
		{
			if (log)
			{
				double lmin = Math.log10(min);
				return Math.pow(10, lmin + f * (Math.log10(max) - lmin));
			}
			return min + f * (max - min);
		}

		boolean usable(double v)
		{
			return !Double.isNaN(v) && !Double.isInfinite(v) && v != Double.MAX_VALUE && (!log || v > 0);
		}
	}

	/** An axis as drawn: its scale, tick positions and tick labels. */
	static class AxisInfo
	{
		JCAxis axis;
		Range range;
		double[] ticks = new double[0];
		String[] labels = new String[0];
	}

	final JCChart chart;
	Rectangle header, footer, legend, area;
	Rectangle plot;
	boolean pie;
	boolean inverted;
	AxisInfo x = new AxisInfo();
	AxisInfo y = new AxisInfo();
	// per pie view: the middle angle of each slice drawn (degrees), by series index
	private final Map sliceAngles = new HashMap();
	private double pieX, pieY, pieR;

	ChartPlot(JCChart chart)
	{
		this.chart = chart;
		Dimension size = chart.getSize();
		java.awt.Insets in = chart.getInsets();
		Rectangle r = new Rectangle(in.left + 4, in.top + 4, Math.max(0, size.width - in.left - in.right - 8),
				Math.max(0, size.height - in.top - in.bottom - 8));
		JComponent h = chart.getHeader();
		if (h != null && h.isVisible())
		{
			Dimension p = h.getPreferredSize();
			int w = Math.min(p.width, r.width);
			header = new Rectangle(r.x + (r.width - w) / 2, r.y, w, p.height);
			r.y += p.height + 4;
			r.height -= p.height + 4;
		}
		JComponent f = chart.getFooter();
		if (f != null && f.isVisible())
		{
			Dimension p = f.getPreferredSize();
			int w = Math.min(p.width, r.width);
			footer = new Rectangle(r.x + (r.width - w) / 2, r.y + r.height - p.height, w, p.height);
			r.height -= p.height + 4;
		}
		JComponent l = chart.getLegend();
		if (l != null && l.isVisible())
		{
			Dimension p = l.getPreferredSize();
			int anchor = chart.getLegend().getAnchor();
			if (anchor == 1)
			{
				int w = Math.min(p.width, r.width), hh = Math.min(p.height, r.height / 2);
				legend = new Rectangle(r.x + (r.width - w) / 2, r.y, w, hh);
				r.y += hh + 4;
				r.height -= hh + 4;
			}
			else
			{
				int w = Math.min(p.width, r.width / 2), hh = Math.min(p.height, r.height);
				legend = new Rectangle(r.x + r.width - w, r.y + (r.height - hh) / 2, w, hh);
				r.width -= w + 6;
			}
		}
		area = new Rectangle(r.x, r.y, Math.max(0, r.width), Math.max(0, r.height));
		x.axis = chart.getChartArea().getXAxis(0);
		y.axis = chart.getChartArea().getYAxis(0);
		computeRanges();
		computePlot();
		List views = views();
		for (int i = 0; i < views.size(); i++)
			if (((ChartDataView)views.get(i)).getChartType() == 11)
				layoutPie((ChartDataView)views.get(i));
	}

	// ---------------------------------------------------------------- ranges

	private List views()
	{
		List list = new ArrayList();
		for (int i = 0; i < chart.getNumDataViews(); i++)
		{
			ChartDataView v = chart.getDataView(i);
			if (v != null && v.getDataSource() != null)
				list.add(v);
		}
		return list;
	}

	private static boolean isBar(int type) { return type == 9 || type == 10; }

	private static boolean drawn(ChartDataView v, int s)
	{
		JCChartStyle style = v.getChartStyle(s);
		return v.getChartType() > 1 || style.getLineWidth() > 0 || style.getSymbolSize() > 0;
	}

	private void computeRanges()
	{
		List views = views();
		boolean bars = false, any = false;
		double xmin = Double.POSITIVE_INFINITY, xmax = Double.NEGATIVE_INFINITY;
		double ymin = Double.POSITIVE_INFINITY, ymax = Double.NEGATIVE_INFINITY, yminPos = Double.POSITIVE_INFINITY;
		double spacing = 1;
		for (int i = 0; i < views.size(); i++)
		{
			ChartDataView v = (ChartDataView)views.get(i);
			int type = v.getChartType();
			if (type == 11)
			{
				pie = true;
				continue;
			}
			any = true;
			int n = v.getNumSeries();
			if (isBar(type))
			{
				bars = true;
				if (v.chart.axisOrientation != 5)
					inverted = true;
				TreeSet positions = new TreeSet();
				Map pos = new HashMap(), neg = new HashMap();
				for (int s = 0; s < n; s++)
				{
					double[] xs = v.xValues(s), ys = v.yValues(s);
					if (ys == null)
						continue;
					for (int p = 0; p < Math.min(xs.length, ys.length); p++)
					{
						if (!usable(xs[p]) || !usable(ys[p]))
							continue;
						Double key = Double.valueOf(xs[p]);
						positions.add(key);
						if (type == 10)
						{
							Map m = ys[p] >= 0 ? pos : neg;
							Double old = (Double)m.get(key);
							double sum = (old != null ? old.doubleValue() : 0) + ys[p];
							m.put(key, Double.valueOf(sum));
							ymin = Math.min(ymin, sum);
							ymax = Math.max(ymax, sum);
						}
						else
						{
							ymin = Math.min(ymin, ys[p]);
							ymax = Math.max(ymax, ys[p]);
						}
						if (ys[p] > 0)
							yminPos = Math.min(yminPos, ys[p]);
					}
				}
				Double prev = null;
				double minGap = Double.POSITIVE_INFINITY;
				for (java.util.Iterator it = positions.iterator(); it.hasNext();)
				{
					Double d = (Double)it.next();
					if (prev != null)
						minGap = Math.min(minGap, d.doubleValue() - prev.doubleValue());
					prev = d;
				}
				if (minGap != Double.POSITIVE_INFINITY && minGap > 0)
					spacing = Math.min(spacing, minGap);
				if (!positions.isEmpty())
				{
					xmin = Math.min(xmin, ((Double)positions.first()).doubleValue());
					xmax = Math.max(xmax, ((Double)positions.last()).doubleValue());
				}
			}
			else
			{
				for (int s = 0; s < n; s++)
				{
					if (!drawn(v, s))
						continue;
					double[] xs = v.xValues(s), ys = v.yValues(s);
					if (ys == null)
						continue;
					for (int p = 0; p < Math.min(xs.length, ys.length); p++)
					{
						if (!usable(xs[p]) || !usable(ys[p]))
							continue;
						xmin = Math.min(xmin, xs[p]);
						xmax = Math.max(xmax, xs[p]);
						ymin = Math.min(ymin, ys[p]);
						ymax = Math.max(ymax, ys[p]);
						if (ys[p] > 0)
							yminPos = Math.min(yminPos, ys[p]);
					}
				}
			}
		}
		if (pie && !any)
			return;
		barSpacing = spacing;
		if (bars && xmin <= xmax)
		{
			xmin -= spacing / 2;
			xmax += spacing / 2;
		}
		x.range = makeRange(x.axis, xmin, xmax, yminPos, !bars, false);
		y.range = makeRange(y.axis, ymin, ymax, yminPos, true, bars);
	}

	double barSpacing = 1;

	private static boolean usable(double v)
	{
		return !Double.isNaN(v) && !Double.isInfinite(v) && v != Double.MAX_VALUE;
	}

	private static Range makeRange(JCAxis axis, double lo, double hi, double minPositive, boolean nice, boolean includeZero)
	{
		boolean log = axis.isLogarithmic();
		if (lo > hi)
		{
			lo = 0;
			hi = 1;
		}
		if (includeZero && !log)
		{
			lo = Math.min(lo, 0);
			hi = Math.max(hi, 0);
		}
		if (log)
		{
			double p = minPositive != Double.POSITIVE_INFINITY ? minPositive : 1;
			lo = Math.pow(10, Math.floor(Math.log10(p)));
			hi = hi > 0 ? Math.pow(10, Math.ceil(Math.log10(hi))) : lo * 10;
			if (hi <= lo)
				hi = lo * 10;
		}
		else
		{
			if (hi == lo)
			{
				double d = lo == 0 ? 1 : Math.abs(lo) * 0.1;
				if (includeZero && lo == 0)
					hi = 1;
				else
				{
					lo -= d;
					hi += d;
				}
			}
			if (includeZero && hi > 0)
				hi += (hi - lo) * 0.08; // room for the value labels over the bars
			if (nice)
			{
				double step = niceStep(hi - lo, 5);
				lo = Math.floor(lo / step) * step;
				hi = Math.ceil(hi / step) * step;
			}
		}
		if (axis.getSetMin() != null)
			lo = axis.getSetMin().doubleValue();
		if (axis.getSetMax() != null)
			hi = axis.getSetMax().doubleValue();
		if (axis.zoomMin != null && axis.zoomMax != null)
		{
			lo = axis.zoomMin.doubleValue();
			hi = axis.zoomMax.doubleValue();
		}
		if (log && lo <= 0)
			lo = hi > 1 ? 1 : hi / 10;
		if (!(hi > lo))
			hi = log ? lo * 10 : lo + 1;
		axis.shownMin = lo;
		axis.shownMax = hi;
		return new Range(lo, hi, log);
	}

	static double niceStep(double span, int target)
	{
		if (!(span > 0))
			return 1;
		double raw = span / Math.max(1, target);
		double mag = Math.pow(10, Math.floor(Math.log10(raw)));
		double r = raw / mag;
		double n = r <= 1 ? 1 : r <= 2 ? 2 : r <= 5 ? 5 : 10;
		return n * mag;
	}

	// ---------------------------------------------------------------- ticks and plot rectangle

	private void numericTicks(AxisInfo info, int target)
	{
		List ticks = new ArrayList();
		Range r = info.range;
		if (r.log)
		{
			for (double v = r.min; v <= r.max * 1.0000001; v *= 10)
				ticks.add(Double.valueOf(v));
			info.ticks = toArray(ticks);
			info.labels = new String[info.ticks.length];
			for (int i = 0; i < info.ticks.length; i++)
				info.labels[i] = JCChart.format(info.ticks[i]);
			return;
		}
		double step = niceStep(r.max - r.min, target);
		double first = Math.ceil(r.min / step - 1e-9) * step;
		for (double v = first; v <= r.max + step * 1e-9 && ticks.size() < 200; v += step)
			ticks.add(Double.valueOf(Math.abs(v) < step * 1e-9 ? 0 : v));
		info.ticks = toArray(ticks);
		info.labels = new String[info.ticks.length];
		int decimals = step >= 1 ? 0 : (int)Math.ceil(-Math.log10(step) - 1e-9);
		for (int i = 0; i < info.ticks.length; i++)
			info.labels[i] = JCChart.format(info.ticks[i], decimals);
	}

	private static double[] toArray(List list)
	{
		double[] a = new double[list.size()];
		for (int i = 0; i < a.length; i++)
			a[i] = ((Double)list.get(i)).doubleValue();
		return a;
	}

	/** Point-label annotation: the first view's point labels at the x values of its first series. */
	private boolean pointLabelTicks(AxisInfo info)
	{
		List views = views();
		for (int i = 0; i < views.size(); i++)
		{
			ChartDataView v = (ChartDataView)views.get(i);
			String[] labels = v.getPointLabels();
			if (labels == null)
				continue;
			double[] xs = v.getNumSeries() > 0 ? v.xValues(0) : null;
			List t = new ArrayList(), l = new ArrayList();
			for (int p = 0; p < labels.length; p++)
			{
				double pos = xs != null && p < xs.length ? xs[p] : p;
				if (pos < info.range.min || pos > info.range.max)
					continue;
				t.add(Double.valueOf(pos));
				l.add(labels[p] != null ? labels[p] : "");
			}
			info.ticks = toArray(t);
			info.labels = (String[])l.toArray(new String[l.size()]);
			return true;
		}
		info.ticks = new double[0];
		info.labels = new String[0];
		return true;
	}

	private void computePlot()
	{
		if (pie && x.range == null)
		{
			plot = new Rectangle(area.x + 10, area.y + 10, Math.max(1, area.width - 20), Math.max(1, area.height - 20));
			return;
		}
		FontMetrics fm = chart.getFontMetrics(chart.getFont());
		AxisInfo h = inverted ? y : x, v = inverted ? x : y;
		int hTarget = Math.max(2, area.width / 90), vTarget = Math.max(2, area.height / 45);
		if (x.axis.getAnnotationMethod() == 3)
			pointLabelTicks(x);
		else
			numericTicks(x, inverted ? vTarget : hTarget);
		numericTicks(y, inverted ? hTarget : vTarget);

		int maxV = 0;
		for (int i = 0; i < v.labels.length; i++)
			maxV = Math.max(maxV, fm.stringWidth(v.labels[i]));
		maxV = Math.min(maxV, area.width * 2 / 5);
		int left = 6, bottom = 6, top = fm.getHeight() / 2 + 4, right = 10;
		if (v.axis.isVisible())
			left += maxV + 6;
		if (title(v).length() > 0)
			left += fm.getHeight() + 4;
		if (h.axis.isVisible())
			bottom += fm.getHeight() + 4;
		if (title(h).length() > 0)
			bottom += fm.getHeight() + 4;
		if (h.labels.length > 0 && h.axis.isVisible())
			right = Math.max(right, fm.stringWidth(h.labels[h.labels.length - 1]) / 2 + 4);
		plot = new Rectangle(area.x + left, area.y + top, Math.max(1, area.width - left - right),
				Math.max(1, area.height - top - bottom));
	}

	private static String title(AxisInfo info)
	{
		JCAxisTitle t = info.axis.getTitle();
		return t != null && t.getText() != null ? t.getText() : "";
	}

	/** The plot rectangle relative to the chart area. */
	Rectangle plotInArea()
	{
		return new Rectangle(plot.x - area.x, plot.y - area.y, plot.width, plot.height);
	}

	// ---------------------------------------------------------------- coordinates

	Point toScreen(double dx, double dy)
	{
		Point2D p = toScreen2D(dx, dy);
		if (p == null)
			return new Point(plot.x + plot.width / 2, plot.y + plot.height / 2);
		return new Point((int)Math.round(p.getX()), (int)Math.round(p.getY()));
	}

	private Point2D toScreen2D(double dx, double dy)
	{
		if (x.range == null)
			return null;
		double fx = x.range.frac(dx), fy = y.range.frac(dy);
		if (!inverted)
			return new Point2D.Double(plot.x + fx * plot.width, plot.y + plot.height - fy * plot.height);
		return new Point2D.Double(plot.x + fy * plot.width, plot.y + fx * plot.height);
	}

	JCDataCoord toData(int px, int py)
	{
		if (x.range == null)
			return new JCDataCoord(0, 0);
		double fh = (px - plot.x) / (double)plot.width;
		double fv = (plot.y + plot.height - py) / (double)plot.height;
		if (!inverted)
			return new JCDataCoord(x.range.value(fh), y.range.value(fv));
		return new JCDataCoord(x.range.value(1 - fv), y.range.value(fh));
	}

	JCDataIndex pick(ChartDataView view, int px, int py, int method)
	{
		if (!plot.contains(px, py) || x.range == null || view.getChartType() == 11)
			return null;
		int bestS = -1, bestP = -1;
		double best = Double.POSITIVE_INFINITY, bestFull = Double.POSITIVE_INFINITY;
		int n = view.getNumSeries();
		for (int s = 0; s < n; s++)
		{
			if (!drawn(view, s))
				continue;
			double[] xs = view.xValues(s), ys = view.yValues(s);
			if (ys == null)
				continue;
			for (int p = 0; p < Math.min(xs.length, ys.length); p++)
			{
				if (!x.range.usable(xs[p]) || !y.range.usable(ys[p]))
					continue;
				Point2D sp = toScreen2D(xs[p], ys[p]);
				double along = inverted ? Math.abs(sp.getY() - py) : Math.abs(sp.getX() - px);
				double full = sp.distance(px, py);
				double d = method == 1 ? along : full;
				if (d < best || (d == best && full < bestFull))
				{
					best = d;
					bestFull = full;
					bestS = s;
					bestP = p;
				}
			}
		}
		if (bestS < 0)
			return null;
		return new JCDataIndex(view, view.getSeries(bestS), bestS, bestP);
	}

	/** Where a label attached to a data point goes (chart coordinates), or null. */
	Point2D labelPoint(JCDataIndex index)
	{
		if (index == null)
			return null;
		ChartDataView view = index.getDataView();
		if (view == null && index.getSeries() != null)
			view = index.getSeries().getDataView();
		if (view == null || view.getDataSource() == null)
			return null;
		int s = index.getSeriesIndex(), p = index.getPoint();
		if (s < 0 || s >= view.getNumSeries())
			return null;
		int type = view.getChartType();
		if (type == 11)
		{
			Map angles = (Map)sliceAngles.get(view);
			Double a = angles != null ? (Double)angles.get(Integer.valueOf(s)) : null;
			if (a == null)
				return null;
			double rad = Math.toRadians(a.doubleValue());
			return new Point2D.Double(pieX + 0.62 * pieR * Math.cos(rad), pieY - 0.62 * pieR * Math.sin(rad));
		}
		if (x.range == null)
			return null;
		double[] xs = view.xValues(s), ys = view.yValues(s);
		if (ys == null || p < 0 || p >= Math.min(xs.length, ys.length))
			return null;
		if (type == 9)
		{
			double[] slot = barSlot(view, s, xs[p]);
			return toScreen2D((slot[0] + slot[1]) / 2, ys[p]);
		}
		if (type == 10)
		{
			double[] seg = stackSegment(view, s, p);
			return toScreen2D(xs[p], seg[1]);
		}
		if (!x.range.usable(xs[p]) || !y.range.usable(ys[p]))
			return null;
		return toScreen2D(xs[p], ys[p]);
	}

	// ---------------------------------------------------------------- bars

	/** The start and end, along the category axis, of series s's bar at position pos (clustered bars). */
	private double[] barSlot(ChartDataView view, int s, double pos)
	{
		JCBarChartFormat f = (JCBarChartFormat)view.getChartFormat();
		int n = Math.max(1, view.getNumSeries());
		double cluster = barSpacing * Math.max(1, Math.min(100, f.getClusterWidth())) / 100.0;
		double slot = cluster / n;
		double overlap = f.getClusterOverlap();
		double bar = overlap < 0 ? slot / (1 + -overlap / 100.0) : slot;
		double start = pos - cluster / 2 + s * slot + (slot - bar) / 2;
		return new double[] { start, start + bar };
	}

	/** The base and top of series s's segment at point p (stacked bars). */
	private double[] stackSegment(ChartDataView view, int s, int p)
	{
		double pos = view.xValues(s)[p];
		double value = view.yValues(s)[p];
		double base = 0;
		for (int t = 0; t < s; t++)
		{
			double[] xs = view.xValues(t), ys = view.yValues(t);
			if (ys == null)
				continue;
			for (int q = 0; q < Math.min(xs.length, ys.length); q++)
				if (xs[q] == pos && usable(ys[q]) && (ys[q] >= 0) == (value >= 0))
					base += ys[q];
		}
		return new double[] { base, base + value };
	}

	private double barBase()
	{
		if (y.range.log)
			return y.range.min;
		return Math.max(y.range.min, Math.min(0, y.range.max));
	}

	private void fillBar(Graphics2D g, double c0, double c1, double v0, double v1, Color color)
	{
		if (y.range.log)
		{
			v0 = Math.max(v0, y.range.min);
			v1 = Math.max(v1, y.range.min);
		}
		Point2D a = toScreen2D(c0, v0), b = toScreen2D(c1, v1);
		Rectangle2D r = new Rectangle2D.Double(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()),
				Math.abs(b.getX() - a.getX()), Math.abs(b.getY() - a.getY()));
		if (r.getWidth() < 0.5 || r.getHeight() < 0.5)
			return;
		g.setColor(color);
		g.fill(r);
		g.setColor(color.darker());
		g.setStroke(new BasicStroke(1));
		g.draw(r);
	}

	// ---------------------------------------------------------------- painting

	void paint(Graphics2D g)
	{
		g.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(java.awt.RenderingHints.KEY_TEXT_ANTIALIASING, java.awt.RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setFont(chart.getFont());
		List views = views();
		if (x.range != null)
		{
			paintGrid(g, x);
			paintGrid(g, y);
			Shape clip = g.getClip();
			g.clipRect(plot.x - 1, plot.y - 1, plot.width + 2, plot.height + 2);
			for (int i = 0; i < views.size(); i++)
			{
				ChartDataView v = (ChartDataView)views.get(i);
				int type = v.getChartType();
				if (type == 9)
					paintBars(g, v);
				else if (type == 10)
					paintStacked(g, v);
				else if (type != 11)
					paintLines(g, v, type == 0);
			}
			g.setClip(clip);
			paintAxes(g);
		}
		for (int i = 0; i < views.size(); i++)
		{
			ChartDataView v = (ChartDataView)views.get(i);
			if (v.getChartType() == 11)
				paintPie(g, v);
		}
		paintLabels(g);
	}

	private void paintGrid(Graphics2D g, AxisInfo info)
	{
		if (!info.axis.isGridVisible())
			return;
		Color c = info.axis.getGridStyle().getLineStyle().getColor();
		g.setColor(c != null ? c : Color.lightGray);
		g.setStroke(new BasicStroke(1));
		boolean horizontal = (info == x) == inverted;
		for (int i = 0; i < info.ticks.length; i++)
		{
			double f = info.range.frac(info.ticks[i]);
			if (horizontal)
			{
				int yy = (int)Math.round(info == x ? plot.y + f * plot.height : plot.y + plot.height - f * plot.height);
				g.drawLine(plot.x, yy, plot.x + plot.width, yy);
			}
			else
			{
				int xx = (int)Math.round(plot.x + f * plot.width);
				g.drawLine(xx, plot.y, xx, plot.y + plot.height);
			}
		}
	}

	private void paintLines(Graphics2D g, ChartDataView v, boolean joined)
	{
		int n = v.getNumSeries();
		for (int s = 0; s < n; s++)
		{
			JCChartStyle style = v.getChartStyle(s);
			double[] xs = v.xValues(s), ys = v.yValues(s);
			if (ys == null)
				continue;
			int count = Math.min(xs.length, ys.length);
			if (joined && style.getLineWidth() > 0)
			{
				GeneralPath path = new GeneralPath();
				boolean pen = false;
				for (int p = 0; p < count; p++)
				{
					if (!x.range.usable(xs[p]) || !y.range.usable(ys[p]))
					{
						pen = false;
						continue;
					}
					Point2D sp = toScreen2D(xs[p], ys[p]);
					if (pen)
						path.lineTo((float)sp.getX(), (float)sp.getY());
					else
						path.moveTo((float)sp.getX(), (float)sp.getY());
					pen = true;
				}
				g.setColor(JCChart.lineColor(style, s));
				g.setStroke(new BasicStroke(style.getLineWidth(), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
				g.draw(path);
			}
			if (style.getSymbolSize() > 0)
			{
				g.setStroke(new BasicStroke(1));
				for (int p = 0; p < count; p++)
				{
					if (!x.range.usable(xs[p]) || !y.range.usable(ys[p]))
						continue;
					Point2D sp = toScreen2D(xs[p], ys[p]);
					JCChart.drawSymbol(g, style, s, (int)Math.round(sp.getX()), (int)Math.round(sp.getY()), style.getSymbolSize());
				}
			}
		}
	}

	private void paintBars(Graphics2D g, ChartDataView v)
	{
		int n = v.getNumSeries();
		double base = barBase();
		for (int s = 0; s < n; s++)
		{
			double[] xs = v.xValues(s), ys = v.yValues(s);
			if (ys == null)
				continue;
			Color color = JCChart.fillColor(v.getChartStyle(s), s);
			for (int p = 0; p < Math.min(xs.length, ys.length); p++)
			{
				if (!usable(xs[p]) || !usable(ys[p]))
					continue;
				double[] slot = barSlot(v, s, xs[p]);
				fillBar(g, slot[0], slot[1], base, ys[p], color);
			}
		}
	}

	private void paintStacked(Graphics2D g, ChartDataView v)
	{
		int n = v.getNumSeries();
		JCBarChartFormat f = (JCBarChartFormat)v.getChartFormat();
		double width = barSpacing * Math.max(1, Math.min(100, f.getClusterWidth())) / 100.0;
		for (int s = 0; s < n; s++)
		{
			double[] xs = v.xValues(s), ys = v.yValues(s);
			if (ys == null)
				continue;
			Color color = JCChart.fillColor(v.getChartStyle(s), s);
			for (int p = 0; p < Math.min(xs.length, ys.length); p++)
			{
				if (!usable(xs[p]) || !usable(ys[p]))
					continue;
				double[] seg = stackSegment(v, s, p);
				fillBar(g, xs[p] - width / 2, xs[p] + width / 2, seg[0], seg[1], color);
			}
		}
	}

	/** Lays out the slices of a pie view: each series is one slice of the sum of its values; returns {values, start angles}. */
	private double[][] layoutPie(ChartDataView v)
	{
		JCPieChartFormat f = v.getChartFormat() instanceof JCPieChartFormat ? (JCPieChartFormat)v.getChartFormat() : new JCPieChartFormat();
		int n = v.getNumSeries();
		double[] values = new double[n];
		double[] starts = new double[n];
		double total = 0;
		for (int s = 0; s < n; s++)
		{
			double[] ys = v.yValues(s);
			if (ys != null)
				for (int p = 0; p < ys.length; p++)
					if (usable(ys[p]) && ys[p] > 0)
						values[s] += ys[p];
			if (!(values[s] > f.getThresholdValue()))
				values[s] = 0;
			total += values[s];
		}
		Rectangle r = x.range == null ? plot : area;
		pieR = Math.max(1, Math.min(r.width, r.height) / 2.0 - 6);
		pieX = r.x + r.width / 2.0;
		pieY = r.y + r.height / 2.0;
		Map angles = new HashMap();
		sliceAngles.put(v, angles);
		double angle = f.getStartAngle();
		for (int s = 0; s < n; s++)
		{
			if (values[s] <= 0)
				continue;
			values[s] = 360.0 * values[s] / total;
			starts[s] = angle;
			angles.put(Integer.valueOf(s), Double.valueOf(angle + values[s] / 2));
			angle += values[s];
		}
		return new double[][] { values, starts };
	}

	private void paintPie(Graphics2D g, ChartDataView v)
	{
		double[][] slices = layoutPie(v);
		double[] extents = slices[0];
		g.setStroke(new BasicStroke(1));
		boolean any = false;
		for (int s = 0; s < extents.length; s++)
		{
			if (extents[s] <= 0)
				continue;
			any = true;
			Arc2D arc = new Arc2D.Double(pieX - pieR, pieY - pieR, 2 * pieR, 2 * pieR, slices[1][s], extents[s], Arc2D.PIE);
			g.setColor(JCChart.fillColor(v.getChartStyle(s), s));
			g.fill(arc);
			g.setColor(Color.white);
			g.draw(arc);
		}
		if (!any)
		{
			g.setColor(Color.lightGray);
			g.draw(new java.awt.geom.Ellipse2D.Double(pieX - pieR, pieY - pieR, 2 * pieR, 2 * pieR));
		}
	}

	private void paintAxes(Graphics2D g)
	{
		FontMetrics fm = g.getFontMetrics();
		Color fg = chart.getForeground() != null ? chart.getForeground() : Color.black;
		g.setStroke(new BasicStroke(1));
		AxisInfo h = inverted ? y : x, v = inverted ? x : y;
		if (h.axis.isVisible())
		{
			g.setColor(h.axis.getForeground() != null ? h.axis.getForeground() : fg);
			int by = plot.y + plot.height;
			g.drawLine(plot.x, by, plot.x + plot.width, by);
			int lastRight = Integer.MIN_VALUE;
			for (int i = 0; i < h.ticks.length; i++)
			{
				int xx = (int)Math.round(plot.x + h.range.frac(h.ticks[i]) * plot.width);
				g.drawLine(xx, by, xx, by + 4);
				String text = h.labels[i];
				int w = fm.stringWidth(text);
				int tx = xx - w / 2;
				if (tx > lastRight + 4)
				{
					g.drawString(text, tx, by + 5 + fm.getAscent());
					lastRight = tx + w;
				}
			}
		}
		String ht = title(h);
		if (ht.length() > 0)
		{
			g.setColor(fg);
			int w = fm.stringWidth(ht);
			int ty = area.y + area.height - fm.getDescent() - 2;
			g.drawString(ht, plot.x + (plot.width - w) / 2, ty);
		}
		if (v.axis.isVisible())
		{
			g.setColor(v.axis.getForeground() != null ? v.axis.getForeground() : fg);
			g.drawLine(plot.x, plot.y, plot.x, plot.y + plot.height);
			int maxW = Math.max(10, plot.x - area.x - 12 - (title(v).length() > 0 ? fm.getHeight() + 4 : 0));
			int lastTop = Integer.MAX_VALUE;
			for (int i = 0; i < v.ticks.length; i++)
			{
				double f = v.range.frac(v.ticks[i]);
				int yy = (int)Math.round(v == x ? plot.y + f * plot.height : plot.y + plot.height - f * plot.height);
				g.drawLine(plot.x - 4, yy, plot.x, yy);
				String text = fit(v.labels[i], fm, maxW);
				int ty = yy + fm.getAscent() / 2 - 1;
				if (v == x && Math.abs(ty - lastTop) < fm.getHeight())
					continue;
				g.drawString(text, plot.x - 6 - fm.stringWidth(text), ty);
				lastTop = ty;
			}
		}
		String vt = title(v);
		if (vt.length() > 0)
		{
			g.setColor(fg);
			Graphics2D r = (Graphics2D)g.create();
			int w = fm.stringWidth(vt);
			r.translate(area.x + fm.getAscent() + 2, plot.y + (plot.height + w) / 2);
			r.transform(AffineTransform.getRotateInstance(-Math.PI / 2));
			r.drawString(vt, 0, 0);
			r.dispose();
		}
	}

	private static String fit(String text, FontMetrics fm, int width)
	{
		if (fm.stringWidth(text) <= width)
			return text;
		while (text.length() > 1 && fm.stringWidth(text + "...") > width)
			text = text.substring(0, text.length() - 1);
		return text + "...";
	}

	private void paintLabels(Graphics2D g)
	{
		List labels = chart.getChartLabelManager().getChartLabels();
		for (int i = 0; i < labels.size(); i++)
		{
			JCChartLabel label = (JCChartLabel)labels.get(i);
			if (label.isDwellLabel())
				continue;
			Point2D p = labelPoint(label.getDataIndex());
			String text = label.getText();
			if (p == null || text == null || text.trim().length() == 0)
				continue;
			text = text.trim();
			JComponent c = label.getComponent();
			Font font = c != null && c.getFont() != null ? c.getFont() : chart.getFont();
			g.setFont(font);
			g.setColor(c != null && c.getForeground() != null ? c.getForeground() : Color.black);
			FontMetrics fm = g.getFontMetrics();
			int w = fm.stringWidth(text);
			ChartDataView view = label.getDataIndex().getDataView();
			int type = view != null ? view.getChartType() : 0;
			double tx, ty;
			if (type == 11)
			{
				tx = p.getX() - w / 2.0;
				ty = p.getY() + fm.getAscent() / 2.0 - 1;
			}
			else if (isBar(type) && inverted)
			{
				tx = p.getX() + 4;
				ty = p.getY() + fm.getAscent() / 2.0 - 1;
			}
			else
			{
				tx = p.getX() - w / 2.0;
				ty = p.getY() - 4 - fm.getDescent();
			}
			g.drawString(text, (float)tx, (float)ty);
		}
		g.setFont(chart.getFont());
	}

	/** The text of the dwell label nearest to a point (within a few pixels), or null. */
	String dwellText(int px, int py)
	{
		List candidates = new ArrayList();
		List labels = chart.getChartLabelManager().getChartLabels();
		for (int i = 0; i < labels.size(); i++)
			if (((JCChartLabel)labels.get(i)).isDwellLabel())
				candidates.add(labels.get(i));
		List views = views();
		for (int i = 0; i < views.size(); i++)
		{
			JCChartLabel[][] auto = chart.getChartLabelManager().getAutoLabelList((ChartDataView)views.get(i));
			if (auto == null)
				continue;
			for (int s = 0; s < auto.length; s++)
				for (int p = 0; p < auto[s].length; p++)
					if (auto[s][p] != null)
						candidates.add(auto[s][p]);
		}
		String best = null;
		double bestD = 7;
		for (int i = 0; i < candidates.size(); i++)
		{
			JCChartLabel label = (JCChartLabel)candidates.get(i);
			Point2D p = labelPoint(label.getDataIndex());
			if (p == null)
				continue;
			double d = p.distance(px, py);
			if (d < bestD)
			{
				bestD = d;
				best = label.getText();
			}
		}
		return best;
	}
}
