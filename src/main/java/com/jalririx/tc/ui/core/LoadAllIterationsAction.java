package com.jalririx.tc.ui.core;

import com.pribelor.analyzer.sqlite.STCExplorerPanel;
import com.jalririx.tc.core.log.Log;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

/**
 * Action that loads all deferred iterations into the explorer tree.
 */
public class LoadAllIterationsAction
        extends AbstractAction {
    private final transient STCExplorerPanel explorer;

    /**
     * @param explorer explorer to load iterations into.
     */
    public LoadAllIterationsAction(STCExplorerPanel explorer) {
        // The name and icon appear on any button or menu item built from this action, and Alt+L
        // triggers it.
        super("Load All Iterations", Utility.getIcon("Add16.gif"));
        putValue(SHORT_DESCRIPTION, "Load all iterations into the tree");
        putValue(MNEMONIC_KEY, KeyEvent.VK_L);
        this.explorer = explorer;
    }

    /**
     * Invoked when an action occurs.
     *
     * @param event event that occurred.
     */
    public void actionPerformed(ActionEvent event) {
        Log.debug("Starting to load all iterations into the tree...");
        // The explorer does all the loading; this action only forwards the request.
        explorer.loadDeferredIterations();
    }

}
