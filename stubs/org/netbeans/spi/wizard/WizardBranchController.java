// Stand-in for the Swing wizard library's WizardBranchController: a wizard whose first (base) page decides,
// from the settings gathered so far, which further wizard runs after it.
package org.netbeans.spi.wizard;

import java.util.Map;

public abstract class WizardBranchController {
    final WizardPage basePage;

    protected WizardBranchController(WizardPage basePage) {
        this.basePage = basePage;
    }

    /**
     * @param stepId the step being left (the base page's)
     * @param settings the settings gathered so far
     * @return the wizard whose pages and result producer follow the base page
     */
    protected Wizard getWizardForStep(String stepId, Map settings) {
        return null;
    }

    public final Wizard createWizard() {
        return new Wizard(new Object[] {basePage}, null, this);
    }
}
