/*
 * A query command whose query, statistic name and display name are all supplied by the caller;
 * create stores them, and getQuery returns the query unchanged.
 */
package com.jalririx.tc.core.template;

public class CreateRawQueryCommand extends AbstractCreateQueryCommand {
	private transient String strStatName;
	private transient String strDisplayName;
	
	private CreateRawQueryCommand() {		
	}
	
	public static CreateRawQueryCommand createAndRun(String strQuery, String strStatName, String strDisplayName) {
		CreateRawQueryCommand cmd = create(strQuery, strStatName, strDisplayName);
		cmd.run();
		return cmd;
	}
	
	public static CreateRawQueryCommand create(String strQuery, String strStatName, String strDisplayName) {
		CreateRawQueryCommand command = new CreateRawQueryCommand();
		command.strQuery = strQuery;
		command.strStatName = strStatName;
		command.strDisplayName = strDisplayName;
		return command;
	}	
	
	/**
	 * This is empty because create already set strQuery, so create and createAndRun give the same
	 * command.
	 */
	public void run() {
	}

	public String getStatName() {	return strStatName; }
	
	public String getDisplayName() { return strDisplayName; }
	
	public String getQuery() { return strQuery;	}
}
