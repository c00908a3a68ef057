package com.pribelor.analyzer.html.table;

import static org.junit.Assert.assertTrue;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/**
 * A table model written as an HTML table, as the tree's HTML export writes a node's grid.
 */
public class HTMLReportTableTest
{
	@Test
	public void nullValueKeepsItsCell()
	{
		DefaultTableModel model = new DefaultTableModel(new Object[][] {{"a", null, "c"}}, new Object[] {"A", "B", "C"});
		String html = HTMLReportTable.transform(model, "", false);
		assertTrue(html, html.contains("<td bgcolor=\"#ffffff\" >a</td>\n    <td bgcolor=\"#ffffff\" ></td>\n    <td bgcolor=\"#ffffff\" >c</td>"));
	}
}
