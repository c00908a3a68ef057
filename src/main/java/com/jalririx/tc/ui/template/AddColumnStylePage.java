package com.jalririx.tc.ui.template;

import com.jalririx.tc.ui.core.Utility;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardPage;
import org.netbeans.spi.wizard.WizardPanelNavResult;

/** Problem: where do users get columns they want to add to a template.
 * Solution: present the different available options and call the correct code
 */
@SuppressWarnings("serial")
public class AddColumnStylePage extends WizardPage {
  /**
   * These strings are both the radio button names and the settings keys read by
   * AddColumnBranchController, so renaming one changes that key. The easy value is identical to
   * AddSummaryStylePage.EASY_ADD_STYLE_ID.
   */
  public static final String EASY_ADD_STYLE_ID = "tableColumnAddColumnStyle";
  public static final String STATISTIC_ADD_STYLE_ID = "useExistingStatColumnStyle";
  public static final String ADVANCED_ADD_STYLE_ID = "advancedAddColumnStyle";

  /**
   * Ctor. Setup the initial screen for adding a new column
   */
  public AddColumnStylePage() {
    initComponents();
  }

  public static final String getDescription() {
    return "Select a Style for Column Addition";
  }

  private void initComponents() {
    String question = "How would you like to add a new column?";

    // This is the basic layout - main question followed by radio buttons with choices
    setLayout(new GridBagLayout());
    // Rows start at 1 and advance after each component, so the question and each button sit on
    // their own row in column 1.
    int iRow = 1;
    // One group for all three buttons keeps the choices mutually exclusive.
    ButtonGroup buttonGroup = new ButtonGroup();
    Utility.constrainExpandHoriz(this, new JLabel(question), 1, iRow++);

    // This is the simplest way to get a column.
    JRadioButton buttonEasy = new JRadioButton("Pick from a list of tables and columns");
    buttonEasy.setName(EASY_ADD_STYLE_ID);
    // Preselected so a style is always chosen even if the user changes nothing.
    buttonEasy.setSelected(true);
    Utility.constrainExpandHoriz(this, buttonEasy, 1, iRow++);
    buttonGroup.add(buttonEasy);

    // A user can use an existing statistic to add a column to a template
    JRadioButton buttonStat = new JRadioButton("Use an Existing Statistic");
    buttonStat.setName(STATISTIC_ADD_STYLE_ID);
    Utility.constrainExpandHoriz(this, buttonStat, 1, iRow++);
    buttonGroup.add(buttonStat);

    // Last possibility is for users who know SQL queries.
    JRadioButton buttonAdvanced = new JRadioButton("Enter an SQL Query");
    buttonAdvanced.setName(ADVANCED_ADD_STYLE_ID);
    Utility.constrainExpandHoriz(this, buttonAdvanced, 1, iRow++);
    buttonGroup.add(buttonAdvanced);
  }

  /** Preferred size is the same as the minimum size.
   * @return useful size
   */
  @Override
  public Dimension getPreferredSize() {
    // Returning the fixed minimum keeps the page from sizing to its content.
    return getMinimumSize();
  }

  /** Fixed minimum size for the page.
   * @return minimum size
   */
  @Override
  public Dimension getMinimumSize() {
    // Fixed 600 by 400, independent of the components added.
    return new Dimension(600, 400);
  }

  /**
   * Finishing is always allowed from this page.
   */
  @Override
  public WizardPanelNavResult allowFinish(String stepName, Map settings, Wizard wizard) {
    return WizardPanelNavResult.PROCEED;
  }

  /**
   * Null means no error, so this page is always valid.
   */
  @Override
  protected String validateContents(Component arg0, Object arg1) {
    return null;
  }
}
