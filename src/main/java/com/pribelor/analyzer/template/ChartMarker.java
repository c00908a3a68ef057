package com.pribelor.analyzer.template;

import java.awt.Color;

/**
 * 
 * Provides a class that represents a marker being drawn into a chart. Markers
 * are domain or range...specified via type and include a color, title, and value.
 *
 */
public class ChartMarker
{
	/** black marker color */
	public static final Color MARKER_COLOR = Color.BLACK;
	
	/** type of a domain marker */
	public static final String DOMAIN_TYPE = "domain";
	
	/** type of a range marker */
	public static final String RANGE_TYPE = "range";
	
	/** type is either domain or range */
	protected transient String mType = DOMAIN_TYPE;
	
	/** this is the title of the marker */
	protected transient String mTitle = "";
	
	/** field used to specifiy a color for the marker */
	protected transient Color mColor = Color.red;
	
	/** the value of the marker */
	protected transient double mValue = 0;
	
	/**
	 * Creates a new instance of a marker object
	 */
	public ChartMarker(String type, String title, Color color, double value)
	{
		// Every field default, including the red color, is overwritten here. No argument is
		// checked, so a null type or color is kept as given.
		mType  = type;
		mTitle = title;
		mColor = color;
		mValue = value;
	}

	/**
	 * Indicates if this is a domain marker. If it's not a domain marker, it's a range marker.
	 * 
	 * @return true if this is a domain marker; otherwise, it is range marker
	 */
	public boolean isDomainMarker()
	{
		// Any type other than "domain", including null or a misspelling, is treated as a range
		// marker.
		return DOMAIN_TYPE.equals(mType);
	}
	
	/**
	 * Returns this marker's title
	 * 
	 * @return title of the marker
	 */
	public String getTitle()
	{
		return mTitle;
	}
	
	/**
	 * Returns this marker's color
	 * 
	 * @return the marker's color
	 */
	public Color getColor()
	{
		return mColor;
	}
	
	/**
	 * Returns the marker's value. If this is a domain marker, the value can be used 
	 * to indicate a point in time (or whatever the x-axis defines) at which to draw 
	 * the marker.
	 * 
	 * If this is a range marker, the value can be used to indicate a y-axis value at
	 * which to draw the marker. 
	 * 
	 * @return the value of the marker
	 */
	public double getValue()
	{
		return mValue;
	}
}
