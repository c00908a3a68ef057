/*
 * Builds one series as a ribbon of quads, each joining two neighbouring samples across the series'
 * z band.
 */
package com.jalririx.tc.ui.graph3d;

import org.jogamp.vecmath.Point3f;

class ChartShapeLine extends ChartShape {

	@Override
	protected void setupQuadsFromArray(int iSeriesNo, float[] values, boolean bCamAbove)
	{
		// An empty values array makes this size -4 and throws NegativeArraySizeException; a single
		// value gives no quads.
		verts = new Point3f[(values.length - 1) * 4];
		
		// One quad per segment between neighbouring samples; winding is reversed when the camera is above
		
		for (int i = 0; i < (values.length - 1); i++)
		{
			int iOffset = i * 4;
			int iDeltaOffset = 1;
			if (bCamAbove)
			{
				// With the camera above, the points fill slots 4i+3 down to 4i, reversing the
				// winding so a flat segment's normal turns from (0, -1, 0) to (0, 1, 0).
				iOffset = ((i + 1) * 4) - 1;
				iDeltaOffset = -1;
			}
			setPointInArray(iOffset, i * fSampleWidth, values[i], iSeriesNo * fSeriesWidth);
			iOffset += iDeltaOffset;
			setPointInArray(iOffset, i * fSampleWidth, values[i], (iSeriesNo+1) * fSeriesWidth);
			iOffset += iDeltaOffset;
			setPointInArray(iOffset, (i+1) * fSampleWidth, values[i+1], (iSeriesNo+1) * fSeriesWidth);
			iOffset += iDeltaOffset;
			setPointInArray(iOffset, (i+1) * fSampleWidth, values[i+1], iSeriesNo * fSeriesWidth);
		}
	}
	
	public ChartShapeLine(int iSeriesNo, float[] values, boolean bCamAbove, boolean bSideMode, float fSeriesWidth, float fSampleWidth)
	{
		super(iSeriesNo, values, bCamAbove, bSideMode, fSeriesWidth, fSampleWidth);
	}


}
