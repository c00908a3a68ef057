// Stand-in for the Swing wizard library's Wizard: the handle created by WizardPage.createWizard or
// WizardBranchController.createWizard and shown by WizardDisplayer. It holds the pages (instances or page
// classes), the result producer and, for a branching wizard, the branch controller.
package org.netbeans.spi.wizard;

import java.awt.Rectangle;

public final class Wizard {
    /** WizardPage instances or WizardPage classes (made by their no-argument constructor when shown). */
    final Object[] steps;
    final WizardPage.WizardResultProducer producer;
    /** Non-null for a branching wizard: steps then hold only the base page. */
    final WizardBranchController branch;

    Wizard(Object[] steps, WizardPage.WizardResultProducer producer, WizardBranchController branch) {
        this.steps = steps.clone();
        this.producer = producer;
        this.branch = branch;
    }

    /**
     * Runs this wizard in a modal dialog (the entry point of org.netbeans.api.wizard.WizardDisplayer).
     * @param bounds dialog bounds, or null to size it to its pages
     * @return what the producer's finish returned, or null when cancelled
     */
    public Object show(Rectangle bounds) {
        return new WizardDialog(this).run(bounds);
    }
}
