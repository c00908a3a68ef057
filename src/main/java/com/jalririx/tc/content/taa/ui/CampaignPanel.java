package com.jalririx.tc.content.taa.ui;

import com.jalririx.tc.content.taa.Repository;
import com.jalririx.tc.content.taa.TestCampaign;
import com.jalririx.tc.ui.core.Utility;

import java.awt.event.KeyEvent;

/**
 * Shows all campaigns in the repository.
 */
public class CampaignPanel extends NamedPanel
{

    /**
     * Creates a campaign panel for all campaigns in the repository.
     * @param repository
     */    
    public CampaignPanel( Repository repository )
    {
        // AllTabsPanel applies the Alt+C mnemonic and this tooltip to this panel's tab.
        super( repository, "Campaigns", repository.getCampaigns(), TestCampaign.class,
               Utility.getIcon( "AlignLeft16.gif" ), KeyEvent.VK_C,
               "Collections of scripts and meta-data forming a test suite with results." );
    }
}
