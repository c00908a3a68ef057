/*
 * Exception carrying a message, raised when 3D graphics cannot be set up.
 */
package com.jalririx.tc.ui.graph3d;

import com.jalririx.tc.core.TCException;

public class ThreeDException extends TCException
{
	public ThreeDException(String s)
	{
		super(s);
	}
}
