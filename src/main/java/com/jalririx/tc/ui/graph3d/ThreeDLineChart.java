package com.jalririx.tc.ui.graph3d;

import java.util.List;

import org.jogamp.java3d.TransformGroup;

import org.jfree.data.category.CategoryDataset;

/**
 * Ribbon chart: each series is drawn as three ChartShapeLine shapes.
 */
public class ThreeDLineChart extends ThreeDChart
{
	public ThreeDLineChart (CategoryDataset chartData, String strXAxisTitle, String strYAxisTitle, String strTitle) throws ThreeDException
	{
		super (chartData, strXAxisTitle, strYAxisTitle, strTitle);
	}
	
	public ThreeDLineChart (List lSeriesOfValues, List lSeriesNames, List lXAxisLabels, List lYAxisLabels, 
		String strXAxisTitle, String strYAxisTitle, String strTitle) throws ThreeDException
	{
		// The superclass ignores lYAxisLabels and builds the y labels from the data.
		super (lSeriesOfValues, lSeriesNames, lXAxisLabels, lYAxisLabels, strXAxisTitle, strYAxisTitle, strTitle);
	}

	/** @return how many divisions of the x axis we should have.
	 * A line chart puts its first and last values on the walls, so
	 * n values need only n-1 divisions.
	 */
	@Override
	protected int getSampleDivisions()
	{
		// For example, 8 values give 7 divisions and a sample width of 1/7. A single value still
		// gets 1 division, so the width stays finite.
		return Math.max (1, super.ciValues-1); 
	}
	
	/** @return how much to nudge (in floating point "samples") the x axis
	 * labels.  When we're doing a line chart we need to nudge the labels
	 * over because the first value is aligned with the wall.
	 */
	 @Override
	 protected float getXLabelAdjustment() { return -0.1F; }

	 @Override
	 protected void addShapesForOneValue(TransformGroup tgChart, int iSeries, float[] afValue)
	{
		ChartShapeLine line;
		// Three shapes per series, each with different ChartShapeLine flags
		line = new ChartShapeLine (iSeries, afValue, false, false, fSeriesWidth, fSampleWidth);
		tgChart.addChild (line.getShape());
		line = new ChartShapeLine (iSeries, afValue, false, true, fSeriesWidth, fSampleWidth);
		tgChart.addChild (line.getShape());
		line = new ChartShapeLine (iSeries, afValue, true, true, fSeriesWidth, fSampleWidth);
		tgChart.addChild (line.getShape());
	}
}
