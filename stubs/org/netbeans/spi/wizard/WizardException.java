// Stand-in for the Swing wizard library's WizardException: thrown by a result producer's finish() when the
// wizard cannot be completed; the displayer shows the message and keeps the wizard open.
package org.netbeans.spi.wizard;

public class WizardException extends Exception {
    private final String stepToReturnTo;

    public WizardException(String message) {
        this(message, null);
    }

    public WizardException(String message, String stepToReturnTo) {
        super(message);
        this.stepToReturnTo = stepToReturnTo;
    }

    String getStepToReturnTo() {
        return stepToReturnTo;
    }
}
