/*
 * Declares a single accessor that reports a graph's type as a string.
 */
package com.pribelor.analyzer.panels.graphs;

public interface GraphType
{

	public String getType();	

}
