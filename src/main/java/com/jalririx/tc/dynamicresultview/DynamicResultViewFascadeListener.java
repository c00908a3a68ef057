/*
 * Callback that tells listeners a facade's tree model or status has changed.
 */
package com.jalririx.tc.dynamicresultview;

public interface DynamicResultViewFascadeListener
{
	public void drvFascadeUpdated(DynamicResultViewFascade drvfd);
}
