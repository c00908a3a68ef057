/*
 * Drives AnalyzerTabbedPane.populateTabs with nodes from one tree built once per class: four
 * results files are parsed into Embedded's document list in @BeforeClass, and two documents are
 * kept for lookups. The first test maps each kind of node (document, test specification container,
 * real-time data, named results container, the whole list, null) to the tab titles it gets. The
 * second checks which panels survive when a node is selected again after another one.
 */
package com.pribelor.analyzer.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.pribelor.analyzer.Embedded;
import com.pribelor.analyzer.parser.ResultsParser;
import com.pribelor.analyzer.tree.Container;
import com.pribelor.analyzer.tree.DocumentList;
import com.pribelor.analyzer.tree.ResultDocument;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Selecting a tree node fills the tabs on the right with the panels for that node.
 */
public class AnalyzerTabbedPaneTest
{
	static final File DIR = new File("src/test/resources/com/pribelor/analyzer/results");

	static ResultDocument mWeb1;
	static ResultDocument mEcho;
	static DocumentList mDocList;

	@BeforeClass
	public static void open() throws Exception
	{
		// Constructed before its static document list is read; the instance itself is not kept.
		new Embedded();
		mDocList = Embedded.getDocumentList();
		mWeb1 = ResultsParser.parseFile(new File(DIR, "web1.csv"), mDocList, null);
		ResultsParser.parseFile(new File(DIR, "web1-rt.csv"), mDocList, null);
		ResultsParser.parseFile(new File(DIR, "web2.csv"), mDocList, null);
		mEcho = ResultsParser.parseFile(new File(DIR, "echo.csv"), mDocList, null);
	}

	/**
	 * Collects the titles in tab order so a list's toString gives the "[A, B]" form compared
	 * below.
	 */
	static List titles(AnalyzerTabbedPane pane)
	{
		List titles = new ArrayList();
		for (int i = 0; i < pane.getTabCount(); i++)
			titles.add(pane.getTitleAt(i));
		return titles;
	}

	@Test
	public void selectingNodesFillsTheirTabs()
	{
		AnalyzerTabbedPane pane = new AnalyzerTabbedPane();

		pane.populateTabs(mWeb1);
		assertEquals("[Summary]", titles(pane).toString());

		pane.populateTabs(mEcho);
		assertEquals("[Summary]", titles(pane).toString());

		Container specs = mWeb1.getContainer("testSpecificationContainer");
		pane.populateTabs(specs);
		// The specification container gets two tabs, checked by position against the pane's own
		// name constants.
		assertEquals(AnalyzerTabbedPane.SUMMARY_TAB_NAME, pane.getTitleAt(0));
		assertEquals(AnalyzerTabbedPane.DIFFERENCES_TAB_NAME, pane.getTitleAt(1));

		pane.populateTabs(mWeb1.getDataWithType("RealTimeData"));
		assertEquals("[Statistics, Graphs]", titles(pane).toString());

		pane.populateTabs(mWeb1.getParentContainer());
		assertEquals("[Trending]", titles(pane).toString());

		pane.populateTabs(mDocList);
		assertEquals("[Trending]", titles(pane).toString());

		// A null selection removes every tab.
		pane.populateTabs(null);
		assertEquals(0, pane.getTabCount());
	}

	@Test
	public void panelsAreReusedButDifferencesAreRebuilt()
	{
		AnalyzerTabbedPane pane = new AnalyzerTabbedPane();
		Container specs = mWeb1.getContainer("testSpecificationContainer");
		pane.populateTabs(specs);
		Object summary = pane.getComponentAt(0);
		Object differences = pane.getComponentAt(1);

		pane.populateTabs(mWeb1);
		pane.populateTabs(specs);
		// The summary panel is the same instance after switching away and back, while the
		// differences panel is a new one.
		assertSame(summary, pane.getComponentAt(0));
		assertNotNull(pane.getComponentAt(1));
		assertEquals(false, differences == pane.getComponentAt(1));
	}
}
