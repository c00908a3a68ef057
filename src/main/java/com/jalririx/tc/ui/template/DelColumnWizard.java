package com.jalririx.tc.ui.template;

import com.pribelor.analyzer.template.TableData;
import com.pribelor.analyzer.template.TableHolder;
import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.core.template.DelColumnAndCreateXml;

import java.util.Map;

import org.netbeans.spi.wizard.WizardPage;

/** Once we know the user wants to delete a column from a table, we need the data.
 * This is only done if the user wants to use very straightforward GUI. No details about
 * underlying table structure.
 */
@SuppressWarnings("serial")
public class DelColumnWizard implements WizardPage.WizardResultProducer {
  protected final transient TableHolder tableHolder;

  /**
   * Ctor.
   * @param tableHolder where we get and put data
   */
  public DelColumnWizard(TableHolder tableHolder) {
    this.tableHolder = tableHolder;
  }

  @Override
  public boolean cancel(Map arg0) {
    return true;
  }

  /**
   * Sets the definition, drops the cache, then refreshes; no DynamicTemplate is updated here.
   */
  protected void processTableAndColumn(String newColumnDefinition) {
    TableData oTable = tableHolder.getSelectedTable();
    oTable.setDefinition(newColumnDefinition);
    oTable.invalidateCache();

    // Refresh the selected table
    tableHolder.updateSelectedTable();
  }

  @Override
  public Object finish(Map wizardData) {
    // Column Name is either a single string or multiple strings
    try {
      // Starts empty so a missing or other-typed value loops zero times and nothing is deleted.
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

      // For each column name build the new definition and update the table
      for (int i = 0; i < columnNames.length; i++) {
        String columnName = (String) columnNames[i];

        Log.debug("col name:" + columnName);

        // The selected table is read fresh each pass, so deleting A then B builds B's removal on
        // the definition already without A.
        DelColumnAndCreateXml delCol = new DelColumnAndCreateXml(tableHolder.getSelectedTable(), columnName);
        String definitionXml = delCol.getNewXml();

        Log.debug("new xml :" + definitionXml);

        processTableAndColumn(definitionXml);
      }
    } catch (Exception except) {
      // Failures are logged and swallowed; columns already deleted stay deleted.
      Log.warn("Problem getting columns: " + except);
      Log.write(except);
    }

    return null;
  }
}
