package com.pribelor.analyzer.sqlite;

/**
 * Listener interface to handle evaluation events.
 * 
 */
public interface EvalListener
{
	/**
	 * Handle an evaluation event.
	 * 
	 * @param eventName event name
	 */
	public void handleEvalEvent (String eventName);
}
