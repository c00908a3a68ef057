/*
 * Adds a column for one query statistic to the holder's selected table by editing its definition
 * text with string and regex replacements. The factories store the query command, holder and
 * optional DynamicTemplate; run registers the statistic through InsertQueryInTemplateCommand
 * unless that is turned off. It then rewrites the definition, stores it back on the same TableData
 * and refreshes the template and the holder.
 */
package com.jalririx.tc.core.template;

import com.pribelor.analyzer.template.DynamicTemplate;
import com.pribelor.analyzer.template.TableData;
import com.pribelor.analyzer.template.TableHolder;
import com.jalririx.tc.core.log.Log;
import java.util.regex.Matcher;

public class AddTemplateColumnsCommand {

	private transient AbstractCreateQueryCommand commandQuery;
	/**
	 * Only the five-argument createAndRun can set this to false, so create followed by run
	 * registers the statistic before the table is edited.
	 */
	private transient boolean bAddStatisticToTemplate = true;
	private transient TableHolder tableHolder;
	private transient DynamicTemplate dynamicTemplate;
	
	private AddTemplateColumnsCommand(DynamicTemplate currentDynamicTemplate) {
		dynamicTemplate = currentDynamicTemplate;
	}
	
	public static AddTemplateColumnsCommand createAndRun(AbstractCreateQueryCommand commandQuery, TableHolder tableHolder, 
			TableData tableData, DynamicTemplate currentDynamicTemplate) {
		AddTemplateColumnsCommand cmd = create(commandQuery, tableHolder, tableData, currentDynamicTemplate);
		cmd.run();
		return cmd;
	}
	
	public static AddTemplateColumnsCommand createAndRun(AbstractCreateQueryCommand commandQuery, TableHolder tableHolder, 
			TableData tableData, boolean bAddStatisticToTemplate, DynamicTemplate currentDynamicTemplate) {
		AddTemplateColumnsCommand cmd = create(commandQuery, tableHolder, tableData, currentDynamicTemplate);
		cmd.bAddStatisticToTemplate = bAddStatisticToTemplate;
		cmd.run();
		return cmd;
	}
	
	public static AddTemplateColumnsCommand create(AbstractCreateQueryCommand commandQuery, TableHolder tableHolder, 
			TableData tableData, DynamicTemplate currentDynamicTemplate) {
		AddTemplateColumnsCommand command = new AddTemplateColumnsCommand(currentDynamicTemplate);
		command.commandQuery = commandQuery;
		command.tableHolder = tableHolder;
		return command;
	}	
	
	public void run() {
		if(bAddStatisticToTemplate) {
			InsertQueryInTemplateCommand.createAndRun(commandQuery, tableHolder);
		}
		/*$ UPDATE TABLE DEFINITION */
		String definition = tableHolder.getSelectedTable().mDefinition;
		/*$ Extend columns at heading */
		String strTheading = "  <td bgcolor=\"#eeeeee\">" + Matcher.quoteReplacement(commandQuery.getDisplayName()) + "</td>\n </tr>";
		// Only the first </tr>, the heading row's, is replaced, which adds a grey heading cell;
		// quoteReplacement keeps any $ or \ in the display name literal.
		definition = definition.replaceFirst("</tr>", strTheading);
		// Searching "/tr>" finds the end of that heading row, and the split leaves the remainder
		// starting with "/tr>" without its "<", so the heading row is no longer matched by the
		// "</tr>" searches below.
		int posLastTR = definition.indexOf("/tr>");
		String newdefinition = definition.substring(0, posLastTR);
		definition = definition.substring(posLastTR, definition.length());
		
		int posInsertTR = definition.indexOf("</tr>");
		int posLastTR1 = definition.indexOf("</tr>\n</table>");
		// The two positions differ when more than one body row follows the heading; with one body
		// row they coincide, and with none both are -1, so both of those cases take the else
		// branch.
		if(posInsertTR != posLastTR1) {
			/*$ insert != last --> fill '-' and then update */
			Log.debug("$$$ insert != last " + posInsertTR + "," + posLastTR1);
			// With two body rows, each gets a dash cell, then the first dash is swapped for the
			// statistic cell, so row one shows =$name$ and row two shows -.
			definition = definition.replace("</tr>", "  <td> - </td>\n </tr>");
			/*$ Fill default '-' cells and then put the target column into the first one */
			definition = definition.replaceFirst("  <td> - </td>\n </tr>", 
					"  <td bgcolor=\"#ffffff\">=\\$" + commandQuery.getStatName() + "\\$</td>\n </tr>");			
			newdefinition += definition;
		} else {
			String cell = "  <td bgcolor=\"#ffffff\">=\\$" + commandQuery.getStatName() + "\\$</td>\n </tr>\n</table>";
			Log.debug("$$$ insert == last " + posInsertTR);
			/*$ Replace on the whole definition, heading included */
			newdefinition = (newdefinition + definition).replaceFirst("</tr>\\s*</table>", cell);

		}	
		
		TableData tableData = tableHolder.getSelectedTable();
		tableData.setDefinition(newdefinition);
		tableData.invalidateCache();
		
		// dynamicTemplate may be null, and then only the holder is refreshed.
		if (null != dynamicTemplate) 
			dynamicTemplate.update();		
		tableHolder.updateSelectedTable();
	}	
}
