/*
 * Exports the user's choice of explorer tree nodes to a CSV file. A node selection dialog runs
 * first, then a save-file prompt, and the writing is done by a CsvWorker started as a background
 * task on the explorer.
 */
package com.jalririx.tc.ui.core;

import com.pribelor.analyzer.pdf.ChooseReportContents;
import com.pribelor.analyzer.sqlite.CsvWorker;
import com.pribelor.analyzer.sqlite.STCExploreFrame;
import com.pribelor.analyzer.sqlite.STCExplorerPanel;
import com.jalririx.tc.core.log.Log;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;

/**
 *  Generate CSV output for a node selection
 **/
public class GenerateCsvReportAction extends AbstractAction
{
	private final transient STCExplorerPanel explorer;

	/**
	 * Package-private, so only classes in this package can build the action.
	 */
	GenerateCsvReportAction(STCExplorerPanel explorer)
	{
		super("Generate CSV Report", Utility.getIcon("exportto_csv.png"));
		putValue(SHORT_DESCRIPTION, "Generate a CSV Report");
		putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_V));
		this.explorer = explorer;
	}

	/**
	 * Pop up a config pane to choose the nodes, the save file chooser, then
	 * start the background thread
	 */
	public void actionPerformed(ActionEvent e)
	{
		// The user preference node for STCExploreFrame's package is handed to the file prompt.
		Preferences prefs = Preferences.userNodeForPackage(STCExploreFrame.class);
		ChooseReportContents conts = explorer.showNodeSelectionDialog("Select Nodes for CSV export");

		// A null selection ends the action before any file prompt appears.
		if (null != conts)
		{
			File f = CsvWorker.getSelectedFile(null, prefs);
			// With no file chosen, nothing is written and no task starts.
			if (null != f)
			{
				Log.debug("Start to save the CSV report to " + f.getName());
				// The worker gets both the target file and the chosen nodes, so the export runs
				// off the event thread.
				explorer.startBackgroundTask(new CsvWorker(f, conts));
			}
		}
	}
}
