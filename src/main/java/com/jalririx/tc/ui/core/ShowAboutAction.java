/*
 * Swing action labelled "Show About" with an icon, tooltip and the A mnemonic. Firing it logs a
 * debug line and shows the about box, passing null.
 */
package com.jalririx.tc.ui.core;

import com.pribelor.analyzer.sqlite.STCResultsAnalyzerAboutBox;
import com.jalririx.tc.core.log.Log;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class ShowAboutAction extends AbstractAction
{
	public ShowAboutAction()
	{
		super("Show About", Utility.getIcon("About16.gif"));
		putValue(Action.SHORT_DESCRIPTION, "Show the About Box");
		putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_A));
	}

	public void actionPerformed(ActionEvent evtThe)
	{
		Log.debug("Showing About...");
		STCResultsAnalyzerAboutBox.show(null);
	}
}
