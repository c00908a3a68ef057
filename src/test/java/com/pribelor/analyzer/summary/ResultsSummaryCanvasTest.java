package com.pribelor.analyzer.summary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.pribelor.analyzer.components.table.RenderableTable;
import com.pribelor.analyzer.parser.ResultsParser;
import com.pribelor.analyzer.tree.DocumentList;
import com.pribelor.analyzer.tree.ResultDocument;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import org.junit.Test;

/**
 * Selecting a client results document draws its Summary tab: the text, the graphs painted off
 * screen and the tables, among them the user profile definitions of a test run with interfaces.
 */
public class ResultsSummaryCanvasTest
{
	@Test
	public void clientDocumentSummaryDraws() throws Exception
	{
		File dir = new File("src/test/resources/com/pribelor/analyzer/results");
		DocumentList docList = new DocumentList();
		ResultDocument doc = ResultsParser.parseFile(new File(dir, "web1.csv"), docList, null);
		ResultsParser.parseFile(new File(dir, "web1-rt.csv"), docList, null);
		assertNotNull(doc.getContainer("interfacesContainer"));

		ResultsSummaryCanvas canvas = new ResultsSummaryCanvas(doc);
		canvas.setSize(1000, 1400);
		BufferedImage image = new BufferedImage(1000, 1400, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		canvas.paintComponent(g);
		g.dispose();

		// With the interfaces shown elsewhere, the "Test" heading spans the profile columns only.
		RenderableTable table = canvas.getUserProfileDefinitionsTable();
		assertEquals(9, table.getColumnCount());
	}
}
