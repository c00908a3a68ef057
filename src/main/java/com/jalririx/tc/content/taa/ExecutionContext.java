package com.jalririx.tc.content.taa;

import java.io.File;
import java.util.List;

/**
 * Represents the context in which a test will execute.
 * The simplest implementation is the local execution context, where the
 * test runs inside the application.
 */
public interface ExecutionContext {

	/**
	 * Returns the name of the database where results should be stored.
	 */
	String getResultConnection();


	/**
	 * Returns the folder where file-based results should be stored.
	 * File-based results include a results CSV table and attachments.
	 */
	File getResultFolder();


	/**
	 * Returns the folder where log files should be stored.
	 */
	File getLogFolder();

	/**
	 * Returns a list of resources available for test execution.
	 */
	List<String> getResources();
	
	
	/** Saves and finalizes the given test outcome */
	void saveOutcome(TestOutcome outcome);

}  // ExecutionContext
