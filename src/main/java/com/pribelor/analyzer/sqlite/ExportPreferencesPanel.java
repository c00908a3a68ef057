/*
 * Preferences page titled "Exports" with one check box for splitting large CSV files into several
 * files. The box starts from CsvWorker's current setting, and its state goes back to CsvWorker
 * only when commit runs.
 */
package com.pribelor.analyzer.sqlite;

import com.jalririx.tc.ui.prefs.PreferencesPanel;

import java.awt.GridBagLayout;

import javax.swing.JCheckBox;

public class ExportPreferencesPanel extends PreferencesPanel {

    private final transient JCheckBox splitCSVFile = new JCheckBox("Split Large CSV file into multiple files");

    public ExportPreferencesPanel() {
        setLayout(new GridBagLayout());
        addCheckBox(splitCSVFile, CsvWorker.getSplitCSVFile());
    }

    @Override
    public void commit() {
        CsvWorker.setSplitCSVFile(splitCSVFile.isSelected());
    }

    @Override
    public String getName() {
        return "Exports";
    }

}
