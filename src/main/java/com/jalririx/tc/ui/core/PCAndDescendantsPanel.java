/*
 * Shows one property container and its direct children in a vertical split. The top half is a
 * PCPanel for the container, and the bottom half is a scrollable table of the children built on
 * MultiplePCTableModel.
 */
package com.jalririx.tc.ui.core;

import com.jalririx.tc.core.Constants;
import com.jalririx.tc.core.pcm.PropertyContainer;

import java.awt.GridBagLayout;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ToolTipManager;

/**
 * Window that holds a PC and all of its descendants in table form.
 */
public class PCAndDescendantsPanel extends JPanel implements Constants {
    /**
     * Constructs the panel.
     *
     * @param pc PC to be displayed.
     */
    public PCAndDescendantsPanel(PropertyContainer pc) {
        init(pc);
    }

    /*
     * Initialization.
     *
     * @param pc PC to be displayed.
     */
    protected void init(PropertyContainer pc) {
        setLayout(new GridBagLayout());

        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        Utility.constrainExpandBoth(this, split, 0, 0);

        split.setTopComponent(new PCPanel(pc));

        // The child iterator is copied into a list because the table model needs a List, which it
        // also sorts.
        List listChildren = new LinkedList();
        Iterator iter = pc.getChildIterator();
        while (iter.hasNext()) {
            listChildren.add(iter.next());
        }

        MultiplePCTableModel model = new MultiplePCTableModel(listChildren, pc.getInstanceId());
        JTable tab = new JTable(model);
        // With auto-resize off, each property column keeps its own width, and the scroll pane
        // scrolls sideways instead.
        tab.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tab.setRowSelectionAllowed(true);
        tab.setColumnSelectionAllowed(true);
        // This must come after the JTable is created, because setupColumns looks up columns in the
        // table's column model.
        model.setupColumns(tab);
        // Registering the table lets the renderer tooltips appear.
        ToolTipManager.sharedInstance().registerComponent(tab);

        split.setBottomComponent(new JScrollPane(tab));
    }
}
