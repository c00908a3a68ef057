/*
 * Action that opens a branching wizard for adding a summary of any column, starting at the summary
 * style page. Each invocation builds a new controller and wizard from the table holder and dynamic
 * template stored at construction. The wizard is shown with the library's default size and
 * placement.
 */
package com.pribelor.analyzer.template;

import com.jalririx.tc.ui.core.Utility;
import com.jalririx.tc.ui.template.AddSummaryBranchController;
import com.jalririx.tc.ui.template.AddSummaryStylePage;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

import org.netbeans.api.wizard.WizardDisplayer;
import org.netbeans.spi.wizard.WizardBranchController;

public class AddSummaryAction extends AbstractAction
{
    private final transient TableHolder tableHolder;
    private transient DynamicTemplate dynamicTemplate;
    
    public AddSummaryAction( TableHolder template, DynamicTemplate dynamic )
    {
    	super( "Add A Summary For A Column", Utility.getIcon( "New16.gif" ) );
    	
    	putValue( AbstractAction.SHORT_DESCRIPTION, "Add a summary for any column to the table" );
		// Uses the same A mnemonic as the add-column and reported-statistic actions.
		putValue( AbstractAction.MNEMONIC_KEY, new Integer( KeyEvent.VK_A ) );

        tableHolder     = template;
        dynamicTemplate = dynamic;
    }
    
    public void actionPerformed( ActionEvent e )
    {
    
        WizardBranchController controller = new AddSummaryBranchController( new AddSummaryStylePage(),
        		  			                                                tableHolder,
        		  			                                                dynamicTemplate );

        WizardDisplayer.showWizard( controller.createWizard() );
    }
}
