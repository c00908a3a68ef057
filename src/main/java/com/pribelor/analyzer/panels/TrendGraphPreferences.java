package com.pribelor.analyzer.panels;

import com.pribelor.analyzer.PreferenceKeys;
import com.pribelor.analyzer.data.RealTimeData;
import com.pribelor.analyzer.data.TestProtocol;
import com.pribelor.analyzer.data.TestProtocolRegistry;
import com.pribelor.analyzer.panels.graphs.AbstractGraphObject;
import com.pribelor.analyzer.panels.graphs.GraphObject;
import com.pribelor.analyzer.panels.graphs.MultiDocumentMultiColumnLineGraph;
import com.pribelor.analyzer.panels.graphs.MultiDocumentMultiSummaryBarGraph;
import com.pribelor.analyzer.panels.graphs.MultiDocumentMultiSummaryLineGraph;
import com.pribelor.analyzer.panels.graphs.trending.RealtimeColumnDescriptor;
import com.pribelor.analyzer.tree.ResultDocument;
import com.pribelor.analyzer.tree.Trendable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Saves and restores trend graphs under the user preference node "trending". Each graph is a child
 * node named by its save time in milliseconds, holding a "type" and a "name".
 */
public class TrendGraphPreferences
{
	/**
	 * Populates the trendable with graphs from the preferences
	 * @return the number of graphs found
	 */
	public static int populateFromPreferences(Trendable trendable)
	{
		// Returns 0 without reading when preferences are disabled. Graphs that come back null are
		// skipped and not counted. A BackingStoreException stops the scan, but graphs already
		// added stay on the trendable.
		int ret = 0;

		if (!PreferenceKeys.shouldUsePreferences())
			return ret;

		try
		{
			Preferences trendRootNode = Preferences.userNodeForPackage(PreferenceKeys.class).node("trending");
			String[] kids = trendRootNode.childrenNames();

			for (int i = 0; i < kids.length; ++i)
			{
				Preferences trendGraphNode = trendRootNode.node(kids[i]);

				// A node without "type" reads as "other" and, like any unknown type, is skipped.
				String graphType = trendGraphNode.get("type", "other");
				AbstractGraphObject newG = null;
				if (graphType.equals("realtime"))
				{
					newG = resurrectRealTimeGraphFromPreferences(trendable, trendGraphNode);
				}
				else if (graphType.equals("summary"))
				{
					newG = resurrectSummaryGraphFromPreferences(trendable, trendGraphNode);
				}

				if (newG != null)
				{
					++ret;

					trendable.addTrendGraphObject(newG);
				}
			}
		}
		catch (BackingStoreException bse)
		{
			bse.printStackTrace();
		}

		return ret;
	}

	/**
	 * Resurect the indicated realtime graph from the preferences
	 */
	public static AbstractGraphObject resurrectRealTimeGraphFromPreferences(Trendable trendable, Preferences node) throws BackingStoreException
	{
		// Expects one child per file type name, each with one child per protocol name, whose keys
		// are column descriptions mapped to column indexes. Values that are missing or not an int
		// read as -1 and are dropped. Returns null when no column is found or no series results.
		MultiDocumentMultiColumnLineGraph ret = null;
		String graphName = node.get("name", "Unknown");
		String[] fileTypeNames = node.childrenNames();

		ArrayList descriptors = new ArrayList();
		for (int i = 0; i < fileTypeNames.length; ++i)
		{
			String fileTypeName = fileTypeNames[i];
			int fileType = ResultDocument.mapFileTypeNameToFileType(fileTypeName);

			Preferences fileTypeNode = node.node(fileTypeName);
			String[] protocols = fileTypeNode.childrenNames();
			for (int j = 0; j < protocols.length; ++j)
			{
				String protocolName = protocols[j];
				Preferences protocolNode = fileTypeNode.node(protocols[j]);

				String[] columns = protocolNode.keys();
				for (int k = 0; k < columns.length; ++k)
				{
					String columnDescription = columns[k];
					int col = protocolNode.getInt(columnDescription, -1);
					if (col != -1)
					{
						RealtimeColumnDescriptor rtcd = new RealtimeColumnDescriptor(columnDescription, col, fileType, TestProtocolRegistry.getProtocolWithName(protocolName));
						descriptors.add(rtcd);
					}
				}
			}
		}

		//	Only create graph if we actually found columns
		if (descriptors.size() > 0)
		{
			Vector realtimeBackingDatas = new Vector();

			ArrayList trendableDocuments = trendable.getTrendableDocuments(-1);
			Iterator it = trendableDocuments.iterator();
			while (it.hasNext())
			{
				ResultDocument rd = (ResultDocument) it.next();

				//	Get the realtime data objects for this document
				List l = rd.getAllDataWithType("RealTimeData");
				if ((l != null) && (l.size() > 0))
				{
					Iterator i = l.iterator();
					while (i.hasNext())
					{
						RealTimeData rtd = (RealTimeData) i.next();

						//	only add those with data
						boolean hasData = true;
						// Realtime data with no rows is left out of the graph's backing data.
						if (rtd.getRowCount() == 0)
							hasData = false;

						if (hasData)
							realtimeBackingDatas.add(rtd);
					}
				}
			}

			MultiDocumentMultiColumnLineGraph newMDMCL = new MultiDocumentMultiColumnLineGraph(graphName, trendable, descriptors, realtimeBackingDatas, false);

			//	Skip graphs that ended up with no series
			if (newMDMCL.getSeriesCount() > 0)
			{
				ret = newMDMCL;
			}
		}

		return ret;
	}

