package com.pribelor.analyzer.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The substitution of =$stat$ references and the page iteration over a multivalued statistic
 * (a graph iterates over the statistic its X statistic's query refers to).
 */
public class TemplateIterationTest {

	private static final String TEMPLATE = "<template name='It' type='stc'>"
			+ "<reported>"
			+ "<instance><name>PortRx</name><persist>false</persist><path>SELECT RxFrames FROM Port WHERE Name = '=$Ports$'</path><multivalued>true</multivalued></instance>"
			+ "<instance><name>Total</name><persist>false</persist><path>SELECT 1</path><multivalued>false</multivalued></instance>"
			+ "</reported><computed>"
			+ "<instance><name>Ports</name><persist>false</persist><script>set result [list P1 P2 P3]</script></instance>"
			+ "</computed><tables/>"
			+ "<graphs><instance type='Line'><name>G</name><ThreeD>false</ThreeD><iterate>true</iterate>"
			+ "<statistic><name>PortRx</name><title>Rx</title><color>#ff0000</color></statistic>"
			+ "<title>Rx</title><xStatistic>PortRx</xStatistic></instance></graphs>"
			+ "<layout><page name='P' display='true'><width>400</width><height>300</height><masterPage></masterPage>"
			+ "<iterate>true</iterate><iterateType>%s</iterateType><gridRows>2</gridRows><gridColumns>1</gridColumns>"
			+ "<instance type='Graph'><name>g</name><x>0</x><y>0</y><width>100</width><height>100</height><value>G</value><href>a/b</href></instance>"
			+ "<instance type='MultiText'><name>m</name><x>200</x><y>150</y><width>180</width><height>100</height><size>30</size>"
			+ "<value xml:space='preserve'>MMMM</value><color>#000000</color></instance>"
			+ "</page><page name='Q' display='true'><width>400</width><height>300</height><masterPage></masterPage>"
			+ "<iterate>false</iterate><iterateType>Duplicate</iterateType><gridRows>1</gridRows><gridColumns>1</gridColumns>"
			+ "<instance type='Text'><name>t</name><x>10</x><y>10</y><width>300</width><height>40</height><size>30</size>"
			+ "<value xml:space='preserve'>WWWW</value><color>#000000</color></instance>"
			+ "</page></layout></template>";

	private static TemplateData load(String iterateType) throws Exception {
		TemplateData data = new TemplateXml().fromXML(String.format(TEMPLATE, iterateType));
		data.getStatWithName("Ports").mValue = new String[] {"P1", "P2", "P3"};
		data.getStatWithName("Total").mValue = "7";
		return data;
	}

	@Test
	public void substitutionsPickTheIndexedValue() throws Exception {
		Substitutions subs = load("Duplicate").createSubstitutions();
		// a single value only exists at index 0
		assertEquals("P2 of -", subs.doSubstitutions("=$Ports$ of =$Total$", 1));
		assertEquals("P1 of 7", subs.doSubstitutions("=$Ports$ of =$Total$", 0));
		// past the end of a list, and an unknown name, which is left as written
		assertEquals("- =$Nope$", subs.doSubstitutions("=$Ports$ =$Nope$", 5));
		assertEquals("[P1, P2, P3] 7", subs.doSubstitutions("=$Ports$ =$Total$"));
		// a name held without data
		Map held = new HashMap();
		held.put("Held", null);
		assertEquals("x -", new Substitutions(held).doSubstitutions("x =$Held$"));
	}

	@Test
	public void iteratingPageRepeatsPerValueOrFillsAGrid() throws Exception {
		TemplateData duplicate = load("Duplicate");
		NamedLayout page = (NamedLayout) duplicate.getLayoutPages().get(0);
		assertEquals(3, TemplatePainter.computeIterationCount(duplicate, page));
		assertEquals(3, TemplatePainter.computeVirtualPageCount(duplicate, page));

		// two graphs per grid page: 3 values need 2 pages
		TemplateData grid = load("Grid");
		assertEquals(2, TemplatePainter.computeVirtualPageCount(grid, (NamedLayout) grid.getLayoutPages().get(0)));

		String xml = new TemplatePainter(grid, (NamedLayout) grid.getLayoutPages().get(0))
				.getRenderingXML(grid.createSubstitutions(), 0, 0);
		// one graph image per value, each asking for its own iteration
		assertTrue(xml, xml.contains("src='G~~0.gph") && xml.contains("src='G~~1.gph") && xml.contains("src='G~~2.gph"));
		assertFalse(xml, xml.contains("G~~3"));
		// a slash in the graph's link is written "++", as for text and image links
		assertTrue(xml, xml.contains("href='../a++b/'"));
	}

	@Test
	public void imageHoldsEachRepetitionAboveTheNextPage() throws Exception {
		BufferedImage image = new TemplateToImage().generateImage(load("Duplicate"));
		// three repetitions of page P, then page Q with its text
		assertEquals(1200, image.getHeight());
		int dark = 0;
		for (int y = 900; y < 1200; y++) {
			for (int x = 0; x < 400; x++) {
				dark += (image.getRGB(x, y) & 0xff) < 128 ? 1 : 0;
			}
		}
		assertTrue(dark > 0);
		// the wrapped text of the second repetition sits on that repetition, not on the first
		dark = 0;
		for (int y = 450; y < 600; y++) {
			for (int x = 200; x < 400; x++) {
				dark += (image.getRGB(x, y) & 0xff) < 128 ? 1 : 0;
			}
		}
		assertTrue(dark > 0);
	}

	@Test
	public void gridPageWithoutIteratingGraphDoesNotStopTheOutput() throws Exception {
		TemplateData grid = load("Grid");
		grid.getGraphWithName("G").mIterate = false;
		assertEquals(600, new TemplateToImage().generateImage(grid).getHeight());
		String xml = new TemplatePainter(grid, (NamedLayout) grid.getLayoutPages().get(0))
				.getRenderingXML(grid.createSubstitutions(), 0, 0);
		assertTrue(xml, xml.endsWith("</body></html>"));
		// page Q still follows in the HTML report
		File html = java.nio.file.Files.createTempDirectory("grid-html").toFile();
		grid.setSourceFile(new File("It.rtp"));
		new TemplateToHTML(grid).generate(html, null);
		assertTrue(new String(java.nio.file.Files.readAllBytes(new File(html, "index.html").toPath()), "UTF-8").contains("WWWW"));
	}
}
