package com.jalririx.tc.content.taa.ui;

import com.jalririx.tc.content.taa.TestCampaign;
import com.jalririx.tc.content.taa.sequence.ui.SequenceEditPanel;

/**
 * Used to edit an entire sequence in place so that a user
 * only sees one window at a time.
 */
public class EditorSequence extends SequenceEditPanel implements EditorComponent
{
    /**
     * @param target must be a TestCampaign.
     */
    public EditorSequence( final Object target )
    {
        // The target must be a TestCampaign. The tree shows the campaign's own sequence object,
        // not a copy.
        super( ((TestCampaign)target).getSequence() );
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
