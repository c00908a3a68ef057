package com.jalririx.tc.content.taa.ui;

import com.jalririx.tc.content.taa.Repository;
import com.jalririx.tc.ui.core.Utility;

import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Allows browsing of all items in the repository so that selections of a particular object
 * can be made. When items are selected, a panel on the same line is presented with a description
 * of that object.
 */
public class FullTreePanel extends JPanel
{
    JTree tree;

    /**
     * Creates a tree for all data coming from the given repository.
     * @param repository from which the tree contents will be shown.
     */
    public FullTreePanel( final Repository repository )
    {
        JPanel panel = this; 
        panel.setLayout( new GridBagLayout() );
    
        tree = new RepositoryTree( repository );
        final JPanel panelContent = new JPanel();
        panelContent.setLayout( new GridBagLayout() );
        JSplitPane pane = new JSplitPane( JSplitPane.HORIZONTAL_SPLIT,
                                          tree, panelContent );
        Utility.constrainExpandBoth( panel, pane, 0, 0 );
        // A proportional divider location has no effect until the split pane is realized on
        // screen.
        pane.setDividerLocation( 0.33 );
        pane.setOneTouchExpandable(true);
        
        tree.addTreeSelectionListener( new TreeSelectionListener()
            {
                public void valueChanged(TreeSelectionEvent event)
                {
                    // Only DefaultMutableTreeNode selections are handled; other selections leave
                    // the content unchanged.
                    Object objNode = tree.getLastSelectedPathComponent();
                    
                    // This would mean that nothing is selected.
                    if( ( null == objNode ) ||
                        ! ( objNode instanceof DefaultMutableTreeNode ) )
                    {
                        return;
                    }

                    DefaultMutableTreeNode nodeSelected = (DefaultMutableTreeNode) objNode;  
                    Object objUser = nodeSelected.getUserObject();

                    // String user objects get this empty panel instead of an editor.
                    JPanel panelNew = new JPanel();
                    
                    if( !( objUser instanceof String ) )
                    {
                        // Display editable details about the selected object.
                        panelNew = new EditPanel( objUser );
                    }
                    
                    // Replace the previous content with the new panel.
                    panelContent.removeAll();
                    // The previous editor is discarded without commit, so its uncommitted edits
                    // are lost when the selection changes. revalidate lays out the new content.
                    Utility.constrainExpandBoth( panelContent, panelNew, 0, 0 );
                    panelContent.revalidate();
                }
            });
    }
}
