/*
 * Defines a Swing action, shown as "Delete A Column" with a remove icon and mnemonic A, that opens
 * a one-page wizard when triggered: SelectColumnData picks a column of the held table, and
 * DelColumnWizard, built on the same TableHolder, completes the action.
 */
package com.pribelor.analyzer.template;

import com.jalririx.tc.ui.core.Utility;
import com.jalririx.tc.ui.template.DelColumnWizard;
import com.jalririx.tc.ui.template.SelectColumnData;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;

import org.netbeans.api.wizard.WizardDisplayer;
import org.netbeans.spi.wizard.WizardPage;

public class DelColumnAction extends AbstractAction {

  private final transient TableHolder tableHolder;
  /**
   * Creates a new instance of DelColumnAction
   */
  public DelColumnAction(TableHolder holder) {
    super("Delete A Column", Utility.getIcon("Remove16.gif") );
    putValue(SHORT_DESCRIPTION, "Delete a Column From the Table");
    putValue(MNEMONIC_KEY, new Integer(KeyEvent.VK_A));

    tableHolder = holder;
  }

  public void actionPerformed(ActionEvent actionEvent) {
    // Each trigger builds a fresh page and wizard, so no selection carries over between runs.
    WizardPage[] pages = {
      new SelectColumnData(tableHolder, "Delete"),
    };

    WizardDisplayer.showWizard(WizardPage.createWizard(pages, new DelColumnWizard(tableHolder)));
  }

}
