// Stand-in for the Swing wizard library's WizardPanelNavResult: the answer a page gives to a Next or Finish
// request, either go on or stay on the page.
package org.netbeans.spi.wizard;

public final class WizardPanelNavResult {
    public static final WizardPanelNavResult PROCEED = new WizardPanelNavResult("PROCEED");
    public static final WizardPanelNavResult REMAIN_ON_PAGE = new WizardPanelNavResult("REMAIN_ON_PAGE");

    private final String name;

    private WizardPanelNavResult(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
