package com.jalririx.tc.content.taa;

import java.util.Date;

/**
 * Base class for various test runner classes.
 * Provides a single run method (per the interface) which records
 * start and end dates and calls a subclass implementation.
 */
public abstract class AbstractTestRunner implements TestRunner {

	/**
	 * Package-visible so that runners in this package can read the test they run.
	 */
	RunnableTest logic;


	/** Initializes a runner for the test given in logicTemplate. */
	public AbstractTestRunner(RunnableTest logicTemplate) {
		this.logic = logicTemplate;
	}  // AbstractTestRunner


	/** Runs the test given to our constructor and returns an outcome object. */
	public TestOutcome run(ExecutionContext context) {
		// The start date is set before executeLogic and the end date after it, so the span covers
		// only the subclass work. If executeLogic throws, no outcome is returned.
		TestOutcome outcome = new TestOutcome(this.logic.getName(), this.logic);
		outcome.setDateStart(new Date());
		executeLogic(context, outcome);
		outcome.setDateEnd(new Date());
		return outcome;
	}  // run


	/** Executes any subclass logic necessary to run the test.  Handles outcome verdict. */
	public abstract void executeLogic(ExecutionContext context, TestOutcome outcome);


}  // AbstractTestRunner
