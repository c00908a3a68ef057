/*
 * Checks single pages of the HTML report without calling generateHTML. One helper parses a results
 * file, builds an HTMLReportCreator over all document items writing into a fresh temporary folder,
 * and sets its current document by hand; another calls a private page method by reflection and
 * returns the HTML string it builds. Each test then looks for table cells or labels that page must
 * contain.
 */
package com.pribelor.analyzer.html;

import static org.junit.Assert.assertTrue;

import com.pribelor.analyzer.data.SpreadsheetData;
import com.pribelor.analyzer.parser.ResultsParser;
import com.pribelor.analyzer.pdf.AllDocumentItems;
import com.pribelor.analyzer.tree.DocumentList;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Report > Generate HTML, page by page (generateHTML opens a working dialog, which cannot exist
 * headless): the statistics table of a PVA document and the test specification of a client file
 * without the optional settings sections.
 */
public class HTMLReportCreatorTest
{
	private static HTMLReportCreator creator(String path) throws Exception
	{
		ResultDocument doc = ResultsParser.parseFile(new File("src/test/resources/com/pribelor/analyzer/" + path), new DocumentList(), null);
		HTMLReportCreator creator = new HTMLReportCreator(doc, new AllDocumentItems(),
				new DiskFolderTarget(Files.createTempDirectory("report").toFile()));
		// The page methods read the current document, and nothing else sets it when generateHTML
		// is bypassed.
		creator.mCurrentDocument = doc;
		return creator;
	}

	private static String page(HTMLReportCreator creator, String name, Class[] types, Object... args) throws Exception
	{
		// getDeclaredMethod needs the exact parameter types, so the types array must match the
		// private method's signature; setAccessible lets a private method be invoked.
		Method m = HTMLReportCreator.class.getDeclaredMethod(name, types);
		m.setAccessible(true);
		return (String) m.invoke(creator, args);
	}

	@Test
	public void pvaTableShowsItsNumbers() throws Exception
	{
		HTMLReportCreator creator = creator("parser/pva.txt");
		// The document's first child is passed as the SpreadsheetData argument of the table
		// method.
		String html = page(creator, "createSpreadSheetTable", new Class[] { SpreadsheetData.class }, creator.mCurrentDocument.getChildAt(0));
		assertTrue(html.contains("<td>3.5</td>"));
		assertTrue(html.contains("<td>125</td>"));
	}

	@Test
	public void specificationWithoutNetworkProfileOrProxy() throws Exception
	{
		// An empty type array selects the no-argument overload.
		String html = page(creator("report/client-no-profile.csv"), "createAvalancheTestSpecificationPage", new Class[0]);
		assertTrue(html.contains("Max. Retransmissions"));
		assertTrue(html.contains("Description: no network profile, no proxy"));
	}
}
