package com.pribelor.analyzer.pdf.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

/**
 * The custom report reads its chapters, data items and queries from the template in templates/custom.
 */
public class CustomTemplateParserTest
{
	@Test
	public void throughputTemplateNamesChaptersItemsAndQueries()
	{
		CustomTemplateParser p = new CustomTemplateParser("templates/custom/RFC2544Throughput.xml");
		assertEquals("RFC2544 Throughput", p.getTpye());
		// only chapters of type default are offered in the chooser
		assertTrue(p.getDefaultChapterNames().contains("Aggregated Data"));
		assertTrue(!p.getDefaultChapterNames().contains("iMIX Distributions Table"));
		assertEquals(Arrays.asList("Throughput (%)", "Tx Frames", "Rx Frames", "Frame Loss (%)"),
				p.getAllDataItemNames("Aggregated Data"));
		assertTrue(p.getChapterAttributeByType("Port Map", "SQL", "PAIR").startsWith("SELECT TxPort"));
		assertEquals("", p.getChapterAttributeByType("Port Map", "SQL", "BACKBONETx"));
	}
}
