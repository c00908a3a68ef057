package com.pribelor.analyzer.template;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

/**
 * The same check runs on press, release and click because the platform's popup trigger comes on
 * different events on different systems.
 */
class LayoutContentsTreeAction extends MouseAdapter
{
    transient LayoutContentsTree mTree = null;

    /**
     * Constructor
     */
    public LayoutContentsTreeAction(LayoutContentsTree tree)
    {
        mTree = tree;
    }

    /**
     * If the mouse was pressed within a row, display a context sensitive popup menu.
     * 
     * @param e
     *            the MouseEvent received from Java.
     */
    public void mousePressed(MouseEvent e)
    {
        detectTreeMenuClick(e);
    }

    public void mouseReleased(MouseEvent e)
    {
        detectTreeMenuClick(e);
    }

    public void mouseClicked(MouseEvent e)
    {
        detectTreeMenuClick(e);
    }

    private void detectTreeMenuClick(MouseEvent e)
    {
        // Get the row the mouse is over
        TreePath path = mTree.getPathForLocation(e.getX(), e.getY());
        // Presses off any row leave the selection unchanged.
        if(path == null)
        {
            return;
        }
        // Ensure the row is selected
        mTree.setSelectionPath(path);
        // get a handle on the model object for the row
        Object objectBelowMouse = path.getLastPathComponent();
        // Show the context menu when the platform's popup trigger fires
        if(e.isPopupTrigger())
        {
            // The row was selected just before, so menu actions apply to the node under the mouse.
            new ContextMenuHandler(mTree, e, objectBelowMouse);
        }
        else if(e.getID() == MouseEvent.MOUSE_PRESSED)
        {
        }
    }
}
