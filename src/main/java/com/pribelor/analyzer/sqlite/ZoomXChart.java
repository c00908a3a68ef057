package com.pribelor.analyzer.sqlite;

import com.klg.jclass.chart.JCChart;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The chart of a {@link ViewGraphPanel}: a right-click opens the panel's context menu.
 */
class ZoomXChart extends JCChart
{
	private final ViewGraphPanel mPanel;

	ZoomXChart(ViewGraphPanel panel)
	{
		super();
		mPanel = panel;
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e)
			{
				showMenu(e);
			}

			public void mouseReleased(MouseEvent e)
			{
				showMenu(e);
			}
		});
	}

	private void showMenu(MouseEvent e)
	{
		if (e.isPopupTrigger())
		{
			mPanel.showContextMenu(e);
		}
	}
}
