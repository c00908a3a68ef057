// Stand-in for the Swing wizard library's WizardPage: a panel shown as one step of a wizard. The value of each
// named child component (toggle button: Boolean, combo box: selected item, list: Object[] of selected values,
// text component: text) is kept in the wizard's settings under its name; putWizardData adds others.
package org.netbeans.spi.wizard;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

public class WizardPage extends JPanel {
    /** The settings of the wizard run showing this page (a map of its own while no wizard shows it). */
    Map settings;

    public WizardPage() {
    }

    /**
     * Checks the page's contents after it is shown and after each user input.
     * @param component the component the user changed, or null
     * @param event the event of that change, or null
     * @return null when the contents are fine, else the problem (Next and Finish stay disabled)
     */
    protected String validateContents(Component component, Object event) {
        return null;
    }

    public WizardPanelNavResult allowNext(String stepName, Map settings, Wizard wizard) {
        return WizardPanelNavResult.PROCEED;
    }

    public WizardPanelNavResult allowBack(String stepName, Map settings, Wizard wizard) {
        return WizardPanelNavResult.PROCEED;
    }

    public WizardPanelNavResult allowFinish(String stepName, Map settings, Wizard wizard) {
        return WizardPanelNavResult.PROCEED;
    }

    protected final void putWizardData(Object key, Object value) {
        if (settings == null) {
            settings = new HashMap();
        }
        settings.put(key, value);
    }

    public static Wizard createWizard(WizardPage[] pages, WizardResultProducer producer) {
        return new Wizard(pages, producer, null);
    }

    public static Wizard createWizard(Class[] pageClasses, WizardResultProducer producer) {
        return new Wizard(pageClasses, producer, null);
    }

    /** Turns the settings gathered by a wizard into its result. */
    public static interface WizardResultProducer {
        /**
         * Called on Finish.
         * @param wizardData the settings of the wizard run
         * @return the wizard's result
         */
        Object finish(Map wizardData) throws WizardException;

        /**
         * Called on Cancel and when the wizard window is closed.
         * @return true to let the wizard close
         */
        boolean cancel(Map settings);
    }
}
