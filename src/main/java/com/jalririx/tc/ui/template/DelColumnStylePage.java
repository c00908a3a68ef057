package com.jalririx.tc.ui.template;

import com.jalririx.tc.ui.core.Utility;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.util.Map;

import javax.swing.JLabel;

import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardPage;
import org.netbeans.spi.wizard.WizardPanelNavResult;

/** Problem: which columns users want to delete from a template.
 * Solution: present the different available options and call the correct code
 */
@SuppressWarnings("serial")
public class DelColumnStylePage extends WizardPage {
  /**
   * The value differs from the add pages' key, so it never collides with their settings.
   */
  public static final String EASY_ADD_STYLE_ID = "tableColumnDelColumnStyle";

  /**
   * Ctor. Setup the initial screen for deleting a column
   */
  public DelColumnStylePage() {
    initComponents();
  }

  public static final String getDescription() {
    return "Select a Style for Column Deletion";
  }

  /**
   * Only a label is shown; there is no choice to make on this page.
   */
  private void initComponents() {
    String question = "Pick from a list of columns to delete";

    // This is the basic layout - a single label
    setLayout(new GridBagLayout());
    int iRow = 1;
    Utility.constrainExpandHoriz(this, new JLabel(question), 1, iRow++);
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
