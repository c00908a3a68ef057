/*
 * One row of a connection graph: its label, colors, direction code and bar value.
 */
package com.pribelor.analyzer.panels.graphs.connection;

import java.awt.Color;

public class Connection
{
    /**
     * Direction codes; the painter only tests for RIGHT, so every other value draws the arrow the
     * other way.
     */
    public static int RIGHT    = 1;
    public static int LEFT     = 2;

	public String mLabel	= "";

    public Color mArrowColor	= Color.black;
    public Color mBarColor	    = Color.gray;
    
    public int mDirection   = RIGHT;
    public double mValue    = 0;
    
	public Connection(String label, Color arrowColor, Color barColor, int direction, double value)
	{
		mLabel          = label;
		mArrowColor     = arrowColor;
		mBarColor       = barColor;
		mDirection      = direction;
		mValue          = value;
	}
}
