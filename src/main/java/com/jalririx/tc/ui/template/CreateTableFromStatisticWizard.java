/*
 * Reads the query, display name and internal statistic name stored by EnterColumnQueryPage, builds
 * a raw statistic from them, and hands it to CreateTableFromStatCommand to create a table. No
 * selected table or dynamic template is used here.
 */
package com.jalririx.tc.ui.template;

import com.pribelor.analyzer.template.TableHolder;
import com.jalririx.tc.core.template.AbstractCreateQueryCommand;
import com.jalririx.tc.core.template.CreateRawQueryCommand;
import com.jalririx.tc.core.template.CreateTableFromStatCommand;

import java.util.Map;

import org.netbeans.spi.wizard.WizardPage;

/** User wants to create a table from a statistic.
 */
@SuppressWarnings("serial")
public class CreateTableFromStatisticWizard implements WizardPage.WizardResultProducer {
  private final transient TableHolder tableHolder;

  /**
   * Ctor
   * @param tableHolder
   */
  public CreateTableFromStatisticWizard(TableHolder tableHolder) {
    this.tableHolder = tableHolder;
  }

  @Override
  public boolean cancel(Map arg0) {
    return true;
  }

  @Override
  public Object finish(Map arg0) {
    String newQuery = (String) arg0.get(EnterColumnQueryPage.SQL_QUERY_ID);
    String displayName = (String) arg0.get(EnterColumnQueryPage.DISPLAY_NAME_ID);
    String statName = (String) arg0.get(EnterColumnQueryPage.STAT_NAME_ID);

    // The argument order is query, internal name, then display name, which differs from the order
    // the values were read above.
    AbstractCreateQueryCommand newStatistic = CreateRawQueryCommand.createAndRun(
       newQuery, statName, displayName);

    // The statistic command built just above is passed on with the table holder.
    CreateTableFromStatCommand.createAndRun(newStatistic, tableHolder, true);

    return null;
  }
}
