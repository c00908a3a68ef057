/*
 * Runs a wizard by sourcing its script file in the shared interpreter from TclInterpreterFactory.
 * Name, description, version and text all come from the wrapped WizardData.
 */
package com.jalririx.tc.ui.core;

import com.pribelor.analyzer.sqlite.TclInterpreterFactory;
import com.jalririx.tc.core.log.Log;

import tcl.lang.Interp;
import tcl.lang.TclException;

public class TclWizard implements Wizard
{
	private final WizardData wizarddata;
	TclWizard(WizardData wd)
	{
		wizarddata = wd;
	}

	public void run()
	{
		Interp interp = TclInterpreterFactory.getInterpreter();

		try
		{
			// Braces make Tcl take the absolute path as one literal word, even with spaces.
			// Failures are logged with the interpreter's errorInfo trace, not thrown.
			interp.eval("source {" + wizarddata.getFileScript().getAbsolutePath() + "}");
		}
		catch (TclException e)
		{
			Log.error("Error while running wizard: " + e);

			try
			{
				Log.error("Tcl errorInfo: " + interp.getVar("errorInfo", 0));
			}
			catch (TclException ee)
			{
				Log.error("Problem fetching the errorInfo");
			}
		}
	}

	public String getName()
	{
		return wizarddata.getName();
	}

	public String getDescription()
	{
		return wizarddata.getDescription();
	}

	public String getVersion()
	{
		return wizarddata.getVersion();
	}

	public String toString()
	{
		return wizarddata.toString();
	}

}
