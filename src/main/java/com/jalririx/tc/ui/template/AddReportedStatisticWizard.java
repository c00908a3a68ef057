package com.jalririx.tc.ui.template;

import com.pribelor.analyzer.template.TableHolder;
import com.jalririx.tc.core.template.AbstractCreateQueryCommand;
import com.jalririx.tc.core.template.InsertQueryInTemplateCommand;

/** Run a wizard to process the wizard data for a statistic.
 */
@SuppressWarnings("serial")
public class AddReportedStatisticWizard extends AddColumnWizard {


  /**
   * Ctor.
   * @param tableHolder where we get and put data
   */
  public AddReportedStatisticWizard(TableHolder tableHolder) {
    // No DynamicTemplate is given; the overrides below do not use it.
    super(tableHolder, null);
  }

  @Override
  protected void modifyTemplate(AbstractCreateQueryCommand stmt, TableHolder tableHolder) {
    InsertQueryInTemplateCommand.createAndRun(stmt, tableHolder);
  }

  /**
   * Inserts the statement into the template instead of adding columns to the selected table; the
   * column name is ignored.
   */
  @Override
  protected void processTableAndColumn(AbstractCreateQueryCommand stmt, String columnName) {
    InsertQueryInTemplateCommand.createAndRun(stmt, tableHolder);
  }

}
