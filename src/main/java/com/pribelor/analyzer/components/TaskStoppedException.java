/*
 * Checked exception that tells a running task the user stopped it.
 */
package com.pribelor.analyzer.components;

public class TaskStoppedException extends Exception
{
	public TaskStoppedException() {
		super();
	}
	
	public TaskStoppedException(String message) {
		super(message);
	}
}
