/*
 * Base cell for RenderableTable layout, holding spans, font, href and a border flag. Width and
 * height are computed once through calculateWidth and calculateHeight, padded and cached until the
 * font changes. render draws only the border.
 */
package com.pribelor.analyzer.components.table;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;

public class TableCell
{
	protected static final int HORIZONTAL_INSET = 5;
	protected static final int VERTICAL_INSET = 2;
	
	protected transient boolean bShowBorder = true;	
	protected transient Font mFont = RenderableTable.mBaseFont;
	protected transient int mRowSpan = 1;
	protected transient int mColSpan = 1;
	protected transient int mMinWidth = 0;
	protected transient int mMinHeight = 0;
	/**
	 * -1 means no cached size; clearCachedData restores it so the next getWidth or getHeight
	 * recomputes.
	 */
	protected transient int mWidth = -1;
	protected transient int mHeight = -1;
	protected transient String mHref = "";

 	 public String getHref() {
	      return mHref;
	 }
 
	 public void setHref(String mHref) {
		  this.mHref = mHref;
	 }

	public TableCell()
	{
		super();
	}

	public TableCell(int _colSpan, int _rowSpan)
	{
		mColSpan = _colSpan;
		mRowSpan = _rowSpan;
	}

	/**
	 * Changing the font drops cached sizes so they are measured again.
	 */
	public void setFont(Font f)
	{
		mFont = f;

		clearCachedData();
	}

	public void clearCachedData()
	{
		mWidth = -1;
		mHeight = -1;
	}

	public int getRowSpan()
	{
		return mRowSpan;
	}

	public int getColSpan()
	{
		return mColSpan;
	}

	public boolean isSingleSpan()
	{
		return mRowSpan == 1 && mColSpan == 1;
	}

	/**
	 * Adds 10, twice HORIZONTAL_INSET, to the computed width; the base computation returns
	 * mMinWidth, so a plain cell is 10 wide.
	 */
	public int getWidth(Graphics2D g2)
	{
		if (mWidth == -1)
		{
			mWidth = calculateWidth(g2);

			mWidth += 10;
		}

		return mWidth;
	}

	protected int calculateWidth(Graphics2D g2)
	{
		return mMinWidth;
	}

	/**
	 * Adds 4, twice VERTICAL_INSET, so a plain cell's height is mMinHeight plus 4.
	 */
	public int getHeight(Graphics2D g2)
	{
		if (mHeight == -1)
		{
			mHeight = calculateHeight(g2);

			mHeight += 4;
		}

		return mHeight;
	}

	protected int calculateHeight(Graphics2D g2)
	{
		return mMinHeight;
	}

	/**
	 * The border uses the width and height passed in, not the cached sizes.
	 */
	public void render(Graphics2D g2, int x, int y, int width, int height)
	{
		if (bShowBorder)
		{
			g2.setColor(Color.black);
			g2.drawRect(x, y, width, height);
		}
	}
	 
	public String renderXML()
	{
		return "";
	}
}
