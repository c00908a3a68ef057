package com.jalririx.tc.dynamicresultview;

import javax.swing.table.TableModel;

import org.jdesktop.swingx.table.ColumnFactory;
import org.jdesktop.swingx.table.TableColumnExt;

/**
 * A <code>ColumnFactory</code> for the DRV table whose columns are
 * neither editable nor sortable.
 */
public class DrvColumnFactory extends ColumnFactory
{
    /**
     * Configures the passed <code>TableColumnExt</code> from the given
     * <code>TableModel</code>.
     *
     * @param model  <code>TableModel</code>
     * @param col    <code>TableColumnExt</code> to configure
     */
    @Override
    public void configureTableColumn(TableModel model, TableColumnExt col)
    {
        // Base configuration runs first so the non-editable and non-sortable settings override it.
        super.configureTableColumn(model, col);
        col.setEditable(false);
        col.setSortable(false);
    }
}
