package com.jalririx.tc.content.taa.ui;

import com.jalririx.tc.content.taa.ListTableModel;
import com.jalririx.tc.ui.core.Utility;

import java.awt.GridBagLayout;
import java.beans.PropertyDescriptor;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Displays a panel with all known get/set methods to allow updating
 * of the edited object.
 */
public final class EditPanel extends JPanel
{
    /**
     * Current row used for display.
     */
    private int iRow = 0;
    
    /**
     * Keep track of all editors in a list.
     * We need this to synchronize all values when saving is done.
     */
    protected List<EditorComponent> listEditors = new LinkedList<EditorComponent>();
    
    /**
     * Calculated once on construction so that rows are consistent.
     */
    private List<PropertyDescriptor> listProperties = new LinkedList<PropertyDescriptor>();
    
    /**
     * Reference object for saving updates.
     */
    protected Object objToEdit;
    
    /**
     * Creates an edit panel for a given object.
     * @param objToEdit must not be null.
     */
    protected EditPanel( final Object objToEdit )
    {
        // The order matters. Properties load before the editors, and the header, editors and
        // footer each take rows from iRow in turn. For example, 3 properties use rows 1 to 3, with
        // the header at 0 and the footer at 4.
        this.objToEdit = objToEdit;
        this.setLayout( new GridBagLayout() );
        getMetaInfo();
        addHeader();
        addEditors();
        addFooter();
    }

    /**
     * Fetches meta-info about properties only once for all rows.
     */
    private void getMetaInfo()
    {
        // The list is computed once, so the row order stays fixed for this panel.
        listProperties = ListTableModel.getOrderedPropertyList( objToEdit );
    }
    
    /**
     * Shows the title of this panel.
     */
    private void addHeader()
    {
        // The title is the object's toString inside HTML, so markup characters in it are
        // interpreted.
        Utility.constrainGrowHorizCenter( this,
                                          new JLabel( "<html><h3>" + objToEdit + "</h3></html>" ),
                                          0, iRow++, 2, 1 );
    }

    /**
     * Adds edit label/text boxes for each attribute set on the edited object.
     */
    private void addEditors()
    {
        for( PropertyDescriptor property : listProperties )
        {
            // Add a property to indicate what we are looking at as well as its value.
            // Make this no grow to the right. Any excess space should just go to the value field.
            EditorComponent component = EditorComponentFactory.create( objToEdit, property );
            // Each editor is kept so that commit can write its value back.
            listEditors.add( component );
            Utility.constrainNoGrowRight( this,
                                          new JLabel( ListTableModel.capitalize( property.getName() ) + ": " ),
                                          0, iRow, 1, 1 );
            // The cast requires every factory result to be a JComponent, as all the editor classes
            // here are.
            Utility.constrainExpandHoriz( this, (JComponent) component, 1, iRow++ );            
        }        
    }
    
    /**
     * Ensures that even on large displays, things stick to the top.
     */
    private void addFooter()
    {
        // An empty label takes the spare vertical space so the rows stay at the top.
        Utility.constrainExpandBoth( this, new JLabel( "" ), 0, iRow++, 2, 1 );
    }
    
    /**
     * Copies the contents of all editor components into saved state for the given object.
     */
    public void commit()
    {
        for( EditorComponent component : listEditors )
        {
            // Values are written in property order. Label editors do nothing.
            component.commit();
        }
    }
}
