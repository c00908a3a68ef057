/*
 * Renders combo box cells with the list's selection or normal colors. While an item is selected,
 * it sets the list tooltip to the tips entry at that index.
 */
package com.jalririx.tc.ui.core;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class RRComboBoxRenderer extends BasicComboBoxRenderer
{
	String[] tooltips;

	public RRComboBoxRenderer(String[] tips)
	{
		tooltips = tips;
	}

	public Component getListCellRendererComponent(
		JList list,
		Object value,
		int nIndex,
		boolean isSelected,
		boolean cellHasFocus)
	{
		if (isSelected)
		{
			setBackground(list.getSelectionBackground());
			setForeground(list.getSelectionForeground());

			// The closed combo's shown value is rendered with index -1, so no lookup happens then;
			// tips needs an entry for every item index.
			if (0 <= nIndex)
			{
				list.setToolTipText(tooltips[nIndex]);
			}
		}
		else
		{
			setBackground(list.getBackground());
			setForeground(list.getForeground());
		}

		setFont(list.getFont());
		setText((value == null) ? "" : value.toString());
		return this;
	}

}
