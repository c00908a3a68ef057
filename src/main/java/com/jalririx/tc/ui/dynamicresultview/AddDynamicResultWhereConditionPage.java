package com.jalririx.tc.ui.dynamicresultview;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.util.Map;

import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardPage;
import org.netbeans.spi.wizard.WizardPanelNavResult;

/**
 * A wizard page that lets the user create a filter condition and
 * add it into the summary.
 */

public class AddDynamicResultWhereConditionPage extends WizardPage
{
    /**
     * This is only handed on to the inner condition page, and it is transient, so it is not
     * serialized with the component.
     */
    private transient DRVDataResource drvData;

    public static final String getDescription()
    {
        return "Create filter condition and add into the summary";
    }

    public AddDynamicResultWhereConditionPage(DRVDataResource drvData)
    {
        this.drvData = drvData;
        initComponents();
    }

    private void initComponents()
    {
        setLayout(new GridBagLayout());
        DynamicResultWhereConditionPage drvWhereConditionPage = new DynamicResultWhereConditionPage(drvData);

        add(drvWhereConditionPage);
    }

    /**
     * Overload getPreferredSize() in WizardPage to use 100% of the available dimensions
     * in the wizard panel.
     */
    public Dimension getPreferredSize()
    {
        // Returning the minimum size makes the page always ask for the same fixed 600x400.
        return getMinimumSize();
    }

    /**
     * Overload getMinimumSize() in WizardPage to use 100% of the available dimensions
     * in the wizard panel.
     */
    public Dimension getMinimumSize()
    {
        return new Dimension(600, 400);
    }

    /**
     * Allows finishing this wizard, if the user desires it.
     * The user can always finish at this point
     *
     * @param stepName the name of step requesting the allowFinish check
     * @param settings the wizard's current settings map as of the time of the call
     * @param wizard should allow user to always finish
     * @return PROCEED
     */
    public WizardPanelNavResult allowFinish( String stepName,
                                             Map settings,
                                             Wizard wizard )
    {
        // Finish is allowed from this step whatever the settings hold.
        return WizardPanelNavResult.PROCEED;
    }

    protected String validateContents( Component component,
                                       Object event )
    {
        // Returning null reports no problem, so this page never blocks navigation based on its
        // contents.
        return null;
    }

}
