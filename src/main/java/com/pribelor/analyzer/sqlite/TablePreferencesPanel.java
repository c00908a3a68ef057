/*
 * Preferences page that shows three check boxes and a paging-size spinner, each seeded from a
 * static setting held by RowHeaderRenderer, RenderableTable, ViewGridPanel or PagingPanel. Edits
 * stay in the widgets until commit is called, which writes every value back through the matching
 * static setter. getName supplies "Tables" as the page's name.
 */
package com.pribelor.analyzer.sqlite;

import com.pribelor.analyzer.components.table.RenderableTable;
import com.jalririx.tc.ui.prefs.PreferencesPanel;

import java.awt.GridBagLayout;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;

/**
 * Preferences related to Table windows (e.g., Summary table).
 */
public class TablePreferencesPanel extends PreferencesPanel {

    private final transient JCheckBox cbxVerticalLabel =
            new JCheckBox("Display Column Headings Vertically");

    private final transient JCheckBox cbxHeadersForPagination =
            new JCheckBox("Attach Headers To All Pages Of A Paginated Table");

    private final transient JCheckBox cbxFastPerformanceFiltering =
            new JCheckBox("Fast Performance Filtering For Upto 10000 Rows");

    private final transient JLabel pageLimit = new JLabel("Set the Paging size (Warning: Setting a high limit will slow the paging) ");

    private final transient JSpinner limitSpinner = new JSpinner();

    public TablePreferencesPanel() {

        // The check boxes and the spinner row are added through the PreferencesPanel base methods
        // addCheckBox and addComponent.
        setLayout(new GridBagLayout());

        // Each box is passed the current value of the same setting that commit later writes it
        // back to.
        addCheckBox(cbxVerticalLabel, RowHeaderRenderer.getVerticalLabel());
        addCheckBox(cbxHeadersForPagination, RenderableTable.getHeaderForPagination());
        addCheckBox(cbxFastPerformanceFiltering, ViewGridPanel.getPerformanceFiltering());

        // The label and spinner sit in their own GroupLayout panel so they share one row. The
        // label is 351 pixels wide and the spinner 113, and the trailing container gap absorbs any
        // extra width.
        JPanel panel = new JPanel();
        GroupLayout groupLayout = new GroupLayout(panel);
        panel.setLayout(groupLayout);
        groupLayout.setHorizontalGroup(
                groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(groupLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(pageLimit, GroupLayout.PREFERRED_SIZE, 351, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(limitSpinner, GroupLayout.PREFERRED_SIZE, 113, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                );
        // Vertically the two components share a baseline row between container gaps.
        groupLayout.setVerticalGroup(
                groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(groupLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(pageLimit)
                                .addComponent(limitSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                );

        // A plain JSpinner uses a number model, so the value commit reads back is a Number; it
        // starts at the current paging limit.
        limitSpinner.setValue(PagingPanel.getPagingPanelLimit());

        addComponent(panel);
    }

    /**
     * @see com.jalririx.tc.ui.prefs.PreferencesPanel#commit()
     */
    @Override
    public void commit() {
        // Each widget is copied into the same static setting it was seeded from in the
        // constructor.
        RowHeaderRenderer.setVerticalLabel(cbxVerticalLabel.isSelected());
        RenderableTable.setHeaderForPagination(cbxHeadersForPagination.isSelected());
        ViewGridPanel.setPerformanceFiltering(cbxFastPerformanceFiltering.isSelected());
        // intValue narrows the spinner's Number, so any fractional part would be dropped.
        PagingPanel.setPagingPanelLimit(((Number) limitSpinner.getValue()).intValue());
    }

    /**
     * @see com.jalririx.tc.ui.prefs.PreferencesPanel#getName()
     */
    @Override
    public String getName() {
        return "Tables";
    }
}
