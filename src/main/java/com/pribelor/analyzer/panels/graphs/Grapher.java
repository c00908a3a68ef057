/*
 * Declares one callback for appending graph objects to a caller-supplied list.
 */
package com.pribelor.analyzer.panels.graphs;

import java.util.ArrayList;

public interface Grapher
{

	public void addGraphObjects( ArrayList graphs );
	
}
