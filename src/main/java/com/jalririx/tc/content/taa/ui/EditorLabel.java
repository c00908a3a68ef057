package com.jalririx.tc.content.taa.ui;

import javax.swing.JLabel;

/**
 * Default Swing component for displaying a value.
 */
public class EditorLabel extends JLabel implements EditorComponent
{
    /**
     * Create a label to display a given value.
     * @param strText
     */
    public EditorLabel(final String strText)
    {
        // This is display only; commit makes no change.
        super( strText );
    }

    /* (non-Javadoc)
     * @see com.jalririx.tc.content.taa.ui.EditorComponent#commit()
     */
    @Override
    public void commit()
    {
        // No change since labels can't be edited.
    }
}
