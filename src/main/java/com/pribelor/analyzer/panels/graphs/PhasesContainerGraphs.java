/*
 * Offers one phases profile graph for a container, adding it to the caller's list only when the
 * container exists and has a "phasesContainer" child.
 */
package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.tree.Container;

import java.util.ArrayList;

public class PhasesContainerGraphs implements Grapher
{

	Container mContainer = null;

	public PhasesContainerGraphs(Container container)
	{
		mContainer = container;
	}

	public void addGraphObjects(ArrayList list)
	{
		if ((mContainer != null) && (mContainer.getContainer("phasesContainer") != null))
		{
			list.add(new PhasesContainerProfile("Phases Profile", mContainer));
		}
	}
}
