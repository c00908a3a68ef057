/*
 * Draws a cell as a check box that is ticked only for Boolean.TRUE, with a light gray background
 * when the model reports the cell as not editable.
 */
package com.jalririx.tc.ui.dynamicresultview;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class GroupByTableCellRenderer extends JCheckBox implements TableCellRenderer {

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		if (!table.getModel().isCellEditable(row, column)){  
			this.setBackground(Color.LIGHT_GRAY);  
		}else{ 
			this.setBackground(table.getBackground());  
		} 

		boolean bChecked = false;
		
		// Null or any value other than Boolean.TRUE leaves the box clear.
		if(value == Boolean.TRUE){
			bChecked = true;
		}
		
		
		this.setSelected(bChecked);
		// Disabling the box greys it out, in addition to the background set above.
		this.setEnabled(table.isCellEditable(row, column));
		
		
		return this; 
	}
}
