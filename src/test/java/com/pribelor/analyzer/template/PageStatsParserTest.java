/*
 * Parses one template from an inline XML string and checks that each reported stat a page refers
 * to is marked as page data of that page. A page can refer to a stat in three ways: directly with
 * =$name$ in a text content, through a Graph content naming a graph (its title and its X
 * statistic), or through a Table content naming a table (its script). The helpers below only
 * assemble XML fragments, and their output is concatenated in document order.
 */
package com.pribelor.analyzer.template;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Loading a template records each page that refers to a stat, so that page loads it.
 */
public class PageStatsParserTest {

	/**
	 * Every stat gets the same query and pageName None, so any page marking the test sees comes
	 * from the layout.
	 */
	private static String stat(String name) {
		return "<instance><name>" + name + "</name><persist>false</persist><path>SELECT 1</path>"
				+ "<multivalued>false</multivalued><pageName>None</pageName></instance>";
	}

	/**
	 * For Text contents the value holds =$name$ references; for Graph and Table contents it holds
	 * the name of the graph or table.
	 */
	private static String content(String type, String value) {
		return "<instance type='" + type + "'><name>c</name><x>0</x><y>0</y><width>9</width><height>9</height><size>9</size>"
				+ "<value>" + value + "</value></instance>";
	}

	private static String page(String name, String contents) {
		return "<page name='" + name + "' display='true'><width>400</width><height>300</height><masterPage></masterPage>"
				+ "<iterate>false</iterate><iterateType>Duplicate</iterateType>" + contents + "</page>";
	}

	@Test
	public void everyReferencingPageIsRecorded() throws Exception {
		// Summary refers to A, B and X. Sum refers to X, to an unknown graph Nope, to graph G (D
		// and E in its title, C as its X statistic) and to table T (F and H in its script).
		TemplateData data = new TemplateXml().fromXML("<template name='P' type='stc'><reported>"
				+ stat("A") + stat("B") + stat("X") + stat("C") + stat("D") + stat("E") + stat("F") + stat("H")
				+ "</reported><computed/><tables><instance><name>T</name><script><![CDATA[<table><tr><td>=$F$ / =$H$</td>"
				+ "</tr></table>]]></script></instance></tables><graphs><instance type='Line'><name>G</name>"
				+ "<title>=$D$ by =$E$</title><xStatistic>C</xStatistic></instance></graphs><layout>"
				+ page("Summary", content("Text", "=$A$ / =$B$") + content("Text", "=$X$"))
				+ page("Sum", content("Text", "=$X$") + content("Graph", "Nope") + content("Graph", "G") + content("Table", "T"))
				+ "</layout></template>");
		for (String name : new String[] {"A", "B"}) {
			assertTrue(name, data.getStatWithName(name).isPageData("Summary"));
		}
		// G and T come after the unknown graph Nope on Sum, so their stats being recorded shows
		// that loading goes past an unresolved name.
		for (String name : new String[] {"X", "C", "D", "E", "F", "H"}) {
			assertTrue(name, data.getStatWithName(name).isPageData("Sum"));
		}
	}
}
