package com.pribelor.analyzer.components;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPopupMenu;

/**
 * Toolbar button that shows its popup menu just below itself when pressed.
 */
public class PopupMenuInvokerButton extends JButton implements ActionListener
{
	private JPopupMenu mPopupMenu = null;

	public PopupMenuInvokerButton(Icon icon, JPopupMenu popupMenu)
	{
		super(icon);
		mPopupMenu = popupMenu;
		addActionListener(this);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (mPopupMenu != null)
			mPopupMenu.show(this, 0, getHeight());
	}
}
