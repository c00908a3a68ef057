package com.pribelor.analyzer.pdf.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.util.PDFTextStripper;
import org.junit.Test;

/**
 * The custom report's pages after the cover carry a header and a numbered footer, and a pair
 * port map shorter than a page is listed in full, each entry once.
 */
public class CustomReportPagesTest
{
	@Test
	public void pairPortMapPageWithFooter() throws Exception
	{
		ArrayList<String[]> pairs = new ArrayList<String[]>();
		pairs.add(new String[] {"//1/1", "1000 Mbps", "//1/2", "1000 Mbps"});
		pairs.add(new String[] {"//1/2", "1000 Mbps", "//1/1", "1000 Mbps"});
		String text = pairPortMapText(pairs);
		assertTrue(text.contains("Pair Port Map: Page 1 of 1"));
		assertTrue(text.contains("//1/2"));
		assertTrue(text.contains("Page 2 of"));
	}

	@Test
	public void pairPortMapInTwoColumnGroupsListsEachEntryOnce() throws Exception
	{
		ArrayList<String[]> pairs = new ArrayList<String[]>();
		// 33 short names take two column groups of 17 and 16 rows
		for (int i = 0; i < 33; i++) {
			pairs.add(new String[] {"Tx" + i, "1000 Mbps", "Rx" + i, "1000 Mbps"});
		}
		String text = pairPortMapText(pairs);
		assertTrue(text.contains("Pair Port Map: Page 1 of 1"));
		for (int i = 0; i < 33; i++) {
			Matcher m = Pattern.compile("\\bTx" + i + "\\b").matcher(text);
			int found = 0;
			while (m.find()) {
				found++;
			}
			assertEquals("Tx" + i, 1, found);
		}
	}

	/** The text of a report whose one chapter is the given pair port map. */
	private static String pairPortMapText(ArrayList<String[]> pairs) throws Exception
	{
		File out = File.createTempFile("custom", ".pdf");
		out.delete();
		final LinkedHashMap<String, ArrayList<String[]>> portMap = new LinkedHashMap<String, ArrayList<String[]>>();
		portMap.put("PAIR", pairs);

		CustomPDFCreator creator = new CustomPDFCreator(out.getAbsolutePath())
		{
			@Override
			protected void addSpecificChapters()
			{
				createChunk("Cover", CustomPDFWorker.CHUNK_FONT);
				CustomPDFCommonPages.addPortMap(this, document, portMap, "PAIR", new ByteArrayOutputStream());
			}
		};
		creator.perform();

		PDDocument doc = PDDocument.load(out);
		String text = new PDFTextStripper().getText(doc);
		doc.close();
		out.delete();
		// the temporary file of the first pass is removed
		assertFalse(new File(creator.tempResultFileName).exists());
		return text;
	}
}
