package com.jalririx.tc.ui.template;

import com.jalririx.tc.ui.core.Utility;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.netbeans.spi.wizard.Wizard;
import org.netbeans.spi.wizard.WizardPage;
import org.netbeans.spi.wizard.WizardPanelNavResult;

@SuppressWarnings("serial")
public class EnterColumnQueryPage extends WizardPage {
  /**
   * Keys read by AddColumnFromSqlQueryWizard and CreateTableFromStatisticWizard. The display key
   * has the same value as PickStatistics.DISPLAY_NAME_ID.
   */
  public static final String SQL_QUERY_ID = "sqlQuery";
  public static final String DISPLAY_NAME_ID = "displayName";
  public static final String STAT_NAME_ID = "statName";
  /**
   * JTextArea takes rows before columns, so this is 4 rows by 80 columns.
   */
  private final transient JTextArea txaQuery = new JTextArea("SELECT * FROM Port", 4, 80);
  /**
   * The placeholder text is real content, so the empty checks in validateContents pass unless the
   * user clears the field.
   */
  private final transient JTextField txfDisplayName = new JTextField("<Displayed name, like \"Port Name\">");
  private final transient JTextField txfStatName = new JTextField("<Internal name, like \"PortName\">");

  /**
   * Ctor
   */
  public EnterColumnQueryPage() {
    initComponents();
  }

  public static final String getDescription() {
    return "Enter an SQL Query";
  }

  private void initComponents() {
    // Swing renders label text wrapped in html tags as HTML.
    String question = "<html><b>Enter an SQL Query:</b></html>";

    // This is the basic layout - main question followed by the input fields
    setLayout(new GridBagLayout());
    int iRow = 1;
    Utility.constrainExpandHoriz(this, new JLabel(question), 1, iRow++);

    // A text area lets the user enter an SQL query
    // Pre-filled with example text that is easy to edit.
    txaQuery.setName(SQL_QUERY_ID);
    Utility.constrainExpandHoriz(this, txaQuery, 1, iRow++);

    // A second place to enter display name
    Utility.constrainExpandHoriz(this, new JLabel("Enter a name for this query to be used in reports:"), 1, iRow++);
    txfDisplayName.setName(DISPLAY_NAME_ID);
    Utility.constrainExpandHoriz(this, txfDisplayName, 1, iRow++);

    // A third place to enter a statistic name (internal)
    Utility.constrainExpandHoriz(this, new JLabel("Enter an internal name for the new statistic"), 1, iRow++);
    txfStatName.setName(STAT_NAME_ID);
    Utility.constrainExpandHoriz(this, txfStatName, 1, iRow++);
  }

  @Override
  public WizardPanelNavResult allowFinish(String stepName, Map settings, Wizard wizard) {
    // Values are copied into the wizard data only when finishing, so they reflect the last edits.
    putWizardData(SQL_QUERY_ID, txaQuery.getText());
    putWizardData(DISPLAY_NAME_ID, txfDisplayName.getText());
    putWizardData(STAT_NAME_ID, txfStatName.getText());

    return WizardPanelNavResult.PROCEED;
  }

  /**
   * Checks run in order and only the first empty field is reported. Text of only spaces is not
   * empty and passes.
   */
  @Override
  protected String validateContents(Component arg0, Object arg1) {
    String errMsg = null;

    if (txaQuery.getText().isEmpty()) {
      errMsg = "You must enter an SQL Query";
    } else if (txfDisplayName.getText().isEmpty()) {
      errMsg = "You must enter a display name for the new query";
    } else if (txfStatName.getText().isEmpty()) {
      errMsg = "You must enter a statistic name for the new query";
    }

    return errMsg;
  }
}
