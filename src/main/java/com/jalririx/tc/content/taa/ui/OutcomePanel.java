/*
 * Outcomes tab over the repository's outcome model; isUserCreatable is overridden to false, so the
 * toolbar has only Edit and Remove.
 */
package com.jalririx.tc.content.taa.ui;

import com.jalririx.tc.content.taa.Repository;
import com.jalririx.tc.content.taa.TestOutcome;
import com.jalririx.tc.ui.core.Utility;

import java.awt.event.KeyEvent;

public class OutcomePanel extends NamedPanel
{
	public OutcomePanel(Repository r)
	{
		super(r,"Outcomes", r.getOutcomes(), TestOutcome.class,
				Utility.getIcon("chart_display.png"),
				KeyEvent.VK_O, "Records of execution of campaigns or logic, including verdicts (pass/fail).");
	}
	
	@Override
	public boolean isUserCreatable() {return(false); }
}
