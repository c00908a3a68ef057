/*
 * Reports task progress; either call may throw TaskStoppedException to end the task.
 */
package com.pribelor.analyzer.components;

public interface StatusIndicator
{
	public void setTaskTitle(String title) throws TaskStoppedException;
	
	public void setTaskStatus(String status) throws TaskStoppedException;
}
