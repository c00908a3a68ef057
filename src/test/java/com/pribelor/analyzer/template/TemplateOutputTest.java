/*
 * Once per class, builds the sample database in a temporary folder, opens it through an SqlReader,
 * loads templates/Sample.rtp against it and updates it. Each test then writes that shared
 * template, or a copy of the template file altered by string replacement, with one writer: CSV,
 * JPEG, PDF, HTML or the editor's layout canvas. It then checks sizes, files or text that come
 * from the sample data. All static fields are set in fillSampleTemplate, so every test depends on
 * it having run first.
 */
package com.pribelor.analyzer.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.core.db.SqlReaderFactory;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.util.PDFTextStripper;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The shipped sample template (templates/Sample.rtp) filled from a sample result database and
 * written out by each of the To* writers.
 */
public class TemplateOutputTest {

	/**
	 * Holds the database and every output file; each test writes under its own file name.
	 */
	private static File dir;
	private static SqlReader reader;
	private static TemplateData data;

	@BeforeClass
	public static void fillSampleTemplate() throws Exception {
		dir = Files.createTempDirectory("templates-out").toFile();
		reader = SqlReaderFactory.create(SampleDb.create(dir).getAbsolutePath());
		// The template and its later update use the same reader, which is opened on the sample
		// database's absolute path.
		data = new TemplateXml().fromFile(new File("templates/Sample.rtp"), reader);
		data.update(reader, null);
	}

	/**
	 * Reads the whole file as UTF-8 text.
	 */
	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}

	@Test
	public void csvHoldsTableAndGraphValues() throws Exception {
		// a pie graph, which has no category datasets, ahead of the bar graph
		File pie = new File(dir, "Pie.rtp");
		// Inserts a Pie graph on the RxFrames stat as the first child of <graphs>, so it is
		// written before the sample's bar graph. The CSV must still hold RxGraph's values, such as
		// "Port 3, 1500.0".
		Files.write(pie.toPath(), read(new File("templates/Sample.rtp")).replace("<graphs>",
				"<graphs><instance type=\"Pie\"><name>RxPie</name><statistic><name>RxFrames</name></statistic></instance>")
				.getBytes("UTF-8"));
		TemplateData pieData = new TemplateXml().fromFile(pie, reader);
		pieData.update(reader, null);
		File csv = new File(dir, "sample.csv");
		new TemplateToCSV().generate(pieData.getTables(), pieData.getGraphs(), pieData, csv, false, "", "");
		String text = read(csv);
		assertTrue(text, text.contains("Port,Tx Frames,Rx Frames"));
		assertTrue(text, text.contains("Port 2,2000,1985"));
		assertTrue(text, text.contains("Graph: RxGraph"));
		assertTrue(text, text.contains("Port 3, 1500.0"));
	}

	@Test
	public void csvKeepsColumnsUnderASpanningHeader() throws Exception {
		File span = new File(dir, "Span.rtp");
		// Turns the Tx and Rx headers into one header spanning two columns plus a Note header, and
		// adds an "ok" cell to the data row. The expected header "Port,Frames,,Note" leaves an
		// empty field under the second spanned column, so Note lines up with ok.
		Files.write(span.toPath(), read(new File("templates/Sample.rtp"))
				.replace("<td bgcolor=\"#cccccc\">Tx Frames</td><td bgcolor=\"#cccccc\">Rx Frames</td>",
						"<td bgcolor=\"#cccccc\" colspan=\"2\">Frames</td><td bgcolor=\"#cccccc\">Note</td>")
				.replace("<td>=$RxFrames$</td></tr>", "<td>=$RxFrames$</td><td>ok</td></tr>")
				.getBytes("UTF-8"));
		TemplateData spanData = new TemplateXml().fromFile(span, reader);
		spanData.update(reader, null);
		File csv = new File(dir, "span.csv");
		new TemplateToCSV().generate(spanData.getTables(), spanData.getGraphs(), spanData, csv, false, "", "");
		String text = read(csv);
		// the spanned column keeps its field, so Note stays above ok
		assertTrue(text, text.contains("Port,Frames,,Note"));
		assertTrue(text, text.contains("Port 2,2000,1985,ok"));
	}

	@Test
	public void jpegStacksThePages() throws Exception {
		File jpeg = new File(dir, "sample.jpg");
		new TemplateToImage().generateJPEG(data, jpeg);
		BufferedImage image = ImageIO.read(jpeg);
		// The written image is expected to be 800 wide and 1200 high, with the template's pages
		// stacked.
		assertEquals(800, image.getWidth());
		assertEquals(1200, image.getHeight());
	}

	@Test
	public void pdfHasAPagePerLayoutPage() throws Exception {
		File pdf = new File(dir, "sample.pdf");
		TemplateToPDF writer = new TemplateToPDF(data);
		// The page setup is built with no parent frame.
		writer.SetPdfPageSetup(new PdfExporterPageSetup((JFrame) null, false));
		writer.generate(pdf, null);
		// The loaded document is closed in the finally block, even when an assertion fails.
		PDDocument doc = PDDocument.load(pdf);
		try {
			// the two layout pages and the closing blank page
			assertEquals(3, doc.getNumberOfPages());
			String text = new PDFTextStripper().getText(doc);
			assertTrue(text, text.contains("Total Rx frames: 4475"));
			assertTrue(text, text.contains("Port 2 2000 1985"));
		} finally {
			doc.close();
		}
	}

	/**
	 * The folder "missing" is never created under dir, so the writer has to fail with an
	 * IOException.
	 */
	@Test(expected = IOException.class)
	public void pdfToAMissingFolderFails() throws Exception {
		TemplateToPDF writer = new TemplateToPDF(data);
		writer.SetPdfPageSetup(new PdfExporterPageSetup((JFrame) null, false));
		writer.generate(new File(dir, "missing/sample.pdf"), null);
	}

	@Test
	public void htmlHasTextTableAndGraphImage() throws Exception {
		File html = new File(dir, "html");
		html.mkdir();
		new TemplateToHTML(data).generate(html, null);
		String index = read(new File(html, "index.html"));
		assertTrue(index, index.contains("Total Rx frames: 4475"));
		assertTrue(index, index.contains(">Port 2</td>"));
		assertTrue(new File(html, "templateReport.css").isFile());
		// The first graph's image is written under images/graph_0_0.jpg and is expected to be 500
		// pixels wide.
		assertEquals(500, ImageIO.read(new File(html, "images/graph_0_0.jpg")).getWidth());
	}

	@Test
	public void layoutCanvasShowsThePage() {
		// the editor's layout canvas of the Summary page
		LayoutCanvas canvas = new LayoutCanvas(data, null);
		// The canvas is given the same 800 by 600 size as the image it paints into.
		canvas.setSize(800, 600);
		BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		canvas.paint(g);
		g.dispose();
		// The point at (700, 550) must stay pure white.
		assertEquals(0xffffff, image.getRGB(700, 550) & 0xffffff);
		int dark = 0;
		// Scans row 25 from x 20 to 519 and counts a pixel as dark when its low byte (blue
		// channel) is below 128.
		for (int x = 20; x < 520; x++) {
			dark += (image.getRGB(x, 25) & 0xff) < 128 ? 1 : 0;
		}
		// the title's letters cross the line through its middle
		assertTrue(dark > 0);
	}
}
