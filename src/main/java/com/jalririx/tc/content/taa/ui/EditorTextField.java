package com.jalririx.tc.content.taa.ui;

import java.beans.PropertyDescriptor;

import javax.swing.JTextField;

/**
 * Shows a property as textual data that can be edited.
 */
public class EditorTextField extends JTextField implements EditorComponent
{
    private Object obj;
    private PropertyDescriptor property;

    /**
     * Creates a text field for editing the given property.
     * @param obj not null.
     * @param property not null.
     */
    public EditorTextField( final Object obj,
                            final PropertyDescriptor property )
    {
        // The initial text is the property's string form, blank for null. commit writes back the
        // raw text.
        super( EditorComponentFactory.getValue( obj, property ) );
        this.obj = obj;
        this.property = property;
    }

    /* (non-Javadoc)
     * @see com.jalririx.tc.content.taa.ui.EditorComponent#commit()
     */
    @Override
    public void commit()
    {
        EditorComponentFactory.setValue( obj, property, this.getText() );
    }
}
