/*
 * Action that shows a one-page wizard for adding a reported statistic to the table of the
 * TableHolder passed in. The column-data page and AddReportedStatisticWizard, which produces the
 * result when the wizard finishes, both receive that same holder.
 */
package com.pribelor.analyzer.template;

import com.jalririx.tc.ui.core.Utility;
import com.jalririx.tc.ui.template.AddReportedStatisticWizard;
import com.jalririx.tc.ui.template.SelectColumnData;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

import org.netbeans.api.wizard.WizardDisplayer;
import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardPage;

public class AddReportedStatisticAction extends AbstractAction
{
	private final transient TableHolder tableHolder;

    public AddReportedStatisticAction( TableHolder template )
    {
		super( "Add A Reported Statistic", Utility.getIcon( "New16.gif" ) );

		putValue( AbstractAction.SHORT_DESCRIPTION, "Add Reported Statistic Wizard" );
		// Uses the same A mnemonic as the add-column and add-summary actions.
		putValue( AbstractAction.MNEMONIC_KEY, new Integer( KeyEvent.VK_A ) );

        tableHolder = template;
    }
    
    public void actionPerformed( ActionEvent e )
    {
		// ---------------------------------
		// Create the reported statistic wizard
		//
		WizardPage page = new SelectColumnData( tableHolder, "" );
		Wizard   wizard = WizardPage.createWizard( new WizardPage[] {page},
					 							   new AddReportedStatisticWizard( tableHolder ) );
		// --------------------------------
		// Show the reported statistic wizard
		//
		WizardDisplayer.showWizard( wizard );
    }
}
