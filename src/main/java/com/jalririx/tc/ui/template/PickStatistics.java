/*
 * Builds a wizard page with a combo box of the names of the template's reported and computed
 * statistics, plus a field for a display name. The two components are named with the IDs that
 * AddColumnsFromStatistcsWizard reads back from the wizard map. The row counter iRow is shared:
 * initComponents sets it to 1, then setupStatPicker places four rows, incrementing it after each.
 */
package com.jalririx.tc.ui.template;

import com.pribelor.analyzer.template.BaseData;
import com.pribelor.analyzer.template.TableHolder;
import com.pribelor.analyzer.template.TemplateData;
import com.jalririx.tc.ui.core.Utility;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardPage;
import org.netbeans.spi.wizard.WizardPanelNavResult;

/** User wants to pick some stats that already exist.
 *  The choice is among the reported and computed statistics of the template.
 */
@SuppressWarnings("serial")
public class PickStatistics extends WizardPage {
  public static final String STATISTIC_NAME_ID = "statisticName";  // drop down
  public static final String DISPLAY_NAME_ID = "displayName";
  /**
   * A field rather than a local so setupStatPicker can continue the row count begun by
   * initComponents.
   */
  private transient int iRow;
  private final transient JComboBox cmbStatistic = new JComboBox();
  private final transient JTextField txfDisplayName = new JTextField("<Displayed name, like \"Port Name\">");
  private final transient TableHolder tableHolder;

  public PickStatistics(TableHolder tableHolder) {
    // Must be set before initComponents, because setupStatPicker reads the template data from it.
    this.tableHolder = tableHolder;
    initComponents();
  }

  public static final String getDescription() {
    return "Choose an Existing Statistic";
  }

  private void addStats(List list) {
    // Each element is assumed to be BaseData; only its name is added, in list order.
    for (BaseData oStat : (List<BaseData>) list) {
      cmbStatistic.addItem(oStat.getName());
    }
  }

  private void setupStatPicker() {
    Utility.constrainExpandHoriz(this, new JLabel("<html><b>Choose a statistic:</b></html>"), 1, iRow++);

    // Get the template. Then, get the list of reported and computed statistics
    TemplateData oTemplateData = tableHolder.getTemplateData();
    // Reported statistics come first, so the combo box starts on the first reported one when there
    // is any.
    addStats(oTemplateData.getReported());
    addStats(oTemplateData.getComputed());

    cmbStatistic.setName(STATISTIC_NAME_ID);
    Utility.constrainExpandHoriz(this, cmbStatistic, 1, iRow++);

    // A second place to enter display name
    Utility.constrainExpandHoriz(this, new JLabel("Enter a name for this query to be used in reports:"), 1, iRow++);
    txfDisplayName.setName(DISPLAY_NAME_ID);
    Utility.constrainExpandHoriz(this, txfDisplayName, 1, iRow++);
  }

  private void initComponents() {
    setLayout(new GridBagLayout());

    this.iRow = 1;
    setupStatPicker();
  }

  @Override
  public WizardPanelNavResult allowFinish(String stepName, Map settings, Wizard wizard) {
    return WizardPanelNavResult.PROCEED;
  }

  @Override
  protected String validateContents(Component arg0, Object arg1) {
    // Returning null means no validation error, so the page never blocks navigation.
    return null;
  }
}
