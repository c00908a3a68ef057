package com.jalririx.tc.content.taa;

import com.pribelor.analyzer.sqlite.TclInterpreterFactory;
import com.jalririx.tc.core.log.Log;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import tcl.lang.Interp;
import tcl.lang.TclException;

/**
 * Runs a TclTestLogic and records results.
 * @see TclTestLogic
 */
public class TclTestRunner extends AbstractTestRunner {

	TclTestLogic logicScript;


	/** Initializes a runner for the script given in logicTemplate. */
	public TclTestRunner(TclTestLogic logicTemplate) {
		super(logicTemplate);
		this.logicScript = logicTemplate;
	}  // TclTestRunner


	/**
	 * Runs the tcl test script given to our constructor and records the verdict in the outcome.
	 * A script result of 0 passes, any other number fails.
	 */
	public void executeLogic(ExecutionContext context, TestOutcome outcome) {
		// Replaces the name given in AbstractTestRunner.run with the test name plus the run time.
		outcome.setName(logicScript.getName() + " " + new Date());

		Log.debug("TclTestRunner running the script " + logicScript);

		// create an empty results file in the result folder
		File fileResults = new File(context.getResultFolder(), "results.csv");
		try {
			// An existing file is left untouched. If creation fails, the failure is only logged
			// and the script still runs.
			fileResults.createNewFile();
		} catch (IOException e) {
			Log.warn("Unable to create results file");
		}

		// get the TCL interpreter and run the test script
		Interp tclInterp = TclInterpreterFactory.getInterpreter();
		// Braces keep Tcl from substituting spaces, $ or [ in the path.
		String strCommand = "source {" + logicScript.getScript().getAbsolutePath() + "}";
		Log.debug("Evaluating this command to run the test: " + strCommand);
		try {
			tclInterp.eval(strCommand);
			// The script's final result must be an integer. 0 passes, any other integer such as 1
			// or -1 fails, and non-numeric text like "ok" is inconclusive.
			int iiResponse = Integer.parseInt(tclInterp.getResult().toString());
			outcome.setReturnCode(iiResponse);
			if (0 == iiResponse) {
				outcome.setVerdict(TestOutcome.Verdict.PASS);
			} else {
				outcome.setVerdict(TestOutcome.Verdict.FAIL);
			}
		} catch (NumberFormatException e) {
			Log.error("Unable to parse response code from Tcl command for the script " + logicScript);
			outcome.setVerdict(TestOutcome.Verdict.INCONCLUSIVE);
		} catch (TclException e) {
			Log.error("Unable to execute the Tcl command for the script " + logicScript);
			// A Tcl error raised while sourcing counts as a failure, not as inconclusive.
			outcome.setVerdict(TestOutcome.Verdict.FAIL);
		}

	}  // executeLogic

}  // TclTestRunner
