package com.jalririx.tc.content.taa.ui;

import com.jalririx.tc.content.taa.TestCampaign;
import com.jalririx.tc.content.taa.sequence.ui.SequenceEditPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;

/**
 * Wraps the sequence edit panel in a button.
 */
public class EditorSequenceButton extends JButton implements EditorComponent
{
    /**
     * Only used when the edit button is pressed.
     */
    private TestCampaign campaign;
    
    /**
     * @param target must be a TestCampaign.
     */
    public EditorSequenceButton( final Object target )
    {
        super( "Edit Sequence" );
        // The cast fails here, at construction, if the target is not a TestCampaign.
        campaign = (TestCampaign)target;
        this.addActionListener( new ActionListener()
            {
                public void actionPerformed( ActionEvent event )
                {
                    // A new panel is built on each press, so it shows the current sequence.
                    JOptionPane.showMessageDialog( EditorSequenceButton.this,
                                                   new SequenceEditPanel( campaign.getSequence() ),
                                                   "Sequence Editor",
                                                   JOptionPane.INFORMATION_MESSAGE );
                }
            });
    }

    /* (non-Javadoc)
     * @see com.jalririx.tc.content.taa.ui.EditorComponent#commit()
     */
    @Override
    public void commit()
    {
        // Joined in place so no need to take any other action.
    }
}
