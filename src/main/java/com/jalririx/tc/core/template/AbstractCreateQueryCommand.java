/*
 * Holds a query string that subclasses fill, plus an abstract run, statistic name and display
 * name.
 */
package com.jalririx.tc.core.template;

abstract public class AbstractCreateQueryCommand {
	protected transient String strQuery;
	abstract public void run();
	abstract public String getStatName();
	abstract public String getDisplayName();
	public String getQuery() { return strQuery;	}
}
