package com.pribelor.analyzer.components;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Panel that shows a canvas in a scroll pane. The canvas sets its own preferred size once it
 * knows how much it draws, and the scroll bars follow it.
 */
public class ScrollableCanvasPanel extends JPanel
{
	public ScrollableCanvasPanel(JComponent canvas)
	{
		super(new BorderLayout());
		JScrollPane scrollPane = new JScrollPane(canvas);
		scrollPane.getVerticalScrollBar().setUnitIncrement(16);
		scrollPane.getHorizontalScrollBar().setUnitIncrement(16);
		add(scrollPane, BorderLayout.CENTER);
	}
}
