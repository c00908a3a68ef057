/*
 * Builds one series as a row of closed boxes, one per sample, each made of six quads running from
 * the sample's value down to y = 0. Box i spans x from i * fSampleWidth to (i+1) * fSampleWidth
 * and z from the series' lower to upper edge; bCamAbove is not used.
 */
package com.jalririx.tc.ui.graph3d;

import org.jogamp.vecmath.Point3f;

class ChartShapeBar extends ChartShape {

	@Override
	protected void setupQuadsFromArray(int iSeriesNo, float[] values, boolean bCamAbove)
	{
		// Each sample owns 24 consecutive slots; an empty values array gives no quads.
		verts = new Point3f[values.length * 4 * 6];  // 4 pts, 6 faces per sample
		
		// For series 2 with fSeriesWidth 0.25, sample 3 with fSampleWidth 0.1 and value 0.6, the
		// box covers x 0.3 to 0.4, y 0 to 0.6 and z 0.5 to 0.75.
		for (int i = 0; i < values.length; i++)
		{
			// Restarting the offset at i * 24 keeps each box's increments inside its own block:
			// sample 3 fills slots 72 to 95.
			int iOffset = i * 4 * 6;
			
			// top
			
			setPointInArray(iOffset++, i * fSampleWidth, values[i], iSeriesNo * fSeriesWidth);
			setPointInArray(iOffset++, i * fSampleWidth, values[i], (iSeriesNo+1) * fSeriesWidth);
			setPointInArray(iOffset++, (i+1) * fSampleWidth, values[i], (iSeriesNo+1) * fSeriesWidth);
			setPointInArray(iOffset++, (i+1) * fSampleWidth, values[i], iSeriesNo * fSeriesWidth);
			
			// bottom
			
			setPointInArray(iOffset++, i * fSampleWidth, 0f, iSeriesNo * fSeriesWidth);
			// A negative value puts the top face below this bottom face, so the box hangs below y
			// = 0.
			setPointInArray(iOffset++, i * fSampleWidth, 0f, (iSeriesNo+1) * fSeriesWidth);
			setPointInArray(iOffset++, (i+1) * fSampleWidth, 0f, (iSeriesNo+1) * fSeriesWidth);
			setPointInArray(iOffset++, (i+1) * fSampleWidth, 0f, iSeriesNo * fSeriesWidth);
			
			// back
			
			setPointInArray(iOffset++, i * fSampleWidth, 0f, (iSeriesNo+1) * fSeriesWidth);
			setPointInArray(iOffset++, i * fSampleWidth, values[i], (iSeriesNo+1) * fSeriesWidth);
			setPointInArray(iOffset++, (i+1) * fSampleWidth, values[i], (iSeriesNo+1) * fSeriesWidth);
			setPointInArray(iOffset++, (i+1) * fSampleWidth, 0f, (iSeriesNo+1) * fSeriesWidth);
			
			// left side
			
			setPointInArray(iOffset++, i * fSampleWidth, 0f, iSeriesNo * fSeriesWidth);
			setPointInArray(iOffset++, i * fSampleWidth, values[i], iSeriesNo * fSeriesWidth);
			setPointInArray(iOffset++, i * fSampleWidth, values[i], (iSeriesNo+1) * fSeriesWidth);
			setPointInArray(iOffset++, i * fSampleWidth, 0f, (iSeriesNo+1) * fSeriesWidth);
			
			// right side
			
			setPointInArray(iOffset++, (i+1) * fSampleWidth, 0f, (iSeriesNo+1) * fSeriesWidth);
			setPointInArray(iOffset++, (i+1) * fSampleWidth, values[i], (iSeriesNo+1) * fSeriesWidth);
			setPointInArray(iOffset++, (i+1) * fSampleWidth, values[i], iSeriesNo * fSeriesWidth);
			setPointInArray(iOffset++, (i+1) * fSampleWidth, 0f, iSeriesNo * fSeriesWidth);
			
			// front
			
			setPointInArray(iOffset++, (i+1) * fSampleWidth, 0f, iSeriesNo * fSeriesWidth);
			setPointInArray(iOffset++, (i+1) * fSampleWidth, values[i], iSeriesNo * fSeriesWidth);
			setPointInArray(iOffset++, i * fSampleWidth, values[i], iSeriesNo * fSeriesWidth);
			setPointInArray(iOffset++, i * fSampleWidth, 0f, iSeriesNo * fSeriesWidth);
		}
	}
	
	public ChartShapeBar(int iSeriesNo, float[] values, boolean bCamAbove, boolean bSideMode, float fSeriesWidth, float fSampleWidth)
	{
		super(iSeriesNo, values, bCamAbove, bSideMode, fSeriesWidth, fSampleWidth);
	}
	

}
