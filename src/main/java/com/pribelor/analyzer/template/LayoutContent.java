/*
 * Holds a named rectangle of a layout, made of a position, a size and a linked page name. The
 * canvas moves and resizes it through offset and scale, which add deltas to the fields in place.
 * getBounds builds a new Rectangle on each call, and toString returns the name, which the layout
 * tree shows as the node label.
 */
package com.pribelor.analyzer.template;

import java.awt.Rectangle;

public class LayoutContent
{
	public transient String mName = "";
	public transient int mX = 0;
	public transient int mY = 0;
	public transient int mWidth = 100;
	public transient int mHeight = 100;
	public boolean mResetOnNextDraw = false;
	public String mLinkedPage = "";
	
	public LayoutContent() { }

	public LayoutContent(String name)
	{
		mName = name;
	}

	public void setName(String name)
	{
		mName = name;
	}
	
	public Rectangle getBounds()
	{
		return new Rectangle(mX, mY, mWidth, mHeight);
	}
	
	public String getType()
	{
		return null;
	}

	public void setWidth(int w)
	{
		mWidth = w;
	}

	public int getWidth()
	{
		return mWidth;
	}
	
	public void setHeight(int h)
	{
		mHeight= h;
	}

	public int getHeight()
	{
		return mHeight;
	}
	
	public void setX(int x)
	{
		mX = x;
	}
	public int getX()
	{
		return mX;
	}
	
	public void setY(int y)
	{
		mY = y;
	}
	public int getY()
	{
		return mY;
	}
	
	public String getLinkedPage()
	{
		return mLinkedPage;
	}

	public void setLinkedPage(String linkedPage)
	{
		mLinkedPage = linkedPage;
	}

	public void offset(int deltaX, int deltaY)
	{
		mX += deltaX;
		mY += deltaY;
	}
	
	public void scale(int deltaWidth, int deltaHeight)
	{
		mWidth += deltaWidth;
		mHeight += deltaHeight;
	}

	public String toString()
	{
		return mName;
	}

}
