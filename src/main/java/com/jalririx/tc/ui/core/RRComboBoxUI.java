package com.jalririx.tc.ui.core;

import java.awt.Rectangle;

import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

public class RRComboBoxUI extends BasicComboBoxUI
{
	protected ComboPopup createPopup()
	{
		// Popup that is at least as wide as the combo box's preferred width.
		BasicComboPopup popup = new BasicComboPopup(comboBox)
		{
			// Widens the popup to the combo's preferred width when that is larger. Position and
			// height are kept.
			protected Rectangle computePopupBounds(int px, int py, int pw, int ph)
			{
				return super.computePopupBounds(
					px, py, Math.max(comboBox.getPreferredSize().width, pw), ph);
			}
		};

		popup.getAccessibleContext().setAccessibleParent(comboBox);
		return popup;
	}

}
