/*
 * Turns the values entered on EnterColumnQueryPage into a new raw statistic and adds it as columns
 * to the table currently selected in the table holder. finish builds the statistic with
 * CreateRawQueryCommand, then hands that command, the selected table and the dynamic template to
 * AddTemplateColumnsCommand.
 */
package com.jalririx.tc.ui.template;

import com.pribelor.analyzer.template.DynamicTemplate;
import com.pribelor.analyzer.template.TableHolder;
import com.jalririx.tc.core.template.AbstractCreateQueryCommand;
import com.jalririx.tc.core.template.AddTemplateColumnsCommand;
import com.jalririx.tc.core.template.CreateRawQueryCommand;

import java.util.Map;

import org.netbeans.spi.wizard.WizardPage;

/** Create a new column from a SQL query.
 */
@SuppressWarnings("serial")
public class AddColumnFromSqlQueryWizard implements WizardPage.WizardResultProducer {
  private final transient TableHolder tableHolder;
  private final transient DynamicTemplate dynamicTemplate;

  /**
   * Ctor
   * @param tableHolder
   * @param dynamicTemplate
   */
  public AddColumnFromSqlQueryWizard(TableHolder tableHolder, DynamicTemplate dynamicTemplate) {
    this.tableHolder = tableHolder;
    this.dynamicTemplate = dynamicTemplate;
  }

  @Override
  public boolean cancel(Map arg0) {
    return true;
  }

  @Override
  public Object finish(Map arg0) {
    // These keys are the names EnterColumnQueryPage stores with putWizardData in allowFinish; a
    // missing key yields null here.
    String newQuery = (String) arg0.get(EnterColumnQueryPage.SQL_QUERY_ID);
    String statisticName = (String) arg0.get(EnterColumnQueryPage.STAT_NAME_ID);
    String displayName = (String) arg0.get(EnterColumnQueryPage.DISPLAY_NAME_ID);

    // Create a new raw statistic
    AbstractCreateQueryCommand newStatistic = CreateRawQueryCommand.createAndRun(
        newQuery, statisticName, displayName);

    // The selected table is read when finish runs, not when the wizard is built.
    AddTemplateColumnsCommand.createAndRun(newStatistic, tableHolder, tableHolder.getSelectedTable(), dynamicTemplate);

    return null;
  }
}
