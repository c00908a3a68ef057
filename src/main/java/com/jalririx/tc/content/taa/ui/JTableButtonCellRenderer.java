package com.jalririx.tc.content.taa.ui;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Cells holding a Component are drawn by that component itself; any other value goes to the
 * wrapped renderer.
 */
class JTableButtonCellRenderer implements TableCellRenderer 
{
	private TableCellRenderer rendererOrig=null;
	
	public JTableButtonCellRenderer(TableCellRenderer old)
	{
		rendererOrig = old;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, 
			boolean isSelected, boolean hasFocus, int row, int column) 
	{

		Component component = null;

		if (value instanceof Component) 
		{
			// Value here is a component, usually a button
			component = (Component)value;
		}
		else
		{
			// by default just call the default renderer like nothing has changed
			// not our business
			component = rendererOrig.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}

	 return component;
	}

}