	/**
	 * Resurect the indicated summary graph from the preferences
	 */
	public static AbstractGraphObject resurrectSummaryGraphFromPreferences(Trendable trendable, Preferences node) throws BackingStoreException
	{
		// Item names are the keys of the "items" child. Returns null when there are no items or no
		// documents. LINE_GRAPH gives a line graph and any other value a bar graph, whose last
		// argument (horizontal) is true only for HORIZONTAL_BAR_GRAPH.
		GraphObject ret = null;
		String graphName = node.get("name", "Unknown");
		int layout = node.getInt("layout", ChooseSummaryTrendSettings.LINE_GRAPH);

		Preferences itemsNode = node.node("items");
		String[] keys = itemsNode.keys();
		if (keys.length > 0)
		{
			Vector newDocs = new Vector();

			ArrayList trendableDocuments = trendable.getTrendableDocuments(ResultDocument.AVALANCHE_FILE);
			Iterator it = trendableDocuments.iterator();
			while (it.hasNext())
			{
				ResultDocument rd = (ResultDocument) it.next();
				newDocs.add(rd);
			}

			//	Only create graph if there are documents
			if (newDocs.size() > 0)
			{
				//	LINE_GRAPH is a line graph, otherwise a bar graph
				if (layout == ChooseSummaryTrendSettings.LINE_GRAPH)
				{
					ret = new MultiDocumentMultiSummaryLineGraph(graphName, trendable, keys, newDocs);
				}
				else
				{
					MultiDocumentMultiSummaryBarGraph bg = new MultiDocumentMultiSummaryBarGraph(graphName, trendable, keys, newDocs, (layout == ChooseSummaryTrendSettings.HORIZONTAL_BAR_GRAPH));
					ret = bg;
				}
			}
		}

		return ret;
	}

	/**
	 * Store a given realtime graph in the preferences
	 */
	public static void populateRealtimeGraphPreferences(String name, List descs)
	{
		// Each call writes a new graph node; an older graph with the same name is kept.
		if (!PreferenceKeys.shouldUsePreferences())
			return;

		Preferences rootNode = Preferences.userNodeForPackage(PreferenceKeys.class).node("trending");
		Preferences trendGraphNode = rootNode.node(Long.toString(System.currentTimeMillis()));
		trendGraphNode.put("type", "realtime");
		trendGraphNode.put("name", name);

		Iterator di = descs.iterator();
		while (di.hasNext())
		{
			RealtimeColumnDescriptor rcd = (RealtimeColumnDescriptor) di.next();

			//	puts the file type in it's own node
			Preferences fileTypeNode = trendGraphNode.node(rcd.getFileTypeName());

			TestProtocol protocol = rcd.getProtocol();

			Preferences protocolNode = null;
			//	Columns without a protocol go under a fixed node
			if (protocol != null)
				protocolNode = fileTypeNode.node(protocol.getProtocolName());
			else
				protocolNode = fileTypeNode.node("no protocol");

			// A second column with the same name under the same file type and protocol overwrites
			// the earlier index.
			protocolNode.putInt(rcd.getName(), rcd.getIndex());
		}
	}

	/**
	 * Store a given summary graph in the preferences
	 */
	public static void populateSummaryGraphPreferences(String name, String[] lines, int layout)
	{
		if (!PreferenceKeys.shouldUsePreferences())
			return;

		Preferences rootNode = Preferences.userNodeForPackage(PreferenceKeys.class).node("trending");
		Preferences trendGraphNode = rootNode.node(Long.toString(System.currentTimeMillis()));
		trendGraphNode.put("type", "summary");
		trendGraphNode.put("name", name);
		trendGraphNode.putInt("layout", layout);

		Preferences itemsNode = trendGraphNode.node("items");

		for (int i = 0; i < lines.length; ++i)
		{
			String l = lines[i];
			// Each line is both key and value, so duplicate lines collapse into one item. Only the
			// keys are read back.
			itemsNode.put(l, l);
		}
	}

	/**
	 * Remove the indicated graph (by name) from the preferences
	 */
	public static void removeTrendGraphFromPreferences(String name)
	{
		// Only the first graph whose name matches is removed; any later graph with the same name
		// remains.
		if (!PreferenceKeys.shouldUsePreferences())
			return;

		try
		{
			Preferences rootNode = Preferences.userNodeForPackage(PreferenceKeys.class).node("trending");

			String[] childNames = rootNode.childrenNames();
			for (int i = 0; i < childNames.length; ++i)
			{
				Preferences node = rootNode.node(childNames[i]);
				if (node.get("name", "").equals(name))
				{
					node.removeNode();
					break;
				}
			}
		}
		catch (BackingStoreException bse)
		{
			bse.printStackTrace();
		}
	}
}
