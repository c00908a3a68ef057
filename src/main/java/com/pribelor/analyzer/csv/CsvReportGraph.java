package com.pribelor.analyzer.csv;

import com.pribelor.analyzer.sqlite.TemplateGraphTreeNode;
import com.pribelor.analyzer.sqlite.UserGraph;
import com.pribelor.analyzer.sqlite.ViewChartPanel;
import com.pribelor.analyzer.template.GraphData;
import com.pribelor.analyzer.template.TemplateData;
import com.jalririx.tc.core.log.Log;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.Dataset;
import org.jfree.data.xy.XYDataset;

/**
 * Writes the datasets of a single graph as CSV text
 */
public class CsvReportGraph {

	/**
	 * The template is updated through the node's SQL reader before its graph data is read.
	 */
	public static String transform(FileWriter writer, TemplateGraphTreeNode gRead) {

		gRead.getTemplate().updateFromDB(gRead.getSqlReader(), false, null);
		// now we scan the template
		return transform(writer, gRead.getTemplate().getTemplateData(), gRead.getGraphName());
	}

	/**
	 * Writes the datasets of the named graph of the template data.
	 *
	 * If no writer is given, the text is returned instead.
	 *
	 * @param writer			The target writer, or null to return the text
	 * @param td				The template data holding the graph
	 * @param graphName			The name of the graph to export
	 * @return the CSV text if writer is null, else an empty string
	 */
	public static String transform(FileWriter writer, TemplateData td, String graphName) {

		// If gp is null, the NullPointerException is logged and the export goes on with an empty
		// map, which writes no datasets. A graph with no map (a pie) keeps the empty map too.
		GraphData gp = td.getGraphWithName(graphName);
		Map<Dataset,String> dsmap = new HashMap<Dataset, String>();
		try
		{
			if (gp.getMapDataset() != null) dsmap = gp.getMapDataset();
		}
		catch (NullPointerException ne)
		{
			Log.write(ne);
		}
		return createBufferFromDatasetMap(writer, dsmap, graphName);
	}

	/**
	 * The graph name in the output is the UserGraph's toString value.
	 */
	public static String transform(FileWriter writer, UserGraph ugr) {
		Map<Dataset,String> dsmap = new HashMap<Dataset, String>();
		String graphName = ugr.toString();
		try
		{
			dsmap = ugr.getDatasetMap();
		}
		catch (NullPointerException ne)
		{
			Log.write(ne);
		}
		return createBufferFromDatasetMap(writer, dsmap, graphName);
	}

	// Tree Chart Export

	/**
	 * Writes the XY datasets of the chart panel as time series.
	 *
	 * If no writer is given, the text is returned instead.
	 *
	 * @param writer			The target writer, or null to return the text
	 * @param vcp				The chart panel holding the datasets
	 * @return the CSV text if writer is null, else an empty string
	 */
	public static String transform(FileWriter writer, ViewChartPanel vcp) {

		Map<Dataset,String> dsmap = new HashMap<Dataset, String>();
		String chartName = vcp.getChartName();
		try
		{
			dsmap = vcp.getDatasetMap();
		}
		catch (NullPointerException ne)
		{
			Log.write(ne);
		}

		// (possibly) open the writer, else create a string buffer and return the text

		StringWriter sptr = null;
		PrintWriter opw = null;

		// With no writer, output goes to an in-memory buffer and is returned as text.
		if ( null == writer ) {
			sptr = new StringWriter(); // a string buffer
			opw = new PrintWriter( sptr );
		} else {
			opw = new PrintWriter( writer );
		}

		// Get all of the Datasets from the map
		List<Dataset> dsList = getDatasetListFromMap(dsmap);

		// Do this loop only for Datasets containing data
		opw.println("");
		opw.println("Tree Chart: " + chartName);

		for(int i = 0; i < dsList.size(); i++)
		{
			// we have a dataset and get information about the counters
			// Keys for counter origins for JFreeChart
			XYDataset xyds = (XYDataset) dsList.get(i);
			// number of different counters in this dataset
			int numCounters = xyds.getSeriesCount();
			// loop over all counters
			for (int k = 0; k < numCounters; k++)
			{
				opw.println("Time, Raw Time, " + (String) xyds.getSeriesKey(k));
				// get the number of values in the series
				int nbValues = xyds.getItemCount(k);
				double[] times = new double[nbValues];
				double[] values = new double[nbValues];

				// loop over all values
				for (int j = 0; j < nbValues; j++)
				{
					// the x value consists of the time in milliseconds
					times[j] = xyds.getXValue(k, j);
					// there is only one y value
					values[j] = xyds.getYValue(k, j);

					// The x value is read as epoch milliseconds. The first column is the Date text
					// in the default time zone; the second is seconds, e.g. 1500 ms gives 1.5.
					Date dt = new Date((long)times[j]);
					GregorianCalendar gcal = new GregorianCalendar();
					gcal.setTime(dt);
					opw.println(gcal.getTime() + ", " + (times[j]/1000) + ", " + values[j]);
				}
				// array complete
				opw.println("");
				// Flushed after each series so a file target receives the data block by block.
				opw.flush();
			}
		}
		// flush all before they are written to the file
		opw.flush();

		// (possibly) get the buffer
		String result = "";
		if ( null == writer ) {
			result = sptr.getBuffer().toString();
		}
		return result;
	}

