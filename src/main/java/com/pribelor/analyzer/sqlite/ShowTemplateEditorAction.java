/*
 * Swing action labelled "Show Template Editor" with an icon loaded from the given path; invoking
 * it asks the owning STCExploreFrame to show its template editor, logging before and after.
 */
package com.pribelor.analyzer.sqlite;

import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.ui.core.Utility;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ShowTemplateEditorAction extends AbstractAction	{
	private final transient	STCExploreFrame	frameMain;
	
	ShowTemplateEditorAction(final STCExploreFrame frameMain, final String iconFilePath ) {
        super("Show Template Editor", Utility.getIcon(iconFilePath));
     
        this.frameMain = frameMain;
	}

	public void actionPerformed(ActionEvent event) 	{
		Log.debug("Showing template editor in tree...");
		this.frameMain.doTemplateEditor();
		Log.debug("Template editor shown in tree.");
	}
}
