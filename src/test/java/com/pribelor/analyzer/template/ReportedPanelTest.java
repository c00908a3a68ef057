/*
 * Checks that a selection and a Remove in the reported statistics table act on the sorted view's
 * row, not on the model's row at the same position.
 */
package com.pribelor.analyzer.template;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The template editor's reported statistics table, sorted by name.
 */
public class ReportedPanelTest {

	@Test
	public void selectedRowIsShownAndRemovedInSortedTable() throws Exception {
		// The stats are declared B then A, so model row 0 is B.
		TemplateData data = new TemplateXml().fromXML("<template name='R' type='stc'><reported>"
				+ "<instance><name>B</name><persist>false</persist><path>SELECT 2</path><multivalued>false</multivalued></instance>"
				+ "<instance><name>A</name><persist>false</persist><path>SELECT 1</path><multivalued>false</multivalued></instance>"
				+ "</reported><computed/><tables/><graphs/><layout></layout></template>");
		ReportedPanel panel = new ReportedPanel(null, null, data);
		// After sorting on column 1, view row 0 is A. The shown query and the removal must both
		// use A, which leaves only B.
		panel.mReportedTable.toggleSortOrder(1);
		// A is first in the view
		panel.mReportedTable.changeSelection(0, 0, false, false);
		assertEquals("SELECT 1", panel.mCellValue.getText());
		panel.mRemove.doClick();
		assertEquals(1, data.getReported().size());
		assertEquals("B", ((ReportedData) data.getReported().get(0)).mName);
	}
}
