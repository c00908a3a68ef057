/*
 * Preferences page for choosing the template directory. The text field starts with the directory
 * held by TemplateRegistry, and Browse copies a chosen directory's absolute path into it. commit
 * writes the field text back to the registry, so typed or browsed changes take effect only then.
 */
package com.pribelor.analyzer.sqlite;

import com.pribelor.analyzer.template.TemplateRegistry;
import com.jalririx.tc.ui.core.Utility;
import com.jalririx.tc.ui.prefs.PreferencesPanel;

import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class TemplatePreferencesPanel extends PreferencesPanel implements ActionListener  {

    private final transient JCheckBox cbxVerticalLabel = new JCheckBox("Display Column Headings Vertically");
    private transient JButton mBrowse = new JButton("Browse");
    private transient JFileChooser mTemplateDirSelector = new JFileChooser();
    private transient String mTempleteDirSelectorMsg = new String("Select the Template Directory");
    private transient JTextField mSelectedTemplateDir = new JTextField(TemplateRegistry.getUserSelectedTemplateDir());

    public TemplatePreferencesPanel() {
        setLayout(new GridBagLayout());
        mBrowse.addActionListener(this);
        JPanel mPanelFolder = null;

        // A 1-by-1 grid still holds both components: with the row count fixed at one, GridLayout
        // adds a column per component, so the field and the button get equal widths.
        mPanelFolder = new JPanel(new GridLayout(1, 1));
        mPanelFolder.add(mSelectedTemplateDir);
        mPanelFolder.add(mBrowse);
        Utility.constrainExpandHoriz(this, mPanelFolder, 0, 0);
    }

    public void commit() {
        TemplateRegistry.setUserSelectedTemplateDir(mSelectedTemplateDir.getText());
    }

    public String getName() {
        return "Templates";
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        // The chooser always opens in the process working directory rather than the one already in
        // the field, and it lists directories only.
        mTemplateDirSelector.setCurrentDirectory(new File("."));
        mTemplateDirSelector.setDialogTitle(mTempleteDirSelectorMsg);
        mTemplateDirSelector.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        mTemplateDirSelector.setAcceptAllFileFilterUsed(false);

        if (mTemplateDirSelector.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            // The field is changed only when the paths differ ignoring case; a choice that differs
            // only in letter case keeps the old text.
            if (!mSelectedTemplateDir.getText().equalsIgnoreCase(mTemplateDirSelector.getSelectedFile().getAbsolutePath())) {
                mSelectedTemplateDir.setText(mTemplateDirSelector.getSelectedFile().getAbsolutePath());
            }
        }
    }
}
