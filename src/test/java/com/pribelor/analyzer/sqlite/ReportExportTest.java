package com.pribelor.analyzer.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.core.db.SqlReaderFactory;
import com.pribelor.analyzer.report.ReportContentsTree;
import com.pribelor.analyzer.template.PdfExporterPageSetup;
import com.pribelor.analyzer.template.TreeToHTML;
import com.pribelor.analyzer.template.TreeToHssf;
import com.pribelor.analyzer.template.TreeToPdf;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.util.PDFTextStripper;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Report > Generate PDF, HTML, Spreadsheet and CSV write the chosen nodes of a result database,
 * through the code their workers run once the user has chosen the nodes and the file.
 */
public class ReportExportTest
{
	private SqlReader reader;
	private DefaultMutableTreeNode treeRoot;
	private EotResultNode portTable;
	private EotResultNode framesGraph;
	private File outDir;
	private String dbName;

	@Before
	public void openSample() throws Exception
	{
		File db = ResultTreeTest.makeDb("results-sample.sql");
		dbName = db.getName();
		reader = SqlReaderFactory.create(db.getAbsolutePath());
		treeRoot = new DefaultMutableTreeNode("Results");
		DefaultTreeModel model = new DefaultTreeModel(treeRoot);
		DBRootNode root = DatabaseOpenWorker.buildBrowsingNavigationTree(model, reader, db.getAbsolutePath(), null, false);
		treeRoot.add(root);
		for (Enumeration e = root.preorderEnumeration(); e.hasMoreElements();)
		{
			Object node = e.nextElement();
			if ("Port Table".equals(node.toString()))
			{
				portTable = (EotResultNode) node;
			}
			else if ("Frames Graph".equals(node.toString()))
			{
				framesGraph = (EotResultNode) node;
			}
		}
		outDir = Files.createTempDirectory("report").toFile();
	}

	@After
	public void close()
	{
		reader.close();
	}

	@Test
	public void pdfHoldsTheGridRows() throws Exception
	{
		File pdf = new File(outDir, "grid.pdf");
		TreeToPdf treeToPdf = new TreeToPdf(Arrays.asList(portTable));
		// the page setup the worker asks for in a dialog, here without one (no footer)
		treeToPdf.SetPdfPageSetup(new PdfExporterPageSetup(null, false));
		treeToPdf.generate(pdf, null);
		PDDocument doc = PDDocument.load(pdf);
		String text = new PDFTextStripper().getText(doc);
		doc.close();
		assertTrue(text.contains("Port //1/1"));
		assertTrue(text.contains("Port //1/120"));
	}

	@Test(expected = IOException.class)
	public void pdfToAMissingFolderFails() throws Exception
	{
		TreeToPdf treeToPdf = new TreeToPdf(Arrays.asList(portTable));
		treeToPdf.SetPdfPageSetup(new PdfExporterPageSetup(null, false));
		treeToPdf.generate(new File(outDir, "missing/grid.pdf"), null);
	}

	@Test
	public void cancelledPdfStopsAfterTheCurrentNode() throws Exception
	{
		File pdf = new File(outDir, "cancelled.pdf");
		TreeToPdf treeToPdf = new TreeToPdf(Arrays.asList(framesGraph, portTable));
		treeToPdf.SetPdfPageSetup(new PdfExporterPageSetup(null, false));
		PdfWorker worker = new PdfWorker("pdf")
		{
			protected void performTask()
			{
			}
		};
		// the user cancels while the first node is being written
		worker.cancel(false);
		treeToPdf.generate(pdf, worker);
		PDDocument doc = PDDocument.load(pdf);
		String text = new PDFTextStripper().getText(doc);
		doc.close();
		assertFalse(text.contains("Port //1/1"));
	}

	@Test
	public void htmlHasAPagePerNode() throws Exception
	{
		new TreeToHTML(Arrays.asList(portTable, framesGraph)).generate(outDir, null);
		String grid = new String(Files.readAllBytes(new File(outDir, "Port Table.html").toPath()), "UTF-8");
		assertTrue(grid.contains("Port //1/120"));
		// the index links each page, and the chart is drawn into an image
		String index = new String(Files.readAllBytes(new File(outDir, "TableIndex.html").toPath()), "UTF-8");
		assertTrue(index.contains("Port Table.html"));
		assertEquals(1, new File(outDir, "images").list().length);
	}

	/** A user graph, as Create User Graph adds it under the database's "Graphs" group, of labels that hold commas. */
	private UserGraph addUserGraph()
	{
		SqlTableSelection rows = new SqlTableSelection(reader);
		rows.setRows(Arrays.asList(Arrays.asList("Frames", "Rx", "Tx"), Arrays.asList("1,000", "999", "1000"),
				Arrays.asList("2,000", "1998", "2000")));
		UserGraph graph = new UserGraph(reader, "Rx Graph", rows);
		((DBRootNode) treeRoot.getChildAt(0)).getGraphsNode(true).add(graph);
		// showing the graph builds its chart and data sets
		graph.getGraph();
		return graph;
	}

