package com.jalririx.tc.content.taa.ui;

import com.jalririx.tc.content.taa.sequence.SequenceStep;
import com.jalririx.tc.core.log.Log;

import java.beans.PropertyDescriptor;
import java.io.File;
import java.lang.reflect.InvocationTargetException;

/**
 * Builds Swing components of differing types.
 * If no clear field editor is found, just
 * creates a JLabel.
 */
public class EditorComponentFactory
{
    /**
     * Returns an EditorComponent that can be used for editing the specified property.
     * Writable properties of type File will produce a button that allows
     * a user to select a file in the current filesystem.
     * @param target the object holding the property.
     * @param property the property to edit.
     * @return non-null EditComponent of the type for working with the given property.
     */
    public static EditorComponent create( final Object target,
                                          final PropertyDescriptor property )
    {
        EditorComponent component = null;
        
        // SequenceStep properties always get the in-place sequence editor, even when read-only.
        // EditorSequence needs the target to be a TestCampaign.
        if( property.getPropertyType().equals( SequenceStep.class ) )
        {
            component = new EditorSequence( target );
        }
        else if( null != property.getWriteMethod() )
        {
            // Only writable File and String properties get editors. All other properties, writable
            // or not, fall through to a read-only label.
            if( property.getPropertyType().equals( File.class ) )
                component = new EditorFile( target, property );
            else if( property.getPropertyType().equals( String.class ) )
                component = new EditorTextField( target, property );
        }
        
        // Default field to show.
        if( null == component )
            component = new EditorLabel( getValue( target, property ) );
        
        return component;
    }

    /**
     * Sets the given property on the given object from a particular EditorComponent.
     * This method does not do any checking of the arguments. It assumes that the arguments
     * are already checked. If property setting fails, an error is logged but a message
     * is not thrown up the stack.
     * @param target may be any object with at least one property method.
     * @param property defines which property of the object we should alter.
     * @param value what to store as a value.
     */
    public static void setValue( final Object target,
                                 final PropertyDescriptor property,
                                 final Object value )
    {
        try
        {
            // Only access and invocation errors are logged. A missing write method, or a value of
            // the wrong type, throws out of this method.
            property.getWriteMethod().invoke( target, value );
        }
        catch (IllegalAccessException e)
        {
            Log.warn( "Unable to write value: " + e );
        }
        catch (InvocationTargetException e)
        {
            Log.warn( "Unable to write value: " + e );
        }
    }

    /**
     * Safely extracts the given property from the specified object.
     * @param target may be any object having a read method equal to the property value.
     * @param property defines which property of the object we should look at
     * @return the value of the property or a blank string if the property is not set
     *         or could not be read.
     */
    public static Object getRawValue( final Object target,
                                      final PropertyDescriptor property )
    {
        // The result starts blank, so a null value and a failed read both return "" and callers
        // cannot tell them apart.
        Object result = "";
        try
        {
            Object returnedObject = property.getReadMethod().invoke( target );
            if( null != returnedObject )
                result = returnedObject;
        }
        catch (IllegalAccessException e)
        {
            Log.warn( "Unable to read value: " + e );
        }
        catch (InvocationTargetException e)
        {
            Log.warn( "Unable to read value: " + e );
        }
        return result;
    }

    /**
     * Pretties up output for Swing components.
     * @param target may be any object having a read method equal to the property value.
     * @param property defines which property of the object we should look at
     * @return the value of the property as a string, or a blank string if the property
     *         is not set or could not be read.
     */
    public static String getValue( final Object target,
                                   final PropertyDescriptor property )
    {
        // This is the toString of the raw value; for example, a File shows its path.
        return getRawValue( target, property ).toString();
    }
}
