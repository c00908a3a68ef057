package com.jalririx.tc.ui.template;

import com.pribelor.analyzer.template.DynamicTemplate;
import com.pribelor.analyzer.template.TableHolder;

import java.util.Map;

import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardBranchController;
import org.netbeans.spi.wizard.WizardPage;

/** Based on the style of adding to a summary, we could run different wizards
 */
@SuppressWarnings("serial")
public class AddSummaryBranchController extends WizardBranchController {
  private final transient Wizard wizardEasy;

  /**
   * Ctor.
   * @param captureData how the branch controller gets its data as to what choice to proceed with.
   * @param tableHolder where we get and put data.
   * @param dynamicTemplate we may adjust what is displayed.
   */
  public AddSummaryBranchController(
    WizardPage captureData, TableHolder tableHolder, DynamicTemplate dynamicTemplate) {
    super(captureData);
    // Built once and reused; SelectColumnData is given "Summary" here and "Add" in the column
    // branch.
    wizardEasy = WizardPage.createWizard(
      new WizardPage[] {new SelectColumnData(tableHolder, "Summary")},
      new AddSummaryWizard(tableHolder, dynamicTemplate));
  }

  /**
   * Only one summary style exists, so the same wizard is returned whatever the step or settings.
   */
  @Override
  protected Wizard getWizardForStep(String stepID, Map settings) {
    return wizardEasy;
  }
}
