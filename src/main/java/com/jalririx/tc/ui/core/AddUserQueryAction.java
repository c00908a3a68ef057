/*
 * An action that creates a user-editable SQL query on the explorer's current SQL reader and adds
 * it to the explorer straight away, without a dialog. Every query it creates starts with the same
 * title, "Untitled Query".
 */
package com.jalririx.tc.ui.core;

import com.pribelor.analyzer.sqlite.STCExplorerPanel;
import com.pribelor.analyzer.sqlite.UserQuery;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class AddUserQueryAction extends AbstractAction {
	private final transient STCExplorerPanel explorer;
	
    AddUserQueryAction(final STCExplorerPanel explorer) {
        super("Create User Query", Utility.getIcon("sql_eserdefined.png"));
        putValue(Action.SHORT_DESCRIPTION, "Create a new user-editable SQL query");
        putValue(Action.MNEMONIC_KEY, Integer.valueOf(KeyEvent.VK_S));
        this.explorer = explorer;
    }

    public void actionPerformed(ActionEvent e) {
    	
    	UserQuery query = new UserQuery(this.explorer.getCurrentSqlReader(), "Untitled Query");
    	this.explorer.addUserQuery(query, true);
    	
    }
}
