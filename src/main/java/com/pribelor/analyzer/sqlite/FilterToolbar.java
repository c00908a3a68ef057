/*
 * Non-floating toolbar with an apply-filter button, a clear-filters button and, after a separator,
 * a label and a read-only combo box for the filters in effect. The constructor runs initLayout,
 * which loads the two icons first because the buttons are built from them. No listeners or combo
 * items are added here, so clicks are handled and the combo box is filled through the protected
 * fields.
 */
package com.pribelor.analyzer.sqlite;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JToolBar;

public class FilterToolbar extends JToolBar {

    private transient ImageIcon filterBtnImage = null;
    private transient ImageIcon clearFilterBtnImage = null;
    
    protected transient JButton btnFilter = null;
    protected transient JButton btnClearFilters = null;
    protected transient JComboBox cmbFilterApplied = new JComboBox();
    protected transient JLabel lblFiltersApplied = new JLabel("  CURRENT FILTERS :  ");
    
    public FilterToolbar() {
        super();
        initLayout();
    }
    
    public void initLayout() {
        initIcons();
        btnFilter = new JButton(filterBtnImage);
        btnClearFilters = new JButton(clearFilterBtnImage);
        btnFilter.setToolTipText("Apply Filter on current table");
        btnClearFilters.setToolTipText("Clear All Filters");
        cmbFilterApplied.setEditable(false);
        add(btnFilter);
        add(btnClearFilters);
        addSeparator();
        add(lblFiltersApplied);
        add(cmbFilterApplied);
        setRollover(true);
        setFloatable(false);
    }
    
    protected void initIcons() {
        ClassLoader cl = (this.getClass()).getClassLoader();
        // Both icons are looked up by name at the class loader's root, not relative to this
        // package.
        filterBtnImage = new ImageIcon(cl.getResource("Filter.png"));
        clearFilterBtnImage = new ImageIcon(cl.getResource("ClearFilter.png"));
    }
}
