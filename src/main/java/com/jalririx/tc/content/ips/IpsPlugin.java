/*
 * Registers the IPS content: an RFC 2544 Throughput wizard with a single port-selection page goes
 * into the wizard registry, and an IpsDbPreparePlugin is registered so the IPS result tables are
 * converted during database preparation.
 */
package com.jalririx.tc.content.ips;

import com.jalririx.tc.content.ips.wizard.Rfc2544ThroughputWizard;
import com.jalririx.tc.core.db.DbPreparePlugin;
import com.jalririx.tc.core.plugin.AbstractPlugin;
import com.jalririx.tc.ui.core.NetbeansWizard;
import com.jalririx.tc.ui.core.PortSelectionPage;
import com.jalririx.tc.ui.core.Wizard;
import com.jalririx.tc.ui.core.WizardRegistry;

public class IpsPlugin extends AbstractPlugin {

    private Wizard createRfc2544ThroughputWizard() {
        // The port-selection page is the only page shown before Rfc2544ThroughputWizard.
        Class[] pages = new Class[] { PortSelectionPage.class };
        NetbeansWizard wizard = new NetbeansWizard(pages, new Rfc2544ThroughputWizard(),
                "RFC 2544 Throughput", "Run an RFC 2544 Throughput Test", "1.0");

        return wizard;
    }

    @Override
    public void register()
    {
        WizardRegistry.getInstance().addWizard(createRfc2544ThroughputWizard());
        DbPreparePlugin.register(new IpsDbPreparePlugin());
    }
}
