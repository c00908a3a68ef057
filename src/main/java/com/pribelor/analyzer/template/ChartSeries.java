package com.pribelor.analyzer.template;

/**
 * 
 * Provides a class that represents a series being charted. 
 *
 */
public class ChartSeries
{
	/** the name of this series -- you'll see this name in the chart's legend */
	protected String mName = "";
	
	/** the X values for the series */
	protected double[] mX = null;
	
	/** the Y values for the series */
	protected double[] mY = null;
	
	/**
	 * Creates an instance of a chart series
	 */
	public ChartSeries(String name, double[] xValues, double[] yValues)
	{
		mName = name;
		// The arrays are stored by reference and not checked. Later changes by the caller show in
		// the series, and x and y may differ in length or be null.
		mX = xValues;
		mY = yValues;
	}
	
	/**
	 * Returns the name of this chart series
	 * 
	 * @return a String containing the name of this chart series
	 */
	public String getName()
	{
		return mName;
	}
	
	/**
	 * Returns the x, or domain , values for this chart series
	 * 
	 * @return an array of x, or domain, values for this chart series
	 */
	public double[] getX()
	{
		return mX;
	}
	
	/**
	 * Returns the y (range) values for this chart series
	 * 
	 * @return an array of y values for this chart series
	 */
	public double[] getY()
	{
		return mY;
	}
}
