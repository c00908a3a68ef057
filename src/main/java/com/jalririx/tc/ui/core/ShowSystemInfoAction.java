package com.jalririx.tc.ui.core;

import com.pribelor.analyzer.info.SystemInfoDialog;
import com.jalririx.tc.core.log.Log;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

public class ShowSystemInfoAction extends AbstractAction
{

	/**
	 * Labelled "Show System Info" with the Properties16 icon and mnemonic I.
	 */
	public ShowSystemInfoAction()
	{
		super("Show System Info", Utility.getIcon("Properties16.gif"));
		putValue(SHORT_DESCRIPTION, "Show the System Info");
		putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_I));
	}


	public void actionPerformed(ActionEvent evtThe)
	{
		Log.debug("Showing System Info...");
		// The dialog is shown with no parent component.
		SystemInfoDialog.show(null);
	}

}
