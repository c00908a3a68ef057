package com.jalririx.tc.content.taa.sequence.ui;

import com.jalririx.tc.content.taa.sequence.SequenceStep;
import com.jalririx.tc.ui.core.Utility;

import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;

/**
 * Shows an editable Sequence.
 */
public class SequenceEditPanel extends JPanel
{
    /**
     * Starts editor with a panel.
     * @param step must not be null.
     */
    public SequenceEditPanel( final SequenceStep step )
    {
        this.setLayout( new GridBagLayout() );
        
        // The model reads step children directly, and the renderer adds pass and fail icons from
        // each step's last outcome.
        JTree tree = new JTree( new SequenceTableModel( step ) );
        tree.setCellRenderer( new SequenceTreeCellRenderer() );
        
        // The scroll pane keeps deep sequences reachable.
        Utility.constrainExpandBoth(this, new JScrollPane( tree ),
                0, 0, 2, 1);
    }
}
