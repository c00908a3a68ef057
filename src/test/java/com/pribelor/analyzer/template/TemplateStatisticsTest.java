/*
 * Fills templates from two kinds of source and checks their values and the error page. fillSample
 * builds the sample database in a temporary folder, reads a template against its reader and
 * updates it from that reader. fillLegacy parses two result CSVs into one DocumentList, reads
 * legacy.rtp with no reader and updates it from the documents. The two error tests write a copy of
 * templates/Sample.rtp whose RxFrames query names RxEotStreamResults, a table the sample database
 * lacks, and build a DynamicTemplate on that copy.
 */
package com.pribelor.analyzer.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pribelor.analyzer.parser.ResultsParser;
import com.pribelor.analyzer.tree.DocumentList;
import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.core.db.SqlReaderFactory;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import tcl.lang.TclException;

/**
 * Each kind of statistic a template holds: SQL on a result database, XPath and the SQL-like
 * query on opened result files, and Tcl computed from the others; and a failing query on the
 * error page.
 */
public class TemplateStatisticsTest {

	private static TemplateData fillSample(File dir, String template) throws Exception {
		SqlReader reader = SqlReaderFactory.create(SampleDb.create(dir).getAbsolutePath());
		TemplateData data = new TemplateXml().fromFile(new File(template), reader);
		data.update(reader, null);
		return data;
	}

	/**
	 * A name with no leading slash, such as legacy.rtp, is looked up in this class's package
	 * folder on the classpath; a missing resource gives null from getResource and so a
	 * NullPointerException here.
	 */
	private static File resource(String name) throws Exception {
		return new File(TemplateStatisticsTest.class.getResource(name).toURI());
	}

	private static TemplateData fillLegacy() throws Exception {
		DocumentList documents = new DocumentList();
		ResultsParser.parseFile(resource("/com/pribelor/analyzer/parser/client.csv"), documents, null);
		ResultsParser.parseFile(resource("/com/pribelor/analyzer/parser/client-rt.csv"), documents, null);
		TemplateData data = new TemplateXml().fromFile(resource("legacy.rtp"), null);
		data.update(documents, false, null);
		return data;
	}

	@Test
	public void sqlAndTclStatisticsOnAResultDatabase() throws Exception {
		TemplateData data = fillSample(Files.createTempDirectory("templates-sql").toFile(), "templates/Sample.rtp");
		assertEquals(Arrays.asList("Port 1", "Port 2", "Port 3"),
				Arrays.asList(((String[]) data.getStatWithName("PortNames").mValue)));
		// Index 1 is the second port, Port 2; with its 1985 inside the total of 4475, the other
		// two ports account for 2490.
		assertEquals("1985", data.getStatWithName("RxFrames").getValueAt(1).toString());
		// the Tcl script sums the reported RxFrames list
		assertEquals("4475", data.getStatWithName("TotalRx").mValue);
	}

	@Test
	public void xpathSqlLikeAndTclStatisticsOnResultFiles() throws Exception {
		TemplateData data = fillLegacy();
		assertEquals("100", data.getStatWithName("Attempted").mValue.toString());
		// MAX over the real-time column, without a WHERE
		assertEquals("22", data.getStatWithName("PeakTransactions").mValue.toString());
		// the nested select gives id 1 (the row before the first one reaching 20)
		assertEquals("4", data.getStatWithName("LoadBeforeThreshold").mValue.toString());
		assertEquals("2", data.getStatWithName("Failed").mValue.toString());
	}

	@Test
	public void onlySelectStatementsAreQueries() throws Exception {
		// The list is empty, so these answers rest on the query text alone.
		DocumentListQuery query = new DocumentListQuery(new DocumentList());
		assertFalse(query.isValidQuery("*/avalanche/Results Summary/Total Attempted Transactions"));
		// SELECT with no column and no table is rejected, while the next query passes with a
		// quoted column name holding a space, BETWEEN and a trailing semicolon.
		assertFalse(query.isValidQuery("SELECT FROM WHERE"));
		assertTrue(query.isValidQuery("SELECT \"A b\" FROM avalancheRealtime WHERE id BETWEEN 1 AND 3;"));
	}

