/*
 * Forwards tree selections to the explorer panel: when an event adds its path, the last node on
 * that path goes to handleTreeSelection.
 */
package com.pribelor.analyzer.sqlite;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public class ResultTreeSelectionHandler implements TreeSelectionListener
{

	private final transient STCExplorerPanel	panelMain;

	public ResultTreeSelectionHandler(STCExplorerPanel panelIn)
	{
		panelMain = panelIn;
	}


	public void valueChanged(TreeSelectionEvent ev)
	{
		if (ev.isAddedPath(ev.getPath()))
		{
			Object selection = ev.getPath().getLastPathComponent();
			panelMain.handleTreeSelection(selection);
		}
	}
}
