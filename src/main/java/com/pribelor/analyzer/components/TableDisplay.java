/*
 * Draws a fixed ten-row, two-column table of label and value strings with grey grid lines, either
 * at its natural size or fitted into a given width and height. draw picks the path from
 * mTableWidth, where -1 gives the unscaled layout. That layout measures the text and stores the
 * resulting width and height in the fields, so later draw calls on the same instance take the
 * scaled path with those sizes. The two paths share the widest-text fields. The scaled path
 * measures these again on every call and uses them to pick a font size that fits the widest label
 * and value.
 */
package com.pribelor.analyzer.components;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;

public class TableDisplay extends JCanvas
{
	/**
	 * Padding around a cell's text, x horizontal and y vertical; each is counted twice per cell,
	 * once on each side.
	 */
	private transient Point		mCellInset			= new Point(3, 4);	// pixels
	private transient String	mFontName			= null;
	private transient int		mFontSize			= 9;
	private transient int		mFontStyle			= Font.PLAIN;
	/**
	 * -1 means no size yet; the width also selects the path in draw.
	 */
	private transient int		mTableWidth			= -1;	// pixels
	private transient int		mTableHeight		= -1;	// pixels
	/**
	 * After measuring, these widths include both horizontal insets; the indices mark the rows with
	 * the widest text, used to test candidate font sizes.
	 */
	private transient int		mLargestLabelWidth	= -1;	// pixels
	private transient int		mLargestValueWidth	= -1;	// pixels
	private transient int		mLargestLabelIndex	= -1;
	private transient int		mLargestValueIndex	= -1;
	
	private final transient int		mRowCount		= 10;
	private final transient String[]	mLabels			= new String[] {
		"Row 1", "Row 2", "Really long Row3 name", "Short row4", "r5", "r6", "r7", "r8", "r9", "r10" 
	};
	private final transient String[] mValues		= new String[] {
		"value 1", "value 2222222222222222222222", "value 3", "value 4", "v5", "v6", "v7", "v8", "v9", "v10" 
	};

	
	public TableDisplay() {}

	/**
	 * Fixes the target size, so draw uses the scaled path from the first call.
	 */
	public TableDisplay(int tableWidth, int tableHeight) {
		mTableWidth		= tableWidth;
		mTableHeight	= tableHeight;
	}

	/**
	 * The font is only built when a name is given; otherwise the current font of the Graphics is
	 * kept.
	 */
	public TableDisplay(String fontName, int fontSize, int fontStyle) {
		mFontName		= fontName;
		mFontSize		= fontSize;
		mFontStyle		= fontStyle;
	}
	
	public void paintComponent(Graphics graphics) {
		super.paintComponent(graphics);

		draw(graphics, new Point(0, 0));
	}

	public void draw(Graphics graphics, Point location) {
		if (mTableWidth == -1) {
			drawUnscaled(graphics, location);
		} else {
			drawScaled(graphics, location);
		}
	}
	
