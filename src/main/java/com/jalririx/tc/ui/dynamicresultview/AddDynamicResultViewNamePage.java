package com.jalririx.tc.ui.dynamicresultview;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.util.Map;

import javax.swing.JOptionPane;

import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardPage;
import org.netbeans.spi.wizard.WizardPanelNavResult;

/**
 * A wizard page that lets the user enter a name for the view.
 */

public class AddDynamicResultViewNamePage extends WizardPage
{
    private transient DRVDataResource drvData;
    /**
     * Unlike the other pages, the inner page is kept as a field because allowNext reads the typed
     * name from it.
     */
    private transient DynamicResultViewNamePage viewNamePage;

    public static final String getDescription()
    {
        return "Enter a name for the view";
    }

    public AddDynamicResultViewNamePage(DRVDataResource drvData)
    {
        this.drvData = drvData;
        initComponents();
    }

    private void initComponents()
    {
        setLayout(new GridBagLayout());
        viewNamePage = new DynamicResultViewNamePage(drvData);

        add(viewNamePage);
    }

    /**
     * Overload getPreferredSize() in WizardPage to use 100% of the available dimensions
     * in the wizard panel.
     */
    public Dimension getPreferredSize()
    {
        // Returning the minimum size makes the page always ask for the same fixed size.
        return getMinimumSize();
    }

    /**
     * Overload getMinimumSize() in WizardPage to use 100% of the available dimensions
     * in the wizard panel.
     */
    public Dimension getMinimumSize()
    {
        // This page asks for 640x420, which is larger than the 600x400 used by the other dynamic
        // result pages.
        return new Dimension(640, 420);
    }

    /**
     * Allows moving on to the next step in the wizard only if the entered
     * view name is not blank and not already used by another view.
     *
     * @param stepName the name of step requesting the allowNext check
     * @param settings the wizard's current settings map as of the time of the call
     * @param wizard this can be cast in order to finish the wizard from a step
     * @return PROCEED if the name is valid, REMAIN_ON_PAGE otherwise
     */
    public WizardPanelNavResult allowNext( String stepName,
                                           Map settings,
                                           Wizard wizard )
    {
        // Only space characters are removed before the test, so "" and "   " are both rejected,
        // while a name made of tabs passes.
        if("".equals(viewNamePage.getTxtViewName().replaceAll(" ", "")))
        {
            JOptionPane.showMessageDialog(this,
                                          "Please enter a valid DRV Node Name",
                                          "Invalid DRV Name",
                                          JOptionPane.ERROR_MESSAGE);
            // After the dialog closes, the user stays on this page and can correct the name.
            return WizardPanelNavResult.REMAIN_ON_PAGE;
        }
        else if(drvData.getOldDRVNodeNames().contains(viewNamePage.getTxtViewName()))
        {
            JOptionPane.showMessageDialog(this,
                                          "Duplicate DRV Node Name. Please enter a different name.",
                                          "Duplicate DRV Name",
                                          JOptionPane.ERROR_MESSAGE);
            return WizardPanelNavResult.REMAIN_ON_PAGE;
        }
        return WizardPanelNavResult.PROCEED;
    }

    /**
     * Overrides the allowFinish in the WizardPage class. 
     * Always allows the user to finish the wizard. This is 
     * particularly useful when steps are optional and when 
     * the wizard itself can determine that no more input is 
     * required from the user. Calling wizard.finish is then 
     * unnecessary unless there are some default settings that 
     * need to be specified to result from "finishing" the 
     * wizard. This method is always called before moving on to 
     * the very next step of the wizard. If the allowNext method 
     * of the current step allowed the user to progress, the 
     * wizard will now allow it. 
     * 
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
        // Returning null reports no problem, so navigation depends only on allowNext.
        return null;
    }

}
