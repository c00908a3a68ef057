/*
 * Action that opens a branching wizard for adding a column, handing the table holder and dynamic
 * template given at construction to the wizard's controller. Each invocation builds a fresh
 * controller and wizard that start at the style page, so no wizard state carries over between
 * runs.
 */
package com.pribelor.analyzer.template;

import com.jalririx.tc.ui.core.Utility;
import com.jalririx.tc.ui.template.AddColumnBranchController;
import com.jalririx.tc.ui.template.AddColumnStylePage;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

import org.netbeans.api.wizard.WizardDisplayer;
import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardBranchController;

public class AddColumnAction extends AbstractAction
{
    private final transient TableHolder     tableHolder;
    private final transient DynamicTemplate dynamicTemplate;

    public AddColumnAction( TableHolder template, DynamicTemplate dynamic )
    {
    	super( "Add A Column", Utility.getIcon( "New16.gif" ) );
    	
    	putValue( AbstractAction.SHORT_DESCRIPTION, "Add a column to the table" );
		putValue( AbstractAction.MNEMONIC_KEY, new Integer( KeyEvent.VK_A ) );
    	
        this.tableHolder     = template;
        this.dynamicTemplate = dynamic;
    }
    
    public void actionPerformed( ActionEvent e )
    {
        WizardBranchController controller = new AddColumnBranchController( new AddColumnStylePage(),
                                                                           tableHolder,
                                                                           dynamicTemplate );
        
        Wizard wizard = controller.createWizard();
        
        // No bounds are passed, so the wizard library chooses the window size and placement.
        WizardDisplayer.showWizard( wizard );
    }
}
