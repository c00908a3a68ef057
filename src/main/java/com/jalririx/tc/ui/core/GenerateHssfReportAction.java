/*
 * Exports the user's choice of explorer tree nodes to a spreadsheet through an HssfWorker. A node
 * selection dialog comes first, then a save-file prompt, and the export runs as a background task
 * on the explorer.
 */
package com.jalririx.tc.ui.core;

import com.pribelor.analyzer.pdf.ChooseReportContents;
import com.pribelor.analyzer.sqlite.HssfWorker;
import com.pribelor.analyzer.sqlite.STCExploreFrame;
import com.pribelor.analyzer.sqlite.STCExplorerPanel;
import com.jalririx.tc.core.log.Log;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;

/**
 * Generate spreadsheet output for a node selection
 */
public class GenerateHssfReportAction extends AbstractAction
{
	private final transient STCExplorerPanel explorer;

	/**
	 * Package-private constructor; the mnemonic is S.
	 */
	GenerateHssfReportAction(STCExplorerPanel explorer)
	{
		super("Generate HSSF Report", Utility.getIcon("table.png"));
		putValue(SHORT_DESCRIPTION, "Generate a HSSF Report");
		putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_S));
		this.explorer = explorer;
	}

	/**
	 * Pop up a config pane to choose the nodes, the save file chooser, then start the background thread
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Preferences for STCExploreFrame's package are passed to the file prompt.
		Preferences prefs = Preferences.userNodeForPackage(STCExploreFrame.class);
		ChooseReportContents conts = explorer.showNodeSelectionDialog("Select Nodes to export");

		// When the selection dialog returns null, the action stops without asking for a file.
		if (null != conts)
		{
			File f = HssfWorker.getSelectedFile(null, prefs);
			// A null file means no export and no background task.
			if (null != f)
			{
				Log.debug("Starting tree-based spreadsheet export...");
				// The chosen file and nodes are both handed to the worker, which writes the
				// spreadsheet in the background.
				explorer.startBackgroundTask(new HssfWorker(f, conts));
			}
		}					
	}

} // GenerateHssfReportAction
