package com.pribelor.analyzer.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.pribelor.analyzer.panels.graphs.BaseLineGraph;
import com.pribelor.analyzer.parser.ResultsParser;
import com.pribelor.analyzer.tree.DocumentList;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.File;

import org.junit.Test;

/**
 * A client run whose real-time table has no HTTP error columns and whose profile table has no
 * "Aborted Transactions": the Summary's graphs and sums read the missing columns as empty.
 */
public class MissingColumnsTest
{
	@Test
	public void missingColumnsReadAsZero() throws Exception
	{
		File dir = new File("src/test/resources/com/pribelor/analyzer/parser");
		DocumentList docs = new DocumentList();
		ResultDocument doc = ResultsParser.parseFile(new File(dir, "client.csv"), docs, null);
		ResultsParser.parseFile(new File(dir, "client-rt.csv"), docs, null);

		Object realTime = doc.getDataWithType("RealTimeData");
		BaseLineGraph errors = (BaseLineGraph) doc.getGraphObjectWithName(realTime, "Network Errors vs. Load");
		assertArrayEquals(new double[4], errors.getModel().getYSeries(1), 0.0);

		UserProfileData profile = (UserProfileData) doc.getContainer("userProfileContainer").getChildAt(0);
		assertEquals(0, profile.sumColumnForURLs("Aborted Transactions", null).intValue());
		assertEquals(0, profile.sumColumnForPages("Aborted Transactions", null).intValue());
	}
}
