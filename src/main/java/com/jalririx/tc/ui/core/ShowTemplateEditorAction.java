/*
 * Action that adds a template editor node, built on the explorer's tree model, to the explorer.
 * When the explorer's template view reports current template data, the editor first opens that
 * template's source file and then its data source by name. Without such data, an empty editor is
 * added.
 */
package com.jalririx.tc.ui.core;

import com.pribelor.analyzer.sqlite.STCExplorerPanel;
import com.pribelor.analyzer.sqlite.TemplateEditorTreeNode;
import com.pribelor.analyzer.template.TemplateData;
import com.jalririx.tc.core.log.Log;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.AbstractAction;

public class ShowTemplateEditorAction extends AbstractAction
{

	private final transient STCExplorerPanel explorer;

	ShowTemplateEditorAction(STCExplorerPanel esp)
	{
		super("Show Template Editor", Utility.getIcon("Query16.gif"));
		putValue(SHORT_DESCRIPTION, "Edit the current template");
		putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_E));
		explorer = esp;
	}


	public void actionPerformed(ActionEvent evtThe)
	{
		Log.debug("Showing template editor in tree...");
		TemplateEditorTreeNode ttn =
			new TemplateEditorTreeNode(explorer.getTreeModel());

		// Pass the current templateview selection to the template editor: what template is selected,
		// what database it's associated with. (We may have opened this database already)
		TemplateData td = explorer.getTemplateViewTemplateData();

		if (null != td)
		{
			File fileTemplate = td.getSourceFile();
			// Both opens run before addTemplateEditor, so the node is already showing the template
			// and its database when it is added.
			ttn.getPanel().doOpen(fileTemplate, null);
			ttn.getPanel().doOpenDB(td.getDataSourceName());
		}

		explorer.addTemplateEditor(ttn, true);
		Log.debug("Template editor shown in tree.");
	}

}
