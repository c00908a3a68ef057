/*
 * Adds a new, empty table that iterates over a query's statistic to the holder's template. run
 * first registers the statistic through InsertQueryInTemplateCommand unless that is turned off. It
 * then appends a TableData named after the display name and has the holder reload its table list.
 */
package com.jalririx.tc.core.template;

import com.pribelor.analyzer.template.TableData;
import com.pribelor.analyzer.template.TableHolder;
import com.jalririx.tc.core.log.Log;

public class CreateTableFromStatCommand {
	private transient AbstractCreateQueryCommand commandQuery;
	/**
	 * Only the three-argument createAndRun can clear this.
	 */
	private transient boolean bAddStatisticToTemplate = true;
	private transient TableHolder tableHolder;	
	
	private CreateTableFromStatCommand() {
	}
	
	public static CreateTableFromStatCommand createAndRun(AbstractCreateQueryCommand commandQuery, TableHolder tableHolder) {
		CreateTableFromStatCommand cmd = create(commandQuery, tableHolder);
		cmd.run();
		return cmd;
	}
	
	public static CreateTableFromStatCommand createAndRun(AbstractCreateQueryCommand commandQuery, TableHolder tableHolder, boolean bAddStatisticToTemplate) {
		CreateTableFromStatCommand cmd = create(commandQuery, tableHolder);
		cmd.bAddStatisticToTemplate = bAddStatisticToTemplate;
		cmd.run();
		return cmd;
	}
	
	public static CreateTableFromStatCommand create(AbstractCreateQueryCommand commandQuery, TableHolder tableHolder) {
		CreateTableFromStatCommand userCommand = new CreateTableFromStatCommand();
		userCommand.commandQuery = commandQuery;
		userCommand.tableHolder = tableHolder;
		return userCommand;
	}
	
	public void run() {
		if(bAddStatisticToTemplate) {
			InsertQueryInTemplateCommand.createAndRun(commandQuery, tableHolder);
		}
		/*$ Create and add new table */
		String strNewTableXML = "<table iterate=\"=$" + commandQuery.getStatName() + "$\">\n</table>";
		TableData tableData = new TableData();
		tableData.mDefinition = strNewTableXML;
		tableData.mName = commandQuery.getDisplayName();			

		Log.debug("New Table HTML: " + tableData.mDefinition);
		
		tableHolder.getTemplateData().getTables().add(tableData);
		tableHolder.updateTableList();
	}
}
