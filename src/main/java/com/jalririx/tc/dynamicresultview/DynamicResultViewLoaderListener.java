/*
 * Callback a loader uses to report its current status to listeners.
 */
package com.jalririx.tc.dynamicresultview;

public interface DynamicResultViewLoaderListener
{
	public void drvLoaderCompleted(DynamicResultViewLoader l);
}