	@Test
	public void htmlIndexLeavesOutTheGraphsGroup() throws Exception
	{
		UserGraph graph = addUserGraph();
		// the chooser hands over every checked node, the plain "Graphs" group among them
		new TreeToHTML(Arrays.asList(graph.getParent(), graph)).generate(outDir, null);
		String index = new String(Files.readAllBytes(new File(outDir, "TableIndex.html").toPath()), "UTF-8");
		assertTrue(index.contains("Rx Graph.html"));
		assertFalse(index.contains("Graphs.html"));
	}

	@Test
	public void htmlExportAgainOverwritesItsPagesAndImages() throws Exception
	{
		// two graphs of one name, e.g. of two databases, exported twice into one folder
		List nodes = Arrays.asList(addUserGraph(), addUserGraph());
		new TreeToHTML(nodes).generate(outDir, null);
		new TreeToHTML(nodes).generate(outDir, null);
		// the index links "Rx Graph.html" and "Rx Graph2.html", so no other page may appear
		assertFalse(new File(outDir, "Rx Graph3.html").exists());
		assertEquals(2, new File(outDir, "images").list().length);
	}

	@Test
	public void userGraphLabelsWithACommaStayOneCell() throws Exception
	{
		UserGraph graph = addUserGraph();
		File csv = new File(outDir, "graph.csv");
		CsvWorker.saveSelectedQueriesToCsv(csv, ReportContentsTree.createFromTreeNode(treeRoot, graph), null);
		assertTrue(Files.readAllLines(csv.toPath()).contains("X-Axis Category,\"1,000\",\"2,000\""));

		File xlsx = new File(outDir, "graph.xlsx");
		new TreeToHssf(new ArrayList(Arrays.asList(graph))).generate(xlsx, null);
		XSSFWorkbook wb = new XSSFWorkbook(new FileInputStream(xlsx));
		// title, path, a blank row and the header row come before the lines of the graph's CSV
		Row labels = wb.getSheet("Rx Graph").getRow(5);
		assertEquals(3, labels.getLastCellNum());
		assertEquals("1,000", labels.getCell(1).getStringCellValue());
		assertEquals(1998, wb.getSheet("Rx Graph").getRow(6).getCell(2).getNumericCellValue(), 0);
		wb.close();
	}

	@Test
	public void spreadsheetHasASheetPerGridAndChart() throws Exception
	{
		File xlsx = new File(outDir, "report.xlsx");
		new TreeToHssf(new ArrayList(Arrays.asList(portTable, framesGraph))).generate(xlsx, null);
		XSSFWorkbook wb = new XSSFWorkbook(new FileInputStream(xlsx));
		Sheet grid = wb.getSheet("Port Table");
		// title, path, a blank row, then the column names and the rows
		assertEquals("/" + dbName + "/Results/Port Table", grid.getRow(1).getCell(0).getStringCellValue());
		assertEquals("TxFrames", grid.getRow(3).getCell(1).getStringCellValue());
		assertEquals("Port //1/120", grid.getRow(123).getCell(0).getStringCellValue());
		assertEquals(2, wb.getNumberOfSheets());
		assertTrue(wb.getSheet("Frames Graph").getLastRowNum() > 120);
		wb.close();
		// the chart goes through a temporary CSV beside the output, which is removed
		assertFalse(new File(outDir, "tmpCSVFile").exists());
	}

	@Test
	public void widerGridsContinueOnSheetsOfTheirOwnName() throws Exception
	{
		StringBuilder query = new StringBuilder("SELECT 0 AS c0");
		for (int i = 1; i < 300; i++)
		{
			query.append(", ").append(i).append(" AS c").append(i);
		}
		File xlsx = new File(outDir, "wide.xlsx");
		// each grid has more columns than a sheet takes, so each goes on over two sheets
		new TreeToHssf(new ArrayList(Arrays.asList(new UserQuery(reader, "Wide", query.toString()),
				new UserQuery(reader, "Wider", query.toString())))).generate(xlsx, null);
		XSSFWorkbook wb = new XSSFWorkbook(new FileInputStream(xlsx));
		assertEquals(Arrays.asList("Wide", "Wide{2}", "Wider", "Wider{2}"), Arrays.asList(wb.getSheetName(0),
				wb.getSheetName(1), wb.getSheetName(2), wb.getSheetName(3)));
		assertEquals(299, wb.getSheet("Wider{2}").getRow(4).getCell(43).getNumericCellValue(), 0);
		wb.close();
	}

	@Test
	public void csvWritesTheNodesTheChooserChecks() throws Exception
	{
		// the chooser opens with the node selected in the tree checked, and nothing else
		ReportContentsTree contents = ReportContentsTree.createFromTreeNode(treeRoot, portTable);
		File csv = new File(outDir, "grid.csv");
		CsvWorker.saveSelectedQueriesToCsv(csv, contents, null);
		List<String> lines = Files.readAllLines(csv.toPath());
		assertEquals(Arrays.asList("/" + dbName + "/Results/Port Table", "", "Name,TxFrames,RxFrames", "Port //1/1,1000,999"),
				lines.subList(0, 4));
		assertEquals("Port //1/120,120000,119999", lines.get(lines.size() - 1));
		assertEquals(123, lines.size());
	}
}
