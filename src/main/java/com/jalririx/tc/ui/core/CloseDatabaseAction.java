/*
 * Swing action that, on each invocation, asks the explorer panel passed to its constructor to
 * close its current tree node, logging before and after; the label, icon, tooltip and C mnemonic
 * are set once at construction.
 */
package com.jalririx.tc.ui.core;

import com.pribelor.analyzer.sqlite.STCExplorerPanel;
import com.jalririx.tc.core.log.Log;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

/**
 * Action that closes the current tree node: a database, template editor, user chart or user query.
 */
public class CloseDatabaseAction extends AbstractAction 
{
	CloseDatabaseAction(STCExplorerPanel p) {
		super("Close Database, Template Editor, or User Node", 
				Utility.getIcon("close_database.png"));
		putValue(SHORT_DESCRIPTION, 
				"Close the current database, template editor, user chart, or user query");
		putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_C));
		explorer = p;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		Log.debug("Close action beginning...");
		// The panel decides which node counts as current.
		explorer.closeCurrentTreeNode();
		Log.debug("Close action complete.");
	}

	/**
	 * Transient, so serializing the action, which AbstractAction allows, skips the panel.
	 */
	private final transient STCExplorerPanel explorer;
}
