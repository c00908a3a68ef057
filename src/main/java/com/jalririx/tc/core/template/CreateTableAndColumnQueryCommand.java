/*
 * A query command that selects one column from one table, with the statistic and display names
 * derived from those two names.
 */
package com.jalririx.tc.core.template;

public class CreateTableAndColumnQueryCommand extends AbstractCreateQueryCommand {
	
	private transient String strTable;
	private transient String strColumn;
	
	private CreateTableAndColumnQueryCommand() {		
	}
	
	public static CreateTableAndColumnQueryCommand createAndRun(String strTable, String strColumn) {
		CreateTableAndColumnQueryCommand cmd = create(strTable, strColumn);
		cmd.run();
		return cmd;
	}
	
	public static CreateTableAndColumnQueryCommand create(String strTable, String strColumn) {
		CreateTableAndColumnQueryCommand cmd = new CreateTableAndColumnQueryCommand();
		cmd.strTable = strTable;
		cmd.strColumn = strColumn;
		return cmd;
	}	
	
	/**
	 * strQuery stays null until run is called, so a command built by create alone returns null
	 * from getQuery.
	 */
	public void run() {
		strQuery = "SELECT " + strColumn + " FROM " + strTable;
	}

	/**
	 * For table ports and column rx, the query is SELECT rx FROM ports, the statistic is
	 * Autoportsrx and the display name is ports rx.
	 */
	public String getStatName() { return "Auto" + strTable + strColumn;	}

	public String getDisplayName() { return strTable + " " + strColumn; }
	
	public String getQuery() { return strQuery;	}
}
