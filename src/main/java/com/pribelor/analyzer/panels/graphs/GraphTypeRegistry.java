/*
 * Keeps one lazily created registry that holds an ordered list of graph factories and asks each in
 * turn which graphs apply to a DataType or Container. Both queries pass one shared result list
 * through every factory, so each factory appends after those before it and the result follows
 * registration order. An empty result is turned into null, so callers must test for null rather
 * than emptiness.
 */
package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.panels.graphs.dns.DNSSummaryGraphFactory;
import com.pribelor.analyzer.panels.graphs.pop.POP3SummaryGraphFactory;
import com.pribelor.analyzer.panels.graphs.pva.PvaGraphFactory;
import com.pribelor.analyzer.panels.graphs.radius.RadiusGraphFactory;
import com.pribelor.analyzer.panels.graphs.raw.RawSummaryGraphFactory;
import com.pribelor.analyzer.panels.graphs.reflector.ReflectorGraphFactory;
import com.pribelor.analyzer.panels.graphs.slb.SLBBinGraphFactory;
import com.pribelor.analyzer.panels.graphs.smtp.SMTPSummaryGraphFactory;
import com.pribelor.analyzer.panels.graphs.telnet.TelnetSummaryGraphFactory;
import com.pribelor.analyzer.tree.Container;

import java.util.ArrayList;
import java.util.Iterator;

public class GraphTypeRegistry
{

	private static GraphTypeRegistry mRegistry = null;
	/**
	 * Static, so the list is filled at most once however many registry instances exist.
	 */
	private static ArrayList mGraphs = null;
	
	private GraphTypeRegistry()
	{
		registerAll();
	}

	public static GraphTypeRegistry getRegistry()
	{
		// Built on first call; later calls return the same instance.
		if ( mRegistry == null )
		{
			mRegistry = new GraphTypeRegistry();
		}
		return mRegistry;
	}

	private synchronized void registerAll()
	{
		// Early return keeps the factories from being registered twice.
		if ( mGraphs != null ) return;

		// Registration order below becomes the order of entries returned by getGraphTypes.
		mGraphs = new ArrayList();

		// Add any and all graphers here...
		mGraphs.add( new ResultsSummaryGraphFactory() );
		mGraphs.add( new UserProfileGraphFactory() );
		mGraphs.add( new RealTimeGraphFactory() );
		mGraphs.add( new UserProfileContainerGraphFactory() );
		mGraphs.add( new RTSPSummaryGraphFactory() );
		mGraphs.add( new FTPSummaryGraphFactory() );
		mGraphs.add( new POP3SummaryGraphFactory() );
		mGraphs.add( new SMTPSummaryGraphFactory() );
		mGraphs.add( new DNSSummaryGraphFactory() );
		mGraphs.add( new TelnetSummaryGraphFactory() );
		mGraphs.add( new RawSummaryGraphFactory() );
		mGraphs.add( new NetworkDriverGraphFactory() );
		mGraphs.add( new TCPStatsGraphFactory() );
		mGraphs.add( new PhasesContainerGraphFactory() );
    mGraphs.add( new ReflectorGraphFactory() );
    mGraphs.add( new SLBBinGraphFactory() );
    mGraphs.add( new RadiusGraphFactory() );
    mGraphs.add( new PvaGraphFactory() );
	}

	public ArrayList getGraphTypes( DataType data )
	{
		ArrayList result = new ArrayList();

		for ( Iterator i = mGraphs.iterator(); i.hasNext(); )
		{
			GraphTypeFactory factory = (GraphTypeFactory)i.next();
		
			factory.addGraphers( data, result );

		}

		// null, not an empty list, means no factory offered a graph.
		if ( result.size() == 0 ) result = null;

		return result;
		
	}

	/**
	 * Same as the DataType version but calls each factory's Container overload.
	 */
	public ArrayList getGraphTypes( Container container )
	{
		ArrayList result = new ArrayList();

		for ( Iterator i = mGraphs.iterator(); i.hasNext(); )
		{
			GraphTypeFactory factory = (GraphTypeFactory)i.next();
		
			factory.addGraphers( container, result );

		}

		if ( result.size() == 0 ) result = null;

		return result;
		
	}

}
