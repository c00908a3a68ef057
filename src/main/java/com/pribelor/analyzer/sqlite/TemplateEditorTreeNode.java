/*
 * Tree node that owns one template editor panel and keeps its tree label in step with it. The node
 * registers as the panel's observer, and on a template name change it asks the tree model to
 * redraw it. Its label is the template's source file name, or New Template while there is none. It
 * is always removable, never removes the whole database, and asks the user before removal, closing
 * the editor when they agree.
 */
package com.pribelor.analyzer.sqlite;

import com.pribelor.analyzer.template.STCTemplateEditorPanel;
import com.pribelor.analyzer.template.TemplateData;
import com.pribelor.analyzer.template.TemplateDataObserver;
import com.jalririx.tc.core.log.Log;

import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Tree node holding a template editor panel.
 */
public class TemplateEditorTreeNode extends DefaultMutableTreeNode implements TemplateDataObserver, QueryableForRemovability {

    public static final String DEFAULT_STRING_HANDLE = "New Template";
    private final transient STCTemplateEditorPanel panelTemplateEditor;
    
    private final transient DefaultTreeModel model;

    public TemplateEditorTreeNode( DefaultTreeModel model ) {

        super(DEFAULT_STRING_HANDLE, true);
        
        this.model = model;

        panelTemplateEditor = new STCTemplateEditorPanel();
        
        try {
            // A layout failure is logged and the node is still built, with the observer still
            // registered.
            panelTemplateEditor.initLayout(true);
        } catch ( Exception e ) {
            Log.write( e );
        }
        
        panelTemplateEditor.registerObserver(this);
    }

    public STCTemplateEditorPanel getPanel() {
        return panelTemplateEditor;
    }

    public void handleTemplateNameChange() {
        // nodeChanged makes the tree call toString again, so it picks up the new file name.
        model.nodeChanged(this);
    }
    
    @Override
    public String toString() {
        String retVal = DEFAULT_STRING_HANDLE;
        
        TemplateData tmpTemplateData = panelTemplateEditor.getTemplateData();
        if ( null != tmpTemplateData ) {
            File sourceFile = tmpTemplateData.getSourceFile();
            
            if ( null != sourceFile ) {
                retVal = sourceFile.getName();
            }
        }
        
        return retVal;
    }

    @Override
    public boolean isRemovable() {
        return true;
    }

    @Override
    public boolean removeEntireDB() {
        return false;
    }
    
    @Override
    public boolean confirmRemovalInteractively() {
        boolean result;

        //Custom button text
        Object[] options = { "Stop Editing the " + this + " Template",
                "Continue Editing the " + this + " Template" };
        // With a null parent the dialog is not tied to the tree's window and is centred on the
        // screen.
        int n = JOptionPane.showOptionDialog( null, "Do you want to stop editing the "
                        + this + " template?  "
                        + "Unsaved changes, if any, will be lost.",
                        "Template Editor Close Confirmation",
                        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
                        null, options, options[0] );

        // The stop-editing button is option 0, which equals YES_OPTION, so only that button
        // returns true. Continue, or closing the dialog, which returns CLOSED_OPTION, keeps the
        // editor open.
        result = ( JOptionPane.YES_OPTION == n );
        
        if ( result ) {
            panelTemplateEditor.close();
        }
        
        return result;
    }
}