	/**
	 * Creates a buffer from the Datasets in the provided map. Returns a buffer containing
	 * all of the DefaultCategoryDatasets
	 *
	 * @param dsmap a Map of <Dataset,String> where the Dataset has the data and the String is the Ylabel
	 * @return the CSV text if writer is null, else an empty string
	 *
	 */
	private static String createBufferFromDatasetMap(FileWriter writer, Map<Dataset, String> dsmap, String graphName)
	{
		// (possibly) open the writer, else create a string buffer and return the text
		StringWriter sptr = null;
		PrintWriter opw = null;

		if ( null == writer ) {
			sptr = new StringWriter(); // a string buffer
			opw = new PrintWriter( sptr );
		} else {
			opw = new PrintWriter( writer );
		}

		// Get all of the Datasets from the map
		List<Dataset> dsList = getDatasetListFromMap(dsmap);

		// Do this loop only for Datasets containing data
		for(int i = 0; i < dsList.size(); i++)
		{
			// Every dataset must be a DefaultCategoryDataset; the map value is printed as the Y
			// axis label.
			DefaultCategoryDataset dcs = (DefaultCategoryDataset)dsList.get(i);
			opw.println("Graph: " + graphName + ", For Y Axis : " + dsmap.get(dcs));

			List rowKeys = dcs.getRowKeys();
			List colKeys = dcs.getColumnKeys();
			opw.print("X-Axis Category");

			for (int j = 0; j < rowKeys.size(); j++)
			{
				// left Out dummy rows from Report !!
				String rowsKey = (String) dcs.getRowKey(j);
				// Row keys must be Strings. Rows whose key contains "dummy" are left out here and
				// in the value loop below; both loops must use the same test, or values and
				// headers no longer line up.
				if ( rowsKey.indexOf("dummy") == -1 ) {
					// Quoted, so a label holding a comma ("1,000") stays one cell.
					opw.print(",\"" + rowsKey.replace("\"", "\"\"") + "\"");
				}
			}
			opw.println("");

			for (int k = 0; k < colKeys.size(); k++)
			{
				opw.print(dcs.getColumnKey(k));
				for (int l = 0; l < rowKeys.size(); l++)
				{
					// left Out dummy rows from Report !!
					String rowsKey = (String) dcs.getRowKey(l);
					if ( rowsKey.indexOf("dummy") == -1 )
					{
						// A null or empty value is written as "-".
						if (null == dcs.getValue(l, k) || "".equals(dcs.getValue(l, k).toString()))
						{
							opw.print(", -");
						}
						else
						{
							opw.print(", ");
							opw.print(dcs.getValue(l, k));
						}
					}
				}
				opw.println("");
			}
			opw.println("");
		}

		// flush all before they are written to the file
		opw.flush();

		// (possibly) get the buffer
		String result = "";
		if ( null == writer ) {
			result = sptr.getBuffer().toString();
		}
		return result;
	}

	/**
	 * Gets a List of Datasets from a Map of <Dataset,String>
	 *
	 * @param dsmap a Map of <Dataset,String> where the Dataset has the data and the String is the Ylabel
	 * @return List of Datasets (<? extends Dataset>)
	 *
	 */
	private static List<Dataset> getDatasetListFromMap(Map<Dataset, String> dsmap)
	{
		// Copy Set of entries into the list
		Set<Dataset> set = dsmap.keySet();
		// The list follows the map's key iteration order, so for a HashMap the dataset order in
		// the output is unspecified.
		List<Dataset> dsList = new ArrayList<Dataset>();

		for (Iterator<Dataset> it = set.iterator(); it.hasNext();)
		{
			dsList.add(it.next());
		}
		return dsList;
	}
}
