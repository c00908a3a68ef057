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

/** Problem: what kind of summary users want to add to a table.
 * Solution: present the different available options and call the correct code
 */
@SuppressWarnings("serial")
public class AddSummaryStylePage extends WizardPage {
  /**
   * Same value as AddColumnStylePage.EASY_ADD_STYLE_ID, so both selections land under one settings
   * key; changing one constant does not change the other.
   */
  public static final String EASY_ADD_STYLE_ID = "tableColumnAddColumnStyle";

  /**
   * Ctor. Setup the initial screen for adding a summary
   */
  public AddSummaryStylePage() {
    initComponents();
  }

  public static final String getDescription() {
    return "Select type of summary you would like to add";
  }

  private void initComponents() {
    String question = "What type of Summary would you like to add to the table?";

    // This is the basic layout - main question followed by radio buttons with choices
    setLayout(new GridBagLayout());
    int iRow = 1;
    // A group holding a single button means the user cannot deselect it.
    ButtonGroup buttonGroup = new ButtonGroup();
    Utility.constrainExpandHoriz(this, new JLabel(question), 1, iRow++);

    // Sum of a column is the only choice.
    JRadioButton buttonEasy = new JRadioButton("Calculate Sum for a column");
    buttonEasy.setName(EASY_ADD_STYLE_ID);
    // Preselected so the only option is always chosen.
    buttonEasy.setSelected(true);
    Utility.constrainExpandHoriz(this, buttonEasy, 1, iRow++);
    buttonGroup.add(buttonEasy);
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
