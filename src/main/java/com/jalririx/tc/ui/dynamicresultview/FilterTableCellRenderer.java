/*
 * Renders table cells by editability: cells the table reports as editable show their value on the
 * table's own background, and the rest are disabled, light gray and blank.
 */
package com.jalririx.tc.ui.dynamicresultview;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class FilterTableCellRenderer extends DefaultTableCellRenderer implements
		TableCellRenderer {

	
	public FilterTableCellRenderer() {
		super();
	}

	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		
		// Non-editable cells are shown grayed out and empty
		boolean enabled = table.isCellEditable(row, column);

		setEnabled( enabled );
		
		if (enabled){
			// One renderer instance draws every cell, so the background has to be reset here or
			// the gray from an earlier non-editable cell would stay.
			setBackground(table.getBackground());
			this.setValue(value);	
		}
		else{
			this.setBackground(Color.LIGHT_GRAY);
			this.setValue(null);
		}
		
		return this;
	}
}
