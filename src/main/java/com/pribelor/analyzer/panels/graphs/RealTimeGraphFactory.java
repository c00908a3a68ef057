package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.RealTimeStatsInterface;
import com.pribelor.analyzer.tree.Container;

import java.util.ArrayList;

public class RealTimeGraphFactory implements GraphTypeFactory
{
	/**
	 * Only real-time statistics get a grapher; any other data leaves the list unchanged.
	 */
	public void addGraphers(DataType data, ArrayList container) 
	{
		// Add the real-time graphs.
        if(data instanceof RealTimeStatsInterface) 
        {
        	container.add(new RealTimeGraphs((RealTimeStatsInterface)data));
        }
	}
	
	/**
	 * Adds nothing for a container, so the list passed in is left as it was.
	 */
	public void addGraphers(Container ctr, ArrayList container)
	{
		// We do not need to add any graphers for this factory.
	}
}
