/*
 * Swing action labelled "Preferences" with an icon, tooltip and the P mnemonic. Firing it logs a
 * debug line and opens the preferences dialog, passing null.
 */
package com.jalririx.tc.ui.core;

import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.ui.prefs.PreferencesDialog;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

public class ShowPreferencesAction extends AbstractAction
{

	public ShowPreferencesAction()
	{
		super("Preferences", Utility.getIcon("Preferences16.gif"));
		putValue(SHORT_DESCRIPTION, "Show the Preferences");
		putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_P));
	}


	public void actionPerformed(ActionEvent evtThe)
	{
		Log.debug("Showing Preferences...");
		PreferencesDialog.display(null);
	}

}
