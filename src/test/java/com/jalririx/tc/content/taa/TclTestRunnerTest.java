package com.jalririx.tc.content.taa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The verdicts TclTestRunner gives for the sample scripts in the working directory, and the
 * result folder it fills.
 */
public class TclTestRunnerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private TestOutcome run(TclTestLogic logic, ExecutionContext context) {
		return logic.createRunner().run(context);
	}

	@Test
	public void passingScriptGivesPassAndWritesResultsFile() throws Exception {
		LocalExecutionContext context = new LocalExecutionContext(new LocalRepository(), folder.getRoot());
		TestOutcome outcome = run(new TclTestLogic("pass"), context);

		assertEquals(TestOutcome.Verdict.PASS, outcome.getVerdict());
		assertTrue(outcome.getName().startsWith("pass "));
		// The context's folder is a new date-named folder under the given one, holding results.csv.
		File fileFolder = context.getResultFolder();
		assertEquals(folder.getRoot(), fileFolder.getParentFile());
		assertTrue(new File(fileFolder, "results.csv").isFile());
	}

	@Test
	public void otherNumbersTextAndTclErrorsGiveTheirVerdicts() throws Exception {
		ExecutionContext context = new LocalExecutionContext(new LocalRepository(), folder.getRoot());

		TestOutcome outcomeFail = run(new TclTestLogic("fail"), context);
		assertEquals(TestOutcome.Verdict.FAIL, outcomeFail.getVerdict());
		// fail.tcl returns 1
		assertEquals(1, outcomeFail.getReturnCode());
		// test.tcl, the script of a new test, returns text.
		assertEquals(TestOutcome.Verdict.INCONCLUSIVE, run(new TclTestLogic(), context).getVerdict());

		TclTestLogic logicBroken = new TclTestLogic("broken");
		logicBroken.setScript(new File("src/test/resources/com/jalririx/tc/content/taa/broken.tcl"));
		assertEquals(TestOutcome.Verdict.FAIL, run(logicBroken, context).getVerdict());

		TclTestLogic logicMissing = new TclTestLogic("missing");
		logicMissing.setScript(new File(folder.getRoot(), "missing.tcl"));
		assertEquals(TestOutcome.Verdict.FAIL, run(logicMissing, context).getVerdict());
	}
}
