/*
 * Lays out three controls and hands them out through getters; the panel adds no listeners and puts
 * nothing in the scroll pane, so filtering, clearing and the tree's content are up to the caller.
 */
package com.jalririx.tc.ui.dynamicresultview;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * One tab of the property picker: a filter field with its Clear button above a scroll pane that
 * the page fills with its tree.
 */
public class SelectionPropertyTreePanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    private final JTextField filterTextField = new JTextField();
    private final JButton clearButton = new JButton("Clear");
    private final JScrollPane treeScrollPane = new JScrollPane();

    public SelectionPropertyTreePanel()
    {
        super(new BorderLayout());
        // The 4-pixel gap spaces the label, field and button apart; the field sits in CENTER and
        // takes all the width the label and button leave.
        JPanel filterPanel = new JPanel(new BorderLayout(4, 0));
        filterPanel.add(new JLabel("Filter:"), BorderLayout.WEST);
        filterPanel.add(filterTextField, BorderLayout.CENTER);
        filterPanel.add(clearButton, BorderLayout.EAST);
        add(filterPanel, BorderLayout.NORTH);
        add(treeScrollPane, BorderLayout.CENTER);
    }

    public JTextField getFilterTextField()
    {
        return filterTextField;
    }

    public JButton getClearButton()
    {
        return clearButton;
    }

    public JScrollPane getTreeScrollPane()
    {
        // The scroll pane has no view until the caller sets one with setViewportView.
        return treeScrollPane;
    }
}
