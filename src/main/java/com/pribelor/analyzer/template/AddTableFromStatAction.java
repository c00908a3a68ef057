/*
 * Action that opens a single-page wizard where the user enters a column query.
 * CreateTableFromStatisticWizard then produces the new table for the stored TableHolder. A new
 * wizard is built on each invocation.
 */
package com.pribelor.analyzer.template;

import com.jalririx.tc.ui.core.Utility;
import com.jalririx.tc.ui.template.CreateTableFromStatisticWizard;
import com.jalririx.tc.ui.template.EnterColumnQueryPage;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

import org.netbeans.api.wizard.WizardDisplayer;
import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardPage;

public class AddTableFromStatAction extends AbstractAction
{
	private final transient TableHolder tableHolder;

	public AddTableFromStatAction( TableHolder template )
	{
		super( "Make Table From Query", Utility.getIcon( "New16.gif" ) );
		
		putValue( AbstractAction.SHORT_DESCRIPTION, "Create a new table from an SQL Query" );
		putValue( AbstractAction.MNEMONIC_KEY, new Integer( KeyEvent.VK_N ) );

		tableHolder = template;
	}

	public void actionPerformed( ActionEvent e )
	{
		WizardPage [] pages = null;
		Wizard wizard = null;
		Dimension    screen = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the wizard at half the screen size: on a 1920 by 1080 screen it is 960 by 540 at
		// (480, 270).
		Rectangle   bounds = new Rectangle( screen.width/4, screen.height/4, 
											screen.width/2, screen.height/2 );
		
		
		pages = new WizardPage [] {new EnterColumnQueryPage() };
		
		wizard = WizardPage.createWizard( pages, new CreateTableFromStatisticWizard( tableHolder ) );
		
		WizardDisplayer.showWizard( wizard, bounds );
	}
}
