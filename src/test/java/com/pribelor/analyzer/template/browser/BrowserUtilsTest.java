/*
 * Opens template: URLs for a template registered from the sample database and checks the served
 * page text, a relative link and the size of a rendered graph. The other two tests check that
 * output meant for the template view parses as XML: a value passed through
 * BrowserUtils.transformValue, and a Ports page whose cells span rows or columns.
 */
package com.pribelor.analyzer.template.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pribelor.analyzer.template.DynamicTemplate;
import com.pribelor.analyzer.template.SampleDb;
import com.pribelor.analyzer.template.TemplateRegistry;
import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.core.db.SqlReaderFactory;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.xhtmlrenderer.resource.XMLResource;

/**
 * The template: URLs the reporter's template view opens.
 */
public class BrowserUtilsTest {

	/**
	 * Reads the whole stream and closes it even when reading fails; InputStream.readAllBytes needs
	 * Java 9 or later.
	 */
	private static byte[] read(URL url) throws Exception {
		InputStream in = url.openStream();
		try {
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}

	@Test
	public void templateUrlsServeThePagesAndGraphs() throws Exception {
		SqlReader reader = SqlReaderFactory.create(
				SampleDb.create(Files.createTempDirectory("templates-url").toFile()).getAbsolutePath());
		DynamicTemplate template = (DynamicTemplate) TemplateRegistry.createDynamicTemplate("Sample", reader);
		// as the template view does for a report node of its own database
		template.setSubstitutions("4", reader);
		// The key names this template and reader in the URL, which has the form
		// template:<key>/<template name>/<page>/.
		String key = TemplateRegistry.getDynamicTemplateBrowserKey("Sample", reader);
		new PanelManager();

		URL summary = new URL("template:" + key + "/Sample/Summary/");
		String page = new String(read(summary), "UTF-8");
		assertTrue(page, page.contains("Total Rx frames: 4475"));
		assertTrue(page, page.contains("<a href='../Ports/'>"));

		// Against .../Sample/Summary/ the relative ../Ports/ resolves to .../Sample/Ports/, the
		// target of the link checked above.
		String ports = new String(read(new URL(summary, "../Ports/")), "UTF-8");
		assertTrue(ports, ports.contains("<td>Port 2</td><td>2,000</td><td>1,985</td>"));

		BufferedImage graph = ImageIO.read(new ByteArrayInputStream(
				read(new URL(summary, "RxGraph~~0.gph&&width=300&height=200"))));
		assertEquals(300, graph.getWidth());
		assertEquals(200, graph.getHeight());
	}

	@Test
	public void textWithAnAmpersandLoadsInTheTemplateView() {
		// e.g. a result or error text; only the XML entities are kept as they are
		XMLResource.load(new StringReader("<p>" + BrowserUtils.transformValue("R&D; 5&nbsp;ms &lt;") + "</p>"));
	}

	@Test
	public void spannedCellsLoadInTheTemplateView() throws Exception {
		File dir = Files.createTempDirectory("templates-span").toFile();
		String sample = new String(Files.readAllBytes(new File("templates/Sample.rtp").toPath()), "UTF-8");
		// Both searched strings must match Sample.rtp exactly; the "\\n" in the Java literal puts
		// a backslash followed by n into the file.
		File span = new File(dir, "Span.rtp");
		// a one-line cell over two columns and a two-line cell over two rows
		Files.write(span.toPath(), sample.replace("<td bgcolor=\"#cccccc\">Port</td><td bgcolor=\"#cccccc\">Tx Frames</td>",
				"<td colspan=\"2\">Port, Tx</td>").replace("<td>=$RxFrames$</td>", "<td rowspan=\"2\">Rx\\n=$RxFrames$</td>")
				.getBytes("UTF-8"));
		SqlReader reader = SqlReaderFactory.create(SampleDb.create(dir).getAbsolutePath());
		DynamicTemplate template = new DynamicTemplate(span, reader);
		template.updateFromDB(reader, false, null);

		String ports = template.getXMLForPage("Ports");
		// the template view parses the page as XML
		XMLResource.load(new StringReader(ports));
		// The page writes the span attributes with single quotes.
		assertTrue(ports, ports.contains(" colspan='2'") && ports.contains(" rowspan='2'"));
	}
}
