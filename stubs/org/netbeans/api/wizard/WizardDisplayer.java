// Stand-in for the Swing wizard library's WizardDisplayer: shows a Wizard in a modal dialog and returns what
// its result producer's finish returned (null when the wizard was cancelled).
package org.netbeans.api.wizard;

import java.awt.Rectangle;

import org.netbeans.spi.wizard.Wizard;

public class WizardDisplayer {
    private WizardDisplayer() {
    }

    public static Object showWizard(Wizard wizard) {
        return wizard.show(null);
    }

    public static Object showWizard(Wizard wizard, Rectangle bounds) {
        return wizard.show(bounds);
    }
}
