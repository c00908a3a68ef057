package com.jalririx.tc.ui.template;

import com.pribelor.analyzer.template.DynamicTemplate;
import com.pribelor.analyzer.template.TableHolder;
import com.jalririx.tc.core.template.AbstractCreateQueryCommand;
import com.jalririx.tc.core.template.AddTemplateColumnsCommand;
import com.jalririx.tc.core.template.CreateRawQueryCommand;

import java.util.Map;

import org.netbeans.spi.wizard.WizardPage;

/** User wants to add columns to the template using statistics or previous columns.
 */
@SuppressWarnings("serial")
public class AddColumnsFromStatistcsWizard implements WizardPage.WizardResultProducer {
  private final transient TableHolder tableHolder;
  private final transient DynamicTemplate dynamicTemplate;

  /**
   * Ctor
   * @param tableHolder
   * @param dynamicTemplate
   */
  public AddColumnsFromStatistcsWizard(TableHolder tableHolder, DynamicTemplate dynamicTemplate) {
    this.tableHolder = tableHolder;
    this.dynamicTemplate = dynamicTemplate;
  }

  @Override
  public boolean cancel(Map arg0) {
    return true;
  }

  @Override
  public Object finish(Map arg0) {
    // The keys match the component names set in PickStatistics.
    String statisticName = (String) arg0.get(PickStatistics.STATISTIC_NAME_ID);
    String displayName = (String) arg0.get(PickStatistics.DISPLAY_NAME_ID);

    // Raw query with an empty query string, based on the chosen statistic
    AbstractCreateQueryCommand stmt = CreateRawQueryCommand.createAndRun("", statisticName, displayName);
    // The empty query string means the column comes from the chosen statistic. Unlike the other
    // add-column paths, this call passes an extra false argument.
    AddTemplateColumnsCommand.createAndRun(stmt, tableHolder, tableHolder.getSelectedTable(), false,  dynamicTemplate);

    return null;
  }

}
