package com.jalririx.tc.content.taa;

import java.io.File;
import java.util.Date;
import java.util.List;

/**
 * Implementation of an execution context for running tests locally.
 * Provides local context information or null for every getXxx query.
 */
public class LocalExecutionContext implements ExecutionContext {

	private File fileResults;
	private Repository repository;


	public LocalExecutionContext(Repository repository, File filePreferences) {
		this.repository = repository;
		// store results in a new subdir named after the current date
		String strName = new Date().toString().replaceAll(" ", "_");
		fileResults = new File(filePreferences, strName);
		// mkdir creates no parents and its result is ignored, so filePreferences must already
		// exist.
		fileResults.mkdir();
	}  // LocalExecutionContext


	/** Returns null since this mock method only runs locally */
	@Override
	public String getResultConnection() {
		return null;
	}  // getResultConnection


	@Override
	public File getResultFolder() {
		return fileResults;
	}  // getResultFolder


	/** Returns the results folder, which also holds the logs */
	@Override
	public File getLogFolder() {
		return fileResults;
	}  // getLogFolder
	
	/** Returns null since this mock method only runs locally */
	@Override
	public List<String> getResources() {
		return null;
	}  // getResources


	/** Simply forwards the saved outcome to our repository */
	@Override
	public void saveOutcome(TestOutcome outcome) {
		// Goes through add, so the repository is also saved.
		repository.add(outcome);
	}  // saveOutcome

}  // LocalExecutionContext
