/*
 * Sizes are the superclass's with width and height swapped; paint lays the label out in that
 * swapped frame, then rotates the graphics a quarter turn to draw icon and text, and restores the
 * transform. The layout rectangles are static, so every instance shares and overwrites them at
 * each paint.
 */
package com.pribelor.analyzer.sqlite;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

/**
 * <code>VerticalLabelUI</code> paints a label's text and icon turned a quarter turn,
 * reading top to bottom (clockwise) or bottom to top (counter-clockwise).
 */
class VerticalLabelUI extends BasicLabelUI
{
	private final boolean clockwise;

	private static Rectangle paintIconR = new Rectangle();
	private static Rectangle paintTextR = new Rectangle();
	private static Rectangle paintViewR = new Rectangle();
	private static Insets paintViewInsets = new Insets(0, 0, 0, 0);

	public VerticalLabelUI(boolean clockwise)
	{
		super();
		this.clockwise = clockwise;
	}

	/** The turned label is as wide as the upright one is high, and the other way round. */
	public Dimension getPreferredSize(JComponent c)
	{
		Dimension dim = super.getPreferredSize(c);
		return new Dimension(dim.height, dim.width);
	}

	public Dimension getMinimumSize(JComponent c)
	{
		Dimension dim = super.getMinimumSize(c);
		return new Dimension(dim.height, dim.width);
	}

	public Dimension getMaximumSize(JComponent c)
	{
		Dimension dim = super.getMaximumSize(c);
		return new Dimension(dim.height, dim.width);
	}

	public void paint(Graphics g, JComponent c)
	{
		JLabel label = (JLabel)c;
		String text = label.getText();
		Icon icon = (label.isEnabled()) ? label.getIcon() : label.getDisabledIcon();

		if ((icon == null) && (text == null))
		{
			return;
		}

		FontMetrics fm = g.getFontMetrics();
		paintViewInsets = c.getInsets(paintViewInsets);

		// lay out in the turned frame: width and height swap
		paintViewR.x = paintViewInsets.left;
		paintViewR.y = paintViewInsets.top;
		paintViewR.height = c.getWidth() - (paintViewInsets.left + paintViewInsets.right);
		paintViewR.width = c.getHeight() - (paintViewInsets.top + paintViewInsets.bottom);

		// The shared rectangles still hold the last paint's values, so they are zeroed before
		// layout.
		paintIconR.x = paintIconR.y = paintIconR.width = paintIconR.height = 0;
		paintTextR.x = paintTextR.y = paintTextR.width = paintTextR.height = 0;

		// Lays out in the swapped frame and shortens text that does not fit, with "...".
		String clippedText = layoutCL(label, fm, text, icon, paintViewR, paintIconR, paintTextR);

		Graphics2D g2 = (Graphics2D)g;
		AffineTransform tr = g2.getTransform();
		if (clockwise)
		{
			// Clockwise: a layout point (x, y) lands at (width - y, x), so with width 20 the
			// layout origin lands at (20, 0), the top-right corner.
			g2.rotate(Math.PI / 2);
			g2.translate(0, -c.getWidth());
		}
		else
		{
			// Counter-clockwise: (x, y) lands at (y, height - x), so the layout origin lands at
			// the bottom-left corner.
			g2.rotate(-Math.PI / 2);
			g2.translate(-c.getHeight(), 0);
		}

		if (icon != null)
		{
			// g is the same object as g2, so the icon is drawn rotated.
			icon.paintIcon(c, g, paintIconR.x, paintIconR.y);
		}

		if (text != null)
		{
			int textX = paintTextR.x;
			// The text is drawn at its baseline, which lies one ascent below the top of its
			// rectangle.
			int textY = paintTextR.y + fm.getAscent();

			if (label.isEnabled())
			{
				paintEnabledText(label, g, clippedText, textX, textY);
			}
			else
			{
				paintDisabledText(label, g, clippedText, textX, textY);
			}
		}

		// Puts the transform back so painting after this call is not rotated.
		g2.setTransform(tr);
	}
}
