/*
 * Parses the HSC fixture file and checks the line graphs built for the document's first child.
 * Each URL gets its own graph: the point labels are the server columns, and the single Y series
 * holds that URL's count on each server.
 */
package com.pribelor.analyzer.panels.graphs.slb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.klg.jclass.chart.LabelledChartDataModel;
import com.pribelor.analyzer.panels.graphs.BaseLineGraph;
import com.pribelor.analyzer.parser.ResultsParser;
import com.pribelor.analyzer.tree.DocumentList;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;

/**
 * An HSC file (Url, Method, Status Code, Server 1..n) gets one graph per URL, plotting that URL's
 * count on each server.
 */
public class HSCBinGraphsTest
{
	@Test
	public void eachUrlPlotsItsServers() throws Exception
	{
		ResultDocument doc = ResultsParser.parseFile(
				new File("src/test/resources/com/pribelor/analyzer/parser/hsc.csv"), new DocumentList(), null);
		// getGraphObjects is given the first child of the parsed document, which holds the HSC
		// binning data, and returns one graph object per URL row.
		ArrayList graphs = doc.getGraphObjects(doc.getChildAt(0));

		// The fixture has two URL rows, so there are two graphs, in the same order as the rows.
		assertEquals(2, graphs.size());
		LabelledChartDataModel a = (LabelledChartDataModel) ((BaseLineGraph) graphs.get(0)).getModel();
		LabelledChartDataModel b = (LabelledChartDataModel) ((BaseLineGraph) graphs.get(1)).getModel();
		assertArrayEquals(new String[] { "Server 1", "Server 2" }, a.getPointLabels());
		// For the first URL, Server 1 counted 10 and Server 2 counted 12; the delta of 0.0 asks
		// for exact doubles.
		assertArrayEquals(new double[] { 10, 12 }, a.getYSeries(0), 0.0);
		// The series label is CHART_TITLE followed by the URL, so the second graph belongs to
		// "/b.html".
		assertEquals(HSCBinURLLineGraph.CHART_TITLE + "/b.html", b.getSeriesLabels()[0]);
		// A server column with 0 still becomes a point, so both graphs have the same two X
		// positions.
		assertArrayEquals(new double[] { 1, 0 }, b.getYSeries(0), 0.0);
	}
}
