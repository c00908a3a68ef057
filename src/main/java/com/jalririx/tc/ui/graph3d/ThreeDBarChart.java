/*
 * Bar-chart variant of ThreeDChart: it uses one sample division per value and draws each series
 * with ChartShapeBar boxes; the constructors only pass their data on.
 */
package com.jalririx.tc.ui.graph3d;

import java.util.List;

import org.jogamp.java3d.TransformGroup;

import org.jfree.data.category.CategoryDataset;

public class ThreeDBarChart extends ThreeDChart {

	@Override
	protected int getSampleDivisions()
	{
		return ciValues;
	}

	@Override
	protected float getXLabelAdjustment() {
		return 0.4f;
	}
	
	@Override
	protected void addShapesForOneValue(TransformGroup transform, int iSeriesNo,
			float[] values) {
		// Two boxes with identical geometry per series: the first is coloured by series index, the
		// second with the shared edge colour because its side-mode flag is set.
		transform.addChild(new ChartShapeBar(iSeriesNo, values, false, false, fSeriesWidth, fSampleWidth).getShape());  
		transform.addChild(new ChartShapeBar(iSeriesNo, values, false, true, fSeriesWidth, fSampleWidth).getShape());
	}

	public ThreeDBarChart(CategoryDataset cd, String strXTitle, String strYTitle, String strTitle) throws ThreeDException {
		super(cd, strXTitle, strYTitle, strTitle);
	}
	
	 public ThreeDBarChart(List lSeriesOfValues, List lSeriesNames, List lXAxisLabels, List lYAxisLabels, String strXAxisTitle, String strYAxisTitle, String strTitle) throws ThreeDException
    {
		super(lSeriesOfValues, lSeriesNames, lXAxisLabels, lYAxisLabels, strXAxisTitle, strYAxisTitle, strTitle);
    }

}
