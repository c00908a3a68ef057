package com.pribelor.analyzer.utilities;

import java.awt.Color;

public class ColorDistribution
{
    public static Color[] create(int inCount)
    {
    	return create(inCount, 0.8f, 0.85f);
    }
    
	public static Color[] create(int inCount, float inSat, float inRange)
    {
        Color[] array = new Color[inCount];
        
        // Basically, vary hue from 0 to inRange in the
        // appropriate step size, in order to match
        // the number of values.  Alternate between brighter
        // and darker colors to ensure that they are
        // more distinct.

		// Special case
		if (inCount==1)
		{
			// A single colour is handled on its own because the hue formula divides by inCount -
			// 1.
			array[0] = Color.blue;
		}
		else
		{
	        for (int i=0; i<inCount; i++)
	        {
	            // Hue runs from 0 to inRange inclusive. For 3 colours and a range of 0.85, the
	            // hues are 0, 0.425 and 0.85. A count of 0 gives an empty array.
	            float hue = (inRange*(float)i)/(float)(inCount-1);
	            // Brightness alternates between 0.9 for even indexes and 0.7 for odd ones.
	            if (i%2==0)
	                array[i] = Color.getHSBColor(hue, inSat, 0.9f);
	            else
	                array[i] = Color.getHSBColor(hue, inSat, 0.7f);
	        }
	    }
        
        return array;
    }
}
