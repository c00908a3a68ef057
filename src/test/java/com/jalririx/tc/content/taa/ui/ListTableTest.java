package com.jalririx.tc.content.taa.ui;

import static org.junit.Assert.assertEquals;

import com.jalririx.tc.content.taa.RowTableModel;

import javax.swing.JLabel;
import javax.swing.table.AbstractTableModel;

import org.junit.Test;

/**
 * The list table of the test manager draws the cells of a model that names its column's class.
 */
public class ListTableTest {

	/** One column of names, whose class is String. */
	private static class NameModel extends AbstractTableModel implements RowTableModel {
		public int getRowCount() { return 1; }
		public int getColumnCount() { return 1; }
		public Class getColumnClass(int iiColumn) { return String.class; }
		public Object getValueAt(int iiRow, int iiColumn) { return "Nightly"; }
		public Object getItemForRow(int iiRow) { return getValueAt(iiRow, 0); }
	}

	@Test
	public void aStringColumnShowsItsText() {
		ListTable table = new ListTable(new NameModel(), null);
		JLabel label = (JLabel) table.prepareRenderer(table.getCellRenderer(0, 0), 0, 0);
		assertEquals("Nightly", label.getText());
	}
}
