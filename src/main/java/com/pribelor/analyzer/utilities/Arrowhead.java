/*
 * Draws a line ending in a filled triangular arrowhead, either with explicit head sizes through
 * the static draw or with the instance defaults of width 6 and length 12.
 */
package com.pribelor.analyzer.utilities;

import java.awt.Graphics;
import java.awt.Graphics2D;

public class Arrowhead
{
	int mArrowHeadLength = 12;
	int mArrowHeadWidth = 6;
	
	public Arrowhead()
	{
	}
	
	public Arrowhead(int inWidth, int inLength)
	{
	}
	
	/**
	  * Draws a straight line with a filled arrowhead at its end point.
	  */
	public static void draw(
		Graphics inGraphics,
		int inStartX, 
		int inStartY, 
		int inEndX, 
		int inEndY,
		int inArrowHeadWidth,
		int inArrowHeadLength)
    {
        Graphics2D g2d = (Graphics2D) inGraphics;

        //Draw the line.
        g2d.drawLine(inStartX, inStartY, inEndX, inEndY);
        
        double slopeX = (double)inEndX - inStartX;
        double slopeY = (double)inEndY - inStartY;
        
        double distance = Math.sqrt(slopeX*slopeX + slopeY*slopeY);
        if (distance==0)
            distance++;

        // Unit vector along the line; for a zero-length line distance becomes 1, both parts are 0,
        // and the whole head collapses onto the end point.
        double heightX = slopeX/distance;
        double heightY = slopeY/distance;

        // Centre of the head's base, inArrowHeadLength back from the tip along the line.
        double headXStart = inEndX - inArrowHeadLength*heightX;
        double headYStart = inEndY - inArrowHeadLength*heightY;
                                    
        //************************************************
        //* Compute the corners of the base of the arrow *
        //************************************************
        
        int[] baseXArray = new int[3];
        int[] baseYArray = new int[3];
        
        baseXArray[0] = inEndX;
        baseYArray[0] = inEndY;    

        // Each corner sits inArrowHeadWidth off the base centre along the perpendicular, so the
        // base is twice that wide, and adding 0.5 before the cast rounds positive values. From
        // (0,0) to (10,0) with width 6 and length 12, the centre is (-2,0) and the corners are
        // (-2,6) and (-2,-6).
        baseXArray[1] = (int)( headXStart - inArrowHeadWidth*heightY+0.5);
        baseYArray[1] = (int)( headYStart + inArrowHeadWidth*heightX+0.5);
        
        baseXArray[2] = (int)( headXStart + inArrowHeadWidth*heightY+0.5);
        baseYArray[2] = (int)( headYStart - inArrowHeadWidth*heightX+0.5);
        
        g2d.fillPolygon(baseXArray, baseYArray, 3);
    }
    
	public void draw(
		Graphics inGraphics,
		int inStartX, 
		int inStartY, 
		int inEndX, 
		int inEndY)
	{
		draw(inGraphics, inStartX, inStartY, inEndX, inEndY, 
			mArrowHeadWidth, mArrowHeadLength);	
	}
}
