/*
 * Checks that XPathParser drops the quotes around a name holding a slash, keeps its index
 * attached, and still splits the following segments at each slash.
 */
package com.pribelor.analyzer.template;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The segments an XPath statistic walks down the result tree.
 */
public class XPathParserTest {

	@Test
	public void segmentsAfterAQuotedNameKeepTheirSplit() {
		List<Object> segments = new ArrayList<Object>();
		XPathParser parser = new XPathParser("*/avalanche/\"Rate/s\"[2]/Sent/Total");
		while (parser.hasNext()) {
			segments.add(parser.next());
		}
		assertEquals(Arrays.asList("*", "avalanche", "Rate/s[2]", "Sent", "Total"), segments);
	}
}
