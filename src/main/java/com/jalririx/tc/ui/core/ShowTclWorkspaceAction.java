/*
 * Action that adds a Tcl workspace to the explorer panel given at construction. Each firing builds
 * a new TclWorkspaceTreeNode for the fixed handle "system1" instead of reusing an earlier one, and
 * passes true to addTclWorkspace.
 */
package com.jalririx.tc.ui.core;

import com.pribelor.analyzer.sqlite.STCExplorerPanel;
import com.pribelor.analyzer.sqlite.TclWorkspaceTreeNode;
import com.jalririx.tc.core.log.Log;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

public class ShowTclWorkspaceAction extends AbstractAction
{

private final transient STCExplorerPanel explorer;

	ShowTclWorkspaceAction(STCExplorerPanel esp)
	{
		super("Show Tcl Workspace", Utility.getIcon("History16.gif"));
		putValue(SHORT_DESCRIPTION, "Show the Tcl Workspace");
		putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_T));
		explorer = esp;
	}


	public void actionPerformed(ActionEvent evtThe)
	{
		Log.debug("Showing Tcl Workspace...");
		TclWorkspaceTreeNode twtn = new TclWorkspaceTreeNode("system1");
		explorer.addTclWorkspace(twtn, true);
	}

}
