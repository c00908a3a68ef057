package com.pribelor.analyzer.components.table;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * This class differs from TableCell in that it allows you to specify a 
 * background and foreground color so that you can differentiate the cell
 * for the contents of the cell. 
 */
public class ColoredTableCell extends TableCell {
	transient public Color mForeground = Color.black;
	transient public Color mBackground = Color.white;

	public ColoredTableCell() {
		super();
	}

	public ColoredTableCell(Color bgColor) {
		super();
		mBackground = bgColor;
	}

	public ColoredTableCell(int colSpan, int rowSpan, Color bgColor) {
		super(colSpan, rowSpan);
		mBackground = bgColor;
	}

	public Color getForeground() {
		return mForeground;
	}

	public Color getBackground() {
		return mBackground;
	}

	public void render(Graphics2D g, int x, int y, int width, int height) {
		// Compares by reference, so only the Color.white constant skips the fill. Any other Color
		// object, even an equal white one, is painted over the cell first.
		if (mBackground != Color.white) {
			g.setColor(mBackground);
			g.fillRect(x, y, width, height);
		}
		// The base cell renders after the fill, so its output is drawn on top of the background.
		super.render(g, x, y, width, height);
	}

	/**
	 * Render the cell content into an XML string.
	 * Each modeling cell should override this method.
	 * 
	 * @return  the output string
	 */
	public String renderXML()
	{
		return super.renderXML();
	}
}
