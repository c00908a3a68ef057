/*
 * Preferences page titled "Charts". The 3D-display and anomaly-highlighting check boxes are
 * applied only when commit runs. A titled group of two radio buttons chooses how bar-chart display
 * is customized. The radio choice is written to the Preferences store as soon as a button is
 * clicked, not on commit, so it is kept even if the page's other changes are never committed.
 */
package com.pribelor.analyzer.sqlite;

import com.jalririx.tc.core.mining.AnomalyFinder;
import com.jalririx.tc.ui.core.ChartFactory;
import com.jalririx.tc.ui.prefs.PreferencesPanel;

import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class GraphPreferencesPanel extends PreferencesPanel {

    private final transient JCheckBox cbxGraphEnableLabel = new JCheckBox("Enable 3D Chart Display");
    private final transient JCheckBox cbxHighlightAnomalies = new JCheckBox("Highlight Chart Anomalies");
    /**
     * User preference node for ChartFactory's package. The key strings used here must match those
     * used by any code that reads this node.
     */
    private final transient Preferences prefs = Preferences.userNodeForPackage(ChartFactory.class);

    public GraphPreferencesPanel() {
        setLayout(new GridBagLayout());
        // The 3D option defaults to on when the key has never been stored.
        addCheckBox(cbxGraphEnableLabel, prefs.getBoolean("Enable 3D Chart", true));
        addCheckBox(cbxHighlightAnomalies, AnomalyFinder.isAnomalyHighlightingEnabled());

        // Add Customize Bar Chart Display options
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createTitledBorder("Customize Bar Chart Display"));
        FlowLayout flowLayout = new FlowLayout(FlowLayout.LEFT);
        panel.setLayout(flowLayout);
        final JRadioButton radioBtnSpecifyRange = new JRadioButton("Using display range (from - to)");
        // A stored 0 means display range and a 1 means sampling rate. A missing key reads as 0, so
        // with no saved value the range option starts selected.
        boolean isSpecifiedRange = (0 == prefs.getInt("Customize Bar Chart Display", 0));
        radioBtnSpecifyRange.setSelected(isSpecifiedRange);
        final JRadioButton radioBtnSamplingRate = new JRadioButton("Using sampling rate");
        radioBtnSamplingRate.setSelected(!isSpecifiedRange);
        ButtonGroup bg = new ButtonGroup();
        bg.add(radioBtnSamplingRate);
        bg.add(radioBtnSpecifyRange);

        panel.add(radioBtnSpecifyRange);
        panel.add(radioBtnSamplingRate);
        // Each listener clears the other button and stores its own value right away.
        radioBtnSpecifyRange.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                radioBtnSamplingRate.setSelected(false);
                prefs.putInt("Customize Bar Chart Display", 0);
            }
        });
        radioBtnSamplingRate.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                radioBtnSpecifyRange.setSelected(false);
                prefs.putInt("Customize Bar Chart Display", 1);
            }
        });
        addComponent(panel);
    }

    @Override
    public void commit() {
        prefs.putBoolean("Enable 3D Chart", cbxGraphEnableLabel.isSelected());
        AnomalyFinder.setAnomalyHighlightingEnabled(cbxHighlightAnomalies.isSelected());
    }

    @Override
    public String getName() {
        return "Charts";
    }
}
