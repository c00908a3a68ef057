/*
 * Shifts every id by a fixed offset; for example, 42 with an offset of 200000 becomes 200042. The
 * int sum wraps around past Integer.MAX_VALUE.
 */
package com.jalririx.tc.core.mining;

public class IncrementIdTransformer implements IdTransformer {
	private final transient int iIncrement;

	public IncrementIdTransformer( int iIncrement)
	{
		this.iIncrement = iIncrement;
	}
	
	public int transformId( int iId) {
		return iId + iIncrement;
	}

	@Override
	public String toString() 
	{
		return "IncrementIdTransformer adding " + iIncrement;
	}
}