	private void drawScaled(Graphics graphics, Point location) {
		Font			font;
		FontMetrics		metrics;
		int				labelWidth;
		int				valueWidth;
		int				x, y;
		int				descent;
		int				sumHeight		= -1;
		int				sumWidth;
		float			widthScale, heightScale, scale;
		float			cellInsetX, cellInsetY;
		
		font = graphics.getFont();
		if (mFontName != null) {
			font = new Font(mFontName, mFontStyle, mFontSize);
			graphics.setFont(font);
		}
		metrics = graphics.getFontMetrics(font);
		
		// Reset on each call so the widths come from the current font rather than from an earlier
		// draw.
		mLargestLabelWidth = -1;
		mLargestValueWidth = -1;
		if ((mLargestLabelWidth == -1) || (mLargestValueWidth == -1)) {
			for (int index = 0; index < mRowCount; index++) {
				labelWidth = metrics.stringWidth(mLabels[index]);
				valueWidth = metrics.stringWidth(mValues[index]);
				if (labelWidth > mLargestLabelWidth) {
					mLargestLabelWidth = labelWidth;
					mLargestLabelIndex = index;
				}
				if (valueWidth > mLargestValueWidth) {
					mLargestValueWidth = valueWidth;
					mLargestValueIndex = index;
				}
			}
			mLargestLabelWidth += 2 * mCellInset.x;
			mLargestValueWidth += 2 * mCellInset.x;
		}
		if (sumHeight == -1) {
			// Natural height is one font height plus both vertical insets per row; with height 12
			// and inset 4, ten rows give 120 + 80 = 200.
			sumHeight = (metrics.getHeight() * mRowCount) + (mRowCount * (2 * mCellInset.y));
		}
		sumWidth = mLargestLabelWidth + mLargestValueWidth;
		widthScale = (float)mTableWidth / (float)sumWidth;
		heightScale = (float)mTableHeight / (float)sumHeight;
		// The smaller scale is taken so the table fits both ways: a 200x100 target against a
		// natural 250x200 gives widthScale 0.8 and heightScale 0.5, so scale is 0.5.
		scale = heightScale;
		if (widthScale < heightScale)
			scale = widthScale;
		
		// Compound assignment truncates back to int, so with scale 0.5 a 121-pixel column becomes
		// 60; the insets stay float, e.g. 3 becomes 1.5.
		mLargestLabelWidth *= scale;
		mLargestValueWidth *= scale;
		cellInsetX = mCellInset.x * scale;
		cellInsetY = mCellInset.y * scale;
		
		// Set up the text routine to use a font the size of our known columns.
		int size = (int)(font.getSize() * widthScale) + 1;
		// Starts from the font size times widthScale plus one (size 9 at 0.8 gives 8), then steps
		// down one point until the widest label and widest value both fit their scaled columns.
		boolean areGood = false;
		while (!areGood) {
			metrics = graphics.getFontMetrics(new Font(font.getName(), font.getStyle(), size));
			if ((metrics.stringWidth(mLabels[mLargestLabelIndex]) <= mLargestLabelWidth) && 
				(metrics.stringWidth(mValues[mLargestValueIndex]) <= mLargestValueWidth)) {
				areGood = true;
			} else {
				size--;
			}
		}
		graphics.setFont(new Font(font.getName(), font.getStyle(), size));
		metrics = graphics.getFontMetrics(new Font(font.getName(), font.getStyle(), size));
		
		x = location.x;
		// y starts one font height down; drawString takes a baseline, so the descent is subtracted
		// when the text is placed.
		y = location.y + metrics.getHeight();
		descent = metrics.getDescent();
		
		for (int index = 0; index < mRowCount; index++) {
			graphics.setColor(Color.black);
			graphics.drawString(mLabels[index], (int)(x + cellInsetX), (int)(y + cellInsetY - descent));
			graphics.drawString(mValues[index], (int)(x + cellInsetX) + mLargestLabelWidth, (int)(y + cellInsetY - descent));
			graphics.setColor(Color.gray);
			// Each separator sits twice the vertical inset below its row's y, and the next row's y
			// moves down by one font height plus that same amount.
			graphics.drawLine(x, (int)(y + 2 * cellInsetY), x + mTableWidth, (int)(y + 2 * cellInsetY));
			y += (float)metrics.getHeight() + (2 * cellInsetY);
		}
		graphics.setColor(Color.gray);
		// The outer border uses the requested size, and the column divider sits at the scaled
		// label width.
		graphics.drawRect(location.x, location.y, mTableWidth, mTableHeight);
		graphics.drawLine(location.x + mLargestLabelWidth, location.y, location.x + mLargestLabelWidth, location.y + mTableHeight);
	}
	
	private void drawUnscaled(Graphics graphics, Point location) {
		Font			font;
		FontMetrics		metrics;
		int				labelWidth;
		int				valueWidth;
		int				x, y;
		int				descent;
		
		font = graphics.getFont();
		
		if (mFontName != null) {
			font = new Font(mFontName, mFontStyle, mFontSize);
			graphics.setFont(font);
		}

		metrics = graphics.getFontMetrics(font);
		
		// Widths are compared with what the fields already hold, which is -1 on a first call; the
		// widest label and value plus insets then become mTableWidth.
		if (mTableWidth == -1) {
			for (int index = 0; index < mRowCount; index++) {
				labelWidth = metrics.stringWidth(mLabels[index]);
				valueWidth = metrics.stringWidth(mValues[index]);
				if (labelWidth > mLargestLabelWidth) {
					mLargestLabelWidth = labelWidth;
					mLargestLabelIndex = index;
				}
				if (valueWidth > mLargestValueWidth) {
					mLargestValueWidth = valueWidth;
					mLargestValueIndex = index;
				}
			}
			mLargestLabelWidth += 2 * mCellInset.x;
			mLargestValueWidth += 2 * mCellInset.x;
			mTableWidth = mLargestLabelWidth + mLargestValueWidth;
		}
		if (mTableHeight == -1) {
			mTableHeight = metrics.getHeight()* mRowCount;
			mTableHeight += mRowCount * (2 * mCellInset.y);
		}
		
		x = location.x;
		y = location.y + metrics.getHeight();
		descent = metrics.getDescent();
		
		for (int index = 0; index < mRowCount; index++) {
			graphics.setColor(Color.black);
			graphics.drawString(mLabels[index], x + mCellInset.x, y + mCellInset.y - descent);
			graphics.drawString(mValues[index], x + mCellInset.x + mLargestLabelWidth, y + mCellInset.y - descent);
			graphics.setColor(Color.gray);
			graphics.drawLine(x, y + 2 * mCellInset.y, x + mTableWidth, y + 2 * mCellInset.y);
			y += metrics.getHeight() + (2 * mCellInset.y);
		}
		graphics.setColor(Color.gray);
		graphics.drawRect(location.x, location.y, mTableWidth, mTableHeight);
		graphics.drawLine(location.x + mLargestLabelWidth, location.y, location.x + mLargestLabelWidth, location.y + mTableHeight);
	}
	
	/**
	 * Both return -1 until a size is passed in or the first unscaled draw works one out.
	 */
	public int getWidth() {
		return mTableWidth;
	}

	public int getHeight() {
		return mTableHeight;
	}
}
