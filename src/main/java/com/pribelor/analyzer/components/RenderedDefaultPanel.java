package com.pribelor.analyzer.components;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JPanel;

/**
 * Placeholder shown on the right of the main window when the selection has nothing to show: the
 * product name and a hint, drawn in the middle of a white panel.
 */
public class RenderedDefaultPanel extends JPanel
{
	private static final String HINT = "Open a results file with File > Open, then select an item in the tree.";

	private String mTitle = "";

	public RenderedDefaultPanel()
	{
		setBackground(Color.white);
		try {
			mTitle = ResourceBundle.getBundle("com.pribelor.analyzer.about", Locale.getDefault()).getString("productName");
		}
		catch (MissingResourceException e) {
			mTitle = "";
		}
	}

	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);

		g.setColor(Color.gray);
		g.setFont(getFont().deriveFont(18f));
		FontMetrics fm = g.getFontMetrics();
		int y = getHeight() / 2 - fm.getHeight();
		g.drawString(mTitle, (getWidth() - fm.stringWidth(mTitle)) / 2, y);

		g.setFont(getFont());
		fm = g.getFontMetrics();
		y += 2 * fm.getHeight();
		g.drawString(HINT, (getWidth() - fm.stringWidth(HINT)) / 2, y);
	}
}
