package com.jalririx.tc.ui.template;

import com.pribelor.analyzer.template.DynamicTemplate;
import com.pribelor.analyzer.template.TableHolder;
import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.core.template.AbstractCreateQueryCommand;
import com.jalririx.tc.core.template.AddTemplateColumnsCommand;
import com.jalririx.tc.core.template.CreateTableAndColumnQueryCommand;

import java.util.Map;

import org.netbeans.spi.wizard.WizardPage;

/** Once we know the user wants to add a new column to a table, we need the data.
 * This is only done if the user wants to use very straightforward GUI. No details about
 * underlying table structure.
 */
@SuppressWarnings("serial")
public class AddColumnWizard implements WizardPage.WizardResultProducer {
  /**
   * Protected so subclasses such as AddReportedStatisticWizard can reach them.
   */
  protected final transient TableHolder tableHolder;
  protected final transient DynamicTemplate dynamicTemplate;

  /**
   * Ctor.
   * @param tableHolder where we get and put data
   * @param dynamicTemplate might need updating.
   */
  public AddColumnWizard(TableHolder tableHolder, DynamicTemplate dynamicTemplate) {
    this.tableHolder = tableHolder;
    this.dynamicTemplate = dynamicTemplate;
  }

  @Override
  public boolean cancel(Map arg0) {
    return true;
  }

  /**
   * Adds the statement's columns to the selected table; subclasses override this.
   */
  protected void modifyTemplate(AbstractCreateQueryCommand stmt, TableHolder tableHolder) {
    AddTemplateColumnsCommand.createAndRun(stmt, tableHolder, tableHolder.getSelectedTable(), dynamicTemplate);
  }

  /**
   * Called once per column from finish; overrides can replace how each statement is applied.
   */
  protected void processTableAndColumn(AbstractCreateQueryCommand stmt, String columnName) {
    // Modifying the template is sufficient.
    AddTemplateColumnsCommand.createAndRun(stmt, tableHolder, tableHolder.getSelectedTable(), dynamicTemplate);
  }

  @Override
  public Object finish(Map wizardData) {
    // Literal keys; they must match the names the selection page stores its values under.
    String tableName = (String) wizardData.get("tableName");

    // Column Name is either a single string or multiple strings
    try {
      // Starts empty so a missing or other-typed value loops zero times and nothing is changed.
      Object[] columnNames = {};
      Object oColName = wizardData.get("columnName");
      if (oColName instanceof Object[]) {
        columnNames = (Object[]) oColName;
      } else if (oColName instanceof String) {
        // A single string is wrapped in a one-element array so both shapes share the loop below.
        String[] dummyList = new String[1];
        dummyList[0] = (String) oColName;
        columnNames = dummyList;
      }

      // For each column name run a query and process the table
      for (int i = 0; i < columnNames.length; i++) {
        // Each element is cast to String; any failure here or in the commands is caught below and
        // stops the remaining columns, while columns already added stay added.
        String columnName = (String) columnNames[i];
       AbstractCreateQueryCommand stmt =
           CreateTableAndColumnQueryCommand.createAndRun(tableName, columnName);
       processTableAndColumn(stmt, columnName);
      }
    } catch (Exception except) {
      // Failures are logged and swallowed; the wizard still returns null.
      Log.warn("Problem getting columns: " + except);
      Log.write(except);
    }

    return null;
  }
}
