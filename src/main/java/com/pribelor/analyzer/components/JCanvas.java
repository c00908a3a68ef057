package com.pribelor.analyzer.components;

import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * Base panel of the canvases that draw their own content (summary canvases, tables, template pages,
 * connection graphs). A canvas works out its size while painting and reports it through
 * setPreferredSize(int, int), so a surrounding scroll pane follows the drawn content. It is not
 * opaque, so super.paintComponent, which many canvases call after drawing, paints no background.
 */
public class JCanvas extends JPanel
{
	public JCanvas()
	{
		super();
		setOpaque(false);
	}

	/**
	 * Starts with a preferred size of width x height.
	 */
	public JCanvas(int width, int height)
	{
		super();
		setOpaque(false);
		setPreferredSize(width, height);
	}

	/**
	 * Sets the preferred size; only a change asks the parent to lay out again.
	 */
	public void setPreferredSize(int width, int height)
	{
		Dimension size = new Dimension(width, height);
		if (isPreferredSizeSet() && size.equals(getPreferredSize()))
			return;
		setPreferredSize(size);
		revalidate();
	}
}
