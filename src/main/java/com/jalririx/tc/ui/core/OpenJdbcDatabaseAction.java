package com.jalririx.tc.ui.core;

import com.pribelor.analyzer.sqlite.STCExploreFrame;
import com.pribelor.analyzer.sqlite.STCExplorerPanel;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Action that asks for a JDBC database name and type and opens it.
 */
public class OpenJdbcDatabaseAction
        extends AbstractAction {
    private final transient STCExploreFrame frameMain;
    private final transient STCExplorerPanel explorer;

    /**
     * @param frameMain main frame window referenced.
     * @param explorer  explorer to open database into.
     */
    public OpenJdbcDatabaseAction(STCExploreFrame frameMain,
                                  STCExplorerPanel explorer) {
        super("Open JDBC Database", Utility.getIcon("Open16.gif"));
        putValue(SHORT_DESCRIPTION, "Open a JDBC database");
        putValue(MNEMONIC_KEY, KeyEvent.VK_J);

        this.explorer = explorer;
        this.frameMain = frameMain;
    }

    /**
     * Invoked when an action occurs.
     *
     * @param event event that occurred.
     */
    public void actionPerformed(ActionEvent event) {
        JdbcConnectionForm form = new JdbcConnectionForm();
        // Only OK proceeds. Cancel or closing the dialog leaves everything unchanged.
        if (JOptionPane.OK_OPTION == JOptionPane.showConfirmDialog(null, form, "Enter the Name and Type of Database to Open", JOptionPane.OK_CANCEL_OPTION)) {
            // The form's getName override returns the JDBC name built from its fields, not a
            // component name.
            String jdbc = form.getName();
            // Opening is done by the main frame, not by the explorer directly.
            frameMain.doOpen(jdbc, false, true);
        }
    }
}
