package com.jalririx.tc.ui.core;

import com.pribelor.analyzer.sqlite.DBRootNode;
import com.pribelor.analyzer.sqlite.EotResultNode;
import com.pribelor.analyzer.sqlite.HtmlWorker;
import com.pribelor.analyzer.sqlite.STCExploreFrame;
import com.pribelor.analyzer.sqlite.STCExplorerPanel;
import com.pribelor.analyzer.sqlite.TemplateHtmlWorker;
import com.pribelor.analyzer.template.DynamicTemplate;
import com.pribelor.analyzer.template.TemplateData;
import com.jalririx.tc.core.log.Log;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Generate HTML output for a node selection
 */
public class GenerateHtmlReportAction extends AbstractAction
{
	private final transient STCExplorerPanel explorer;

	GenerateHtmlReportAction(STCExplorerPanel explorer)
	{
		super("Generate HTML Report", Utility.getIcon("generate_html.png"));
		putValue(SHORT_DESCRIPTION, "Generate an HTML Report");
		putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_H));
		this.explorer = explorer;
	}

	/**
	 * Pop up a file chooser to choose the save file location
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Pop up a file chooser
		Preferences prefs = Preferences.userNodeForPackage(STCExploreFrame.class);

		Object nodeSelection = explorer.getCurrentlySelectedTreeNode();
		DynamicTemplate template = null;
		TemplateData data = null;
		// A template node supplies both template and data. A database root supplies those of the
		// template view shown beside it.
		if (nodeSelection instanceof EotResultNode)
		{
			EotResultNode erNode = (EotResultNode) nodeSelection;
			if (erNode.isTemplate())
			{
				// If building the template fails, the error is logged and data stays null, so the
				// user gets the dialog below instead.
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
		else if ( nodeSelection instanceof DBRootNode )
		{
			data = explorer.getTemplateViewTemplateData();
			template = explorer.getTemplateViewDynamicTemplate();
		}

		if (data != null)
		{
			File f = HtmlWorker.getSelectedFile(null, prefs);
			if (f != null)
			{
				// Create the output generator
				Log.debug("Starting HTML export...");
				// The worker receives the template, not data. data only decides whether an export
				// starts at all.
				explorer.startBackgroundTask(new TemplateHtmlWorker(f, template));
			}
		}
		else
		{
			// Shown for any selection that is not a template node or database root, and also after
			// a template failure.
			JOptionPane.showMessageDialog(null, 
				"HTML Reports can only be generated for templates.  Please select a template node (blue with gray and white rectangles) and choose 'Generate HTML' again.",
				"No Template Node Selected", JOptionPane.INFORMATION_MESSAGE);
		}

	}

} // GenerateHtmlReportAction
