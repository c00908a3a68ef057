package com.jalririx.tc.ui.core;

import org.netbeans.api.wizard.WizardDisplayer;
import org.netbeans.spi.wizard.WizardPage;

/**
 * A Wizard implementation which uses Netbeans pages.
 */
public class NetbeansWizard
        implements Wizard {

    /**
     * These are page classes, not instances; the wizard library creates the pages from them.
     */
    private final transient Class[] aclassPages;

    private final transient String strName;

    private final transient String strDescription;

    private final transient String strVersion;

    private final transient WizardPage.WizardResultProducer producer;

    /**
     * Constructs a Wizard.
     * @param aclassPages pages.
     * @param producer to provide results.
     * @param strName wizard name.
     * @param strDescription wizard description.
     * @param strVersion wizard version.
     */
    public NetbeansWizard(Class[] aclassPages,
                          WizardPage.WizardResultProducer producer, String strName, String strDescription,
                          String strVersion) {
        this.aclassPages = aclassPages;
        this.producer = producer;
        this.strName = strName;
        this.strDescription = strDescription;
        this.strVersion = strVersion;
    }

    public void run() {
        // A new wizard is built on every run, so each run starts from the first page.
        WizardDisplayer.showWizard(WizardPage.createWizard(aclassPages, producer));
    }

    public String getName() {
        return strName;
    }

    public String getDescription() {
        return strDescription;
    }

    public String getVersion() {
        return strVersion;
    }

    /**
     * Returns the name so that lists and combo boxes holding wizards display it.
     */
    public String toString() {
        return getName();
    }
}
