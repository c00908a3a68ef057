package com.pribelor.analyzer.sqlite;

import com.jalririx.tc.ui.core.TclWorkspace;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node holding a Tcl workspace panel.
 */
public class TclWorkspaceTreeNode extends DefaultMutableTreeNode {

    public static final String DEFAULT_STRING_HANDLE = "system1";
    private transient TclWorkspace panelWorkspace;

    public TclWorkspaceTreeNode() {
        super(DEFAULT_STRING_HANDLE, true);
        init(DEFAULT_STRING_HANDLE);
    }

    public TclWorkspaceTreeNode(String paHandle) {
        // The "foo" label does not last, because init sets the adapter as the user object and
        // toString shows the adapter's name.
        super("foo", true);
        init(paHandle);
    }

    /**
     * Sets up the Tcl interpreter and creates the workspace for the given
     * handle. The Tcl resources are released by shutdown().
     * 
     * @param paHandle
     */
    public void init(String paHandle) {

        // Make sure the Tcl interpreter is setup
        TclInterpreterFactory.getInterpreter();

        // Create the adapter and the workspace using it.
		StcPcAdapter pa = new StcPcAdapter( paHandle);
		
        panelWorkspace = new TclWorkspace( pa );
        setUserObject( pa );
    }

    public TclWorkspace getPanel() {
        return panelWorkspace;
    }

    public void shutdown() {
        panelWorkspace.shutdown();
    }

    /**
     * The user object must stay a StcPcAdapter. Any other object makes this throw
     * ClassCastException.
     */
    @Override
    public String toString() {
        return ((StcPcAdapter) getUserObject()).getName();
    }

}
