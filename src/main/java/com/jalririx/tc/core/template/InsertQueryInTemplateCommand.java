/*
 * Registers a query command's statistic in the holder's template as a persisted, multivalued
 * ReportedData whose XPath is the query text. run builds the entry and checks the template's
 * reported list by name. It appends the entry, fills its index 0 and refreshes the selected table
 * only when the name is new.
 */
package com.jalririx.tc.core.template;

import com.pribelor.analyzer.template.ReportedData;
import com.pribelor.analyzer.template.TableHolder;
import com.pribelor.analyzer.template.TemplateData;

public class InsertQueryInTemplateCommand {
	private transient AbstractCreateQueryCommand commandQuery;
	private transient TableHolder tableHolder;
	
	private InsertQueryInTemplateCommand() {
	}
	
	public static InsertQueryInTemplateCommand createAndRun(AbstractCreateQueryCommand commandQuery, TableHolder tableHolder) {
		InsertQueryInTemplateCommand cmd = create(commandQuery, tableHolder);
		cmd.run();
		return cmd;
	}
	
	public static InsertQueryInTemplateCommand create(AbstractCreateQueryCommand commandQuery, TableHolder tableHolder) {
		InsertQueryInTemplateCommand cmd = new InsertQueryInTemplateCommand();
		cmd.commandQuery = commandQuery;
		cmd.tableHolder = tableHolder;
		return cmd;
	}
	
	public void run() {
		/*$ UPDATE TEMPLATE */
		TemplateData templateData = tableHolder.getTemplateData();
		ReportedData reportedData = new ReportedData();
		reportedData.setName(commandQuery.getStatName());
		reportedData.setPersisted(true);
		reportedData.setXPath(commandQuery.getQuery());
		reportedData.setMultivalued(true);
		
		// Skip statistics already in the template, so repeated calls don't append the same one twice
		boolean bAppend = true;
		
		for (int reportIndex = 0; reportIndex < templateData.getReported().size(); reportIndex++) {
			String strStatName = ((ReportedData) templateData.getReported().get(reportIndex)).mName;
			if(commandQuery.getStatName().equals(strStatName))
				bAppend = false;
		}
		if(bAppend) {
			templateData.addReported(reportedData);			
			// These calls run only for a new entry, so a duplicate name leaves the template and
			// table unchanged.
			reportedData.updateDataForIndex(0, null);
			tableHolder.updateSelectedTable();
		}
	}
}