	@Test
	public void failedStreamQueryShowsOnTheErrorPage() throws Exception {
		File dir = Files.createTempDirectory("templates-bad").toFile();
		String sample = new String(Files.readAllBytes(new File("templates/Sample.rtp").toPath()), "UTF-8");
		File bad = new File(dir, "Bad.rtp");
		// The searched text must match Sample.rtp exactly; if it changes there, the copy keeps the
		// working query and the assertions below fail.
		Files.write(bad.toPath(), sample.replace("SELECT RxFrames FROM Port ORDER BY Id",
				"SELECT RxFrames FROM RxEotStreamResults WHERE StreamId = 1").getBytes("UTF-8"));
		SqlReader reader = SqlReaderFactory.create(SampleDb.create(dir).getAbsolutePath());

		DynamicTemplate template = new DynamicTemplate(bad, reader);
		template.updateFromDB(reader, false, null);

		// Only the altered RxFrames statistic is in error; PortNames keeps its query and so stays
		// off the error page, as the last assertion checks.
		assertTrue(template.getTemplateData().getStatWithName("RxFrames").getIsError());
		// The Ports page, which shows RxFrames, links to the error page by a relative href.
		assertTrue(template.getXMLForPage("Ports").contains("<a href=\"../__ErrorDetails__/\">"));
		String errors = template.getXMLForPage(DynamicTemplate.ERROR_DETAILS_PAGE);
		assertTrue(errors, errors.contains("<td>RxFrames</td>"));
		assertTrue(errors, errors.contains("no such table: RxEotStreamResults"));
		assertFalse(errors, errors.contains("<td>PortNames</td>"));
	}

	/** A script that sets no "result" fails instead of taking the previous script's. */
	@Test(expected = TclException.class)
	public void tclStatisticMustSetItsOwnResult() throws Exception {
		// The shared instance is the point: the first script sets result to 5, and the second,
		// setting only x, must fail rather than report that 5.
		ComputeStats stats = new ComputeStats();
		ComputedData first = new ComputedData();
		first.setScript("set result 5");
		stats.evaluateScript(first);
		ComputedData second = new ComputedData();
		second.setScript("set x 1");
		stats.evaluateScript(second);
	}

	@Test
	public void errorPageFollowsTheReloadedTemplate() throws Exception {
		File dir = Files.createTempDirectory("templates-reload").toFile();
		// The unaltered bytes are kept to write back later.
		byte[] sample = Files.readAllBytes(new File("templates/Sample.rtp").toPath());
		File bad = new File(dir, "Bad.rtp");
		Files.write(bad.toPath(), new String(sample, "UTF-8").replace("SELECT RxFrames FROM Port ORDER BY Id",
				"SELECT RxFrames FROM RxEotStreamResults WHERE StreamId = 1").getBytes("UTF-8"));
		SqlReader reader = SqlReaderFactory.create(SampleDb.create(dir).getAbsolutePath());
		DynamicTemplate template = new DynamicTemplate(bad, reader);
		template.updateFromDB(reader, false, null);
		assertTrue(template.getXMLForPage(DynamicTemplate.ERROR_DETAILS_PAGE).contains("<td>RxFrames</td>"));

		// the template file is mended and read again, as a revert in the viewer does
		Files.write(bad.toPath(), sample);
		// The file must be rewritten before reloadFromTemplateFile, and the values filled again by
		// updateFromDB before the error page is read.
		template.reloadFromTemplateFile();
		template.updateFromDB(reader, false, null);
		String errors = template.getXMLForPage(DynamicTemplate.ERROR_DETAILS_PAGE);
		assertTrue(errors, errors.contains("No statistic of this template has an error."));
	}
}
