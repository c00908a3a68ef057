/*
 * Writes a PDF report in one of two ways, depending on the node selected in the explorer. A
 * template node yields its updated template and data; a database root yields the template and data
 * of the explorer's template view. When data was found, a TemplatePdfWorker renders that template;
 * otherwise the user picks nodes and a TreePdfWorker renders them. In both cases a save-file
 * prompt comes before the background task starts.
 */
package com.jalririx.tc.ui.core;

import com.pribelor.analyzer.pdf.ChooseReportContents;
import com.pribelor.analyzer.sqlite.DBRootNode;
import com.pribelor.analyzer.sqlite.EotResultNode;
import com.pribelor.analyzer.sqlite.PdfWorker;
import com.pribelor.analyzer.sqlite.STCExploreFrame;
import com.pribelor.analyzer.sqlite.STCExplorerPanel;
import com.pribelor.analyzer.sqlite.TemplatePdfWorker;
import com.pribelor.analyzer.sqlite.TreePdfWorker;
import com.pribelor.analyzer.template.DynamicTemplate;
import com.pribelor.analyzer.template.TemplateData;
import com.jalririx.tc.core.log.Log;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;

/**
 * Generate PDF output for a node selection
 */
public class GeneratePdfReportAction extends AbstractAction
{
	private final transient STCExplorerPanel explorer;

	GeneratePdfReportAction(STCExplorerPanel explorer)
	{
		super("Generate PDF Report", Utility.getIcon("generatepdf.png"));
		putValue(SHORT_DESCRIPTION, "Generate a PDF Report");
		putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_P));

		this.explorer = explorer;
	}

	/**
	 * Pop up a config pane to choose the nodes, the save file chooser, then start the background thread
	 */
	public void actionPerformed(ActionEvent e)
	{
		Preferences prefs = Preferences.userNodeForPackage(STCExploreFrame.class);

		Object nodeSelection = explorer.getCurrentlySelectedTreeNode();
		DynamicTemplate template = null;
		TemplateData data = null;

		if (nodeSelection instanceof EotResultNode)
		{
			EotResultNode erNode = (EotResultNode) nodeSelection;
			if (erNode.isTemplate())
			{
				// If updating the template or reading its data throws, data stays null and the
				// action falls through to the tree-based export.
				try
				{
					template = erNode.getFullyUpdatedDynamicTemplate();
					data = template.getTemplateData();
				}
				catch (Exception ee)
				{
					Log.write(ee);
				}
			}
		}
		else if (nodeSelection instanceof DBRootNode)
		{
			// A null result from the template view also sends the action to the tree-based path.
			data = explorer.getTemplateViewTemplateData();
			template = explorer.getTemplateViewDynamicTemplate();
		}

		// Any exception from the dialogs or from building a worker is logged and not shown to the
		// user.
		try
		{
			// Only data decides the path, but only the template is passed to the template worker.
			if (data != null)
			{
				File f = PdfWorker.getSelectedFile(null, prefs);
				if (f != null)
				{
					Log.debug("Starting Template-based PDF export...");
					// For a database root, template is the one its template view shows.
					explorer.startBackgroundTask(new TemplatePdfWorker(f, template));
				}
			}
			else
			{
				// Tree-based fallback: used when no template data was found for the selection.
				ChooseReportContents conts = explorer.showNodeSelectionDialog("Select Nodes for PDF");

				if (null != conts)
				{
					File f = PdfWorker.getSelectedFile(null, prefs);
					if (null != f)
					{
						Log.debug("Starting tree-based PDF export...");
						explorer.startBackgroundTask(new TreePdfWorker(f, conts));
					}
				}
			}
		}
		catch (Exception ioe)
		{
			Log.write(ioe);
		}
	}
} // GeneratePdfReportAction
