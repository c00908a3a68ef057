package com.jalririx.tc.content.taa.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyDescriptor;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;

/**
 * Allows a user to select a file for a property through a file chooser.
 */
public class EditorFile extends JButton implements EditorComponent
{
    private Object obj;
    private PropertyDescriptor property;
    
    /**
     * Creates a button showing the current file path of the given property.
     */
    public EditorFile( final Object obj,
                       final PropertyDescriptor property )
    {
        // The property must hold a non-null File. A null value comes back from getRawValue as "",
        // which cannot be cast to File.
        super( getFileProperty( obj, property ).getAbsolutePath() );
        this.obj = obj;
        this.property = property;
        
        this.addActionListener( new ActionListener()
                {
                    public void actionPerformed(ActionEvent event)
                    {
                        // Start the chooser at the current file.
                        JFileChooser chooser = null;
                        // The chooser opens at the file currently stored in the property, not at
                        // the path shown on the button.
                        chooser = new JFileChooser( getFileProperty( obj, property ).getAbsolutePath() );
                        
                        int iRet = chooser.showOpenDialog( null);
                        // A cancelled dialog leaves the text unchanged, and a chosen file only
                        // changes the button text until commit.
                        if( JFileChooser.APPROVE_OPTION == iRet )
                        {
                            File fileSelected = chooser.getSelectedFile();
                            setText( fileSelected.getAbsolutePath() );
                        }
                    }
                });
    }
    
    /**
     * @return the file value of the given property.
     */
    public static File getFileProperty( final Object target, final PropertyDescriptor property )
    {
        return (File) EditorComponentFactory.getRawValue( target, property );
    }    

    /* (non-Javadoc)
     * @see com.jalririx.tc.content.taa.ui.EditorComponent#commit()
     */
    @Override
    public void commit()
    {
        // The property is written only on commit, as a File built from the button text.
        EditorComponentFactory.setValue( obj, property, new File( this.getText()) );
    }
}
