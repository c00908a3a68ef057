/*
 * Tests tab: a NamedPanel over the repository's logic model whose Add button creates TclTestLogic
 * items, with L as its mnemonic key.
 */
package com.jalririx.tc.content.taa.ui;

import com.jalririx.tc.content.taa.Repository;
import com.jalririx.tc.content.taa.TclTestLogic;
import com.jalririx.tc.ui.core.Utility;

import java.awt.event.KeyEvent;

public class LogicPanel extends NamedPanel
{
	public LogicPanel(Repository r)
	{
		super(r, "Tests", r.getLogic(), TclTestLogic.class,
				Utility.getIcon("History16.gif"),
				KeyEvent.VK_L, "Scripts and test cases.");
	}
}
