// Stand-in for JClass Chart (com.klg.jclass), a commercial chart renderer that no registry serves:
// keeps a chart's labels, and the auto labels of views with auto labelling on (one dwell label per point
// giving the series label and the point's value).
package com.klg.jclass.chart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JCChartLabelManager
{
	private final JCChart chart;
	private final List labels = new ArrayList();
	private final Map autoLabels = new HashMap();

	public JCChartLabelManager(JCChart chart)
	{
		this.chart = chart;
	}

	public void addChartLabel(JCChartLabel label)
	{
		synchronized (labels)
		{
			labels.add(label);
		}
		chart.repaint();
	}

	public void removeAllChartLabels()
	{
		synchronized (labels)
		{
			labels.clear();
		}
		chart.repaint();
	}

	public List getChartLabels()
	{
		synchronized (labels)
		{
			return new ArrayList(labels);
		}
	}

	public JCChartLabel[][] getAutoLabelList(ChartDataView view)
	{
		if (view == null || !view.isAutoLabel())
			return null;
		synchronized (autoLabels)
		{
			JCChartLabel[][] list = (JCChartLabel[][])autoLabels.get(view);
			if (list == null)
			{
				int n = view.getNumSeries();
				list = new JCChartLabel[n][];
				for (int s = 0; s < n; s++)
				{
					double[] y = view.yValues(s);
					int points = y != null ? y.length : 0;
					list[s] = new JCChartLabel[points];
					for (int p = 0; p < points; p++)
					{
						JCChartLabel label = new JCChartLabel(view.getSeriesLabel(s) + ": " + JCChart.format(y[p]));
						label.setAttachMethod(3);
						label.setDataIndex(new JCDataIndex(view, null, s, p));
						label.setDwellLabel(true);
						list[s][p] = label;
					}
				}
				autoLabels.put(view, list);
			}
			return list;
		}
	}

	void dataChanged(ChartDataView view)
	{
		synchronized (autoLabels)
		{
			autoLabels.remove(view);
		}
	}
}
