/*
 * Declares the naming and copying contract shared by the chart objects in this package.
 */
package com.pribelor.analyzer.panels.graphs;

public interface AbstractGraphObject
{
	public abstract String getName();
	public abstract String getCompleteName();
	public abstract String getDataGraphName();
	public AbstractGraphObject duplicate();
}
