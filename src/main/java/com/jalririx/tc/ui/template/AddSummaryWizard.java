package com.jalririx.tc.ui.template;

import com.pribelor.analyzer.template.DynamicTemplate;
import com.pribelor.analyzer.template.TableData;
import com.pribelor.analyzer.template.TableHolder;
import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.core.template.CalculateSumAndCreateXml;

import java.util.Map;

import javax.swing.JOptionPane;

import org.netbeans.spi.wizard.WizardPage;

/**
 * For each chosen column, computes a sum, stores the resulting definition in the selected table
 * and refreshes it.
 */
@SuppressWarnings("serial")
public class AddSummaryWizard implements WizardPage.WizardResultProducer {
  protected final transient TableHolder tableHolder;
  protected final transient DynamicTemplate dynamicTemplate;

  /**
   * Ctor.
   * @param tableHolder where we get and put data
   * @param dynamicTemplate might need updating.
   */
  public AddSummaryWizard(TableHolder tableHolder, DynamicTemplate dynamicTemplate) {
    this.tableHolder = tableHolder;
    this.dynamicTemplate = dynamicTemplate;
  }

  @Override
  public boolean cancel(Map arg0) {
    return true;
  }

  /**
   * A null result only shows a message; the definition is not applied and no refresh happens.
   */
  protected void processTableAndColumn(String definitionXml, Object result) {
    // No result means the sum could not be computed
    if (null == result) {
      // With a null parent the dialog is not attached to the wizard window.
      JOptionPane.showMessageDialog(null, "Cannot compute a sum on a non-numeric column");
      return;
    }

    // Now that we have the XML, just update the table and go on
    TableData oTable = tableHolder.getSelectedTable();
    oTable.setDefinition(definitionXml);
    // Invalidated after the new definition is set, so cached data from the old definition is
    // dropped.
    oTable.invalidateCache();

    // May be null, so the update is skipped when no template was given.
    if (null != dynamicTemplate) {
      dynamicTemplate.update();
    }
    tableHolder.updateSelectedTable();
  }

  @Override
  public Object finish(Map wizardData) {
    // Column Name is either a single string or multiple strings
    try {
      Object[] columnNames = {};
      Object oColName = wizardData.get("columnName");
      if (oColName instanceof Object[]) {
        columnNames = (Object[]) oColName;
      } else if (oColName instanceof String) {
        String[] dummyList = new String[1];
        dummyList[0] = (String) oColName;
        columnNames = dummyList;
      }

      // For each column name compute the sum and update the table
      for (int i = 0; i < columnNames.length; i++) {
        String columnName = (String) columnNames[i];

        // The selected table is read fresh on each pass, so each sum builds on the definition set
        // by the previous column.
        CalculateSumAndCreateXml calcSum = new CalculateSumAndCreateXml(tableHolder.getSelectedTable(), columnName, tableHolder);
        Object result = calcSum.getResult();

        processTableAndColumn(calcSum.getNewXml(), result);
      }
    } catch (Exception except) {
      // Failures are logged and swallowed; earlier columns keep their sums.
      Log.warn("Problem getting columns: " + except);
      Log.write(except);
    }

    return null;
  }
}
