package com.jalririx.tc.ui.template;

import com.pribelor.analyzer.template.DynamicTemplate;
import com.pribelor.analyzer.template.TableHolder;

import java.util.Map;

import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardBranchController;
import org.netbeans.spi.wizard.WizardPage;

/** Based on the style of adding to a template, a different wizard
 * needs to be run to gather the data needed to add the columns.
 */
@SuppressWarnings("serial")
public class AddColumnBranchController extends WizardBranchController {
  /**
   * The three wizards are built once in the constructor and reused every time this branch is
   * reached.
   */
  private final transient Wizard wizardEasy;
  private final transient Wizard wizardStatistic;
  private final transient Wizard wizardAdvanced;

  /**
   * Ctor.
   * @param captureData how the branch controller gets its data as to what choice to proceed with.
   * @param tableHolder where we get and put data.
   * @param dynamicTemplate we may adjust what is displayed.
   */
  public AddColumnBranchController(
    WizardPage captureData, TableHolder tableHolder, DynamicTemplate dynamicTemplate) {
    super(captureData);
    wizardEasy = WizardPage.createWizard(
      new WizardPage[] {new SelectColumnData(tableHolder, "Add")},
      new AddColumnWizard(tableHolder, dynamicTemplate));

    wizardStatistic = WizardPage.createWizard(
      new WizardPage[] {new PickStatistics(tableHolder)},
      new AddColumnsFromStatistcsWizard(tableHolder, dynamicTemplate));

    // Unlike the other two, the advanced wizard is given the page class rather than a page
    // instance.
    wizardAdvanced = WizardPage.createWizard(
      new Class[] { EnterColumnQueryPage.class },
      new AddColumnFromSqlQueryWizard(tableHolder, dynamicTemplate));
  }

  /**
   * Settings keys are the radio button names from AddColumnStylePage. Easy is tested before
   * advanced, and the statistic style is chosen by elimination, so its key is never read here.
   */
  @Override
  protected Wizard getWizardForStep(String stepID, Map settings) {
    Wizard toRun;
    Boolean easyChoice = (Boolean) settings.get(AddColumnStylePage.EASY_ADD_STYLE_ID);
    Boolean advancedChoice = (Boolean) settings.get(AddColumnStylePage.ADVANCED_ADD_STYLE_ID);

    // Run the wizard matching the style selected on the input panel
    if (easyChoice) {
      toRun = wizardEasy;
    } else if (advancedChoice) {
      toRun = wizardAdvanced;
    } else {
      toRun = wizardStatistic;
    }

    return toRun;
  }
}
