package com.pribelor.analyzer.components;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Plain table cell renderer: text aligned as given (left by default), rows shaded alternately.
 * One instance may be shared by many columns.
 */
public class BasicTableCellRenderer extends DefaultTableCellRenderer
{
	public static final Color SHADED_ROW_COLOR = new Color(232, 232, 255);

	private int mAlignment = SwingConstants.LEFT;

	public BasicTableCellRenderer()
	{
		this(SwingConstants.LEFT);
	}

	/**
	 * @param alignment one of SwingConstants.LEFT, CENTER or RIGHT
	 */
	public BasicTableCellRenderer(int alignment)
	{
		mAlignment = alignment;
		setHorizontalAlignment(alignment);
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column)
	{
		Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		setHorizontalAlignment(mAlignment);

		// Selected cells keep the table's selection colours; others alternate white and shaded.
		if (!isSelected)
		{
			c.setForeground(table.getForeground());
			if (row % 2 == 0)
				c.setBackground(Color.white);
			else
				c.setBackground(SHADED_ROW_COLOR);
		}
		return c;
	}
}
