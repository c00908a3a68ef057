/*
 * An action that turns the explorer's current table selection into a new user graph and lets the
 * user configure it in a dialog. The graph is added to the explorer only if the dialog reports
 * that it was confirmed; otherwise it is dropped. An empty selection shows an information message
 * instead.
 */
package com.jalririx.tc.ui.core;

import com.pribelor.analyzer.sqlite.ConfigureGraphDialog;
import com.pribelor.analyzer.sqlite.DBRootNode;
import com.pribelor.analyzer.sqlite.STCExplorerPanel;
import com.pribelor.analyzer.sqlite.TableSelection;
import com.pribelor.analyzer.sqlite.UserGraph;
import com.jalririx.tc.core.db.SqlReader;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

public class AddUserGraphAction extends AbstractAction {

	private final transient STCExplorerPanel explorer;
	
    AddUserGraphAction(final STCExplorerPanel explorer) {
    	super("Create User Graph", Utility.getIcon("chart_userdefined.png"));
        putValue(Action.SHORT_DESCRIPTION, "Create a new graph from the selected data");
        putValue(Action.MNEMONIC_KEY, Integer.valueOf(KeyEvent.VK_G));
        this.explorer = explorer;
    }

    public void actionPerformed(ActionEvent e) {
    	final TableSelection selection = explorer.getTableSelection();
    	if (!selection.isEmtpy()) {
    		DBRootNode root = explorer.getCurrentDBRootNode();
    		SqlReader reader = explorer.getCurrentSqlReader();
    		// The default title counts the existing graphs. With three children under the graphs
    		// node the title is "Untitled Graph 3"; with no graphs node it is "Untitled Graph 0".
    		int nGraphs = 0;
    		if (root.getGraphsNode(false) != null)
    			nGraphs = root.getGraphsNode(false).getChildCount();
    		UserGraph graph = new UserGraph(reader, "Untitled Graph " + nGraphs, selection);
    		
    		ConfigureGraphDialog newdlg = new ConfigureGraphDialog(graph, null, "Configure Graph", true);
            newdlg.setVisible(true);  
    		// confirmedOnClose is checked only after setVisible has returned.
    		if (newdlg.confirmedOnClose()) {
    			
    			explorer.addGraph(graph, true);
    		}	    		
    	}
    	else
    		JOptionPane.showMessageDialog(null, "Please make a selection that includes at least two columns before creating a chart.",
				"Insufficient Data Selected", JOptionPane.INFORMATION_MESSAGE);
    }
}
