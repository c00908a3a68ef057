package com.jalririx.tc.content.taa.ui;

import com.jalririx.tc.content.taa.Repository;
import com.jalririx.tc.ui.core.Utility;

import java.awt.GridBagLayout;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Manages all displayed tabs for an application.
 * Upon construction it builds tabs off of a given repository for display
 * of all content it has. 
 */
public class AllTabsPanel extends JPanel
{
    /**
     * Tabs holding one named panel each.
     */
    JTabbedPane tabs = new JTabbedPane();

    /**
     * Creates a tabbed panel for all content known by the given repository.
     * @param repository where all data is stored. 
     */
    public AllTabsPanel( final Repository repository )
    {
        JPanel panel = this; 
        panel.setLayout( new GridBagLayout() );

        Utility.constrainExpandBoth( panel, tabs, 1, 1 );

        // addTab appends, so index must equal the tab position for setMnemonicAt and
        // setToolTipTextAt. Panels must be added in order to an empty tab pane.
        int index = 0;
        List<NamedPanel> listPanels = NamedPanelFactory.getPanelList( repository );
        for( NamedPanel namedPanel : listPanels )
        {
            addNamedPanel( index++, namedPanel ); 
        }
    }
    
    /**
     * Adds a new named panel at a particular position.
     */
    private void addNamedPanel( final int index, final NamedPanel panel )
    {
        // The panel's name becomes the tab title.
        tabs.addTab( panel.getName(), panel );
        tabs.setMnemonicAt( index, panel.getMnemonicKey() );
        tabs.setToolTipTextAt( index, panel.getTooltip() );
    }
}
