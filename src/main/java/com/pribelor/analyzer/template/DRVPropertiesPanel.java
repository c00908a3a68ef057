/*
 * Edits the dynamic-result-view name and font size of the layout content it is given, in a Swing
 * panel. condition() copies those values into a combo box and a text field. After that, each combo
 * selection and each text edit calls flush(), which writes both values back to the content and
 * then notifies the owning PropertiesPanel. initLayout() registers the listeners before
 * mPropertiesPanel is assigned, and tracking stays off until condition() has run.
 */
package com.pribelor.analyzer.template;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class DRVPropertiesPanel extends BasePropertiesPanel implements ActionListener, DocumentListener {

  protected transient JComboBox drvNodes = null;
  protected transient JTextField mFontSize = new JTextField(3);
  protected transient PropertiesPanel mPropertiesPanel = null;
  /**
   * Stays false while condition() fills the widgets, so the events its own removeAllItems, addItem
   * and setText calls fire do not write half-loaded values back. It also stops listener calls from
   * reaching mPropertiesPanel during construction, before that field is set.
   */
  protected transient boolean mTrackChanges = false;

  /** Creates a new instance of DRVPropertiesPanel */
  public DRVPropertiesPanel(PropertiesPanel propertiesPanel) {
    super();
    initLayout();
    mPropertiesPanel = propertiesPanel;
  }

  protected void initLayout() {
    setLayout(new BorderLayout());
    drvNodes = new JComboBox();
    JPanel topPanel = new JPanel(new GridLayout(2,2));
    topPanel.add(new JLabel("Dynamic Result View"));
    topPanel.add(drvNodes);
    topPanel.add(new JLabel("Font Size"));
    topPanel.add(mFontSize);
    add(topPanel, BorderLayout.NORTH);
    drvNodes.addActionListener(this);
    mFontSize.getDocument().addDocumentListener(this);
  }


  public String getType() {
    return PropertiesPanel.CONTENT_TYPES[PropertiesPanel.DRV_CONTENT];
  }

  public void actionPerformed(ActionEvent e) {
    if (true == mTrackChanges) {
      flush();
      mPropertiesPanel.subPropertiesChanged();
    }
  }

  protected void condition() {
    mTrackChanges = false;
    // The combo only ever holds the current content's name. When the content is not a
    // DRVLayoutContent, the combo stays empty and the font field keeps its previous text.
    drvNodes.removeAllItems();

    // load the settings
    if (getLayoutContent() instanceof DRVLayoutContent) {
      DRVLayoutContent content = (DRVLayoutContent)getLayoutContent();
      drvNodes.addItem(content.getDRVName());
      drvNodes.setSelectedItem(content.getDRVName());
      mFontSize.setText(Integer.toString(content.mFontSize));
    } 
    mTrackChanges = true;
  }


  protected void flush() {
    if (getLayoutContent() instanceof DRVLayoutContent) {
      DRVLayoutContent content = (DRVLayoutContent)getLayoutContent();
      content.drvName = (String)drvNodes.getSelectedItem();
      // The owning panel's parseDimensionalText converts the text. Because insertUpdate and
      // removeUpdate both flush, each intermediate edit of the field is parsed and stored.
      content.mFontSize = mPropertiesPanel.parseDimensionalText(mFontSize.getText());
      // Marks the owning panel's layout content so it is reset on its next draw.
      mPropertiesPanel.mLayoutContent.mResetOnNextDraw = true;
    }
  }

  public void changedUpdate(DocumentEvent e) {
    if (mTrackChanges) {
      flush();
      mPropertiesPanel.subPropertiesChanged();
    }
  }

  public void insertUpdate(DocumentEvent e) {
    if (mTrackChanges) {
      flush();
      mPropertiesPanel.subPropertiesChanged();
    }
  }

  public void removeUpdate(DocumentEvent e) {
    if (mTrackChanges) {
      flush();
      mPropertiesPanel.subPropertiesChanged();
    }
  }

}
