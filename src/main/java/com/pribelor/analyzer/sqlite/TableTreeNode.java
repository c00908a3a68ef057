package com.pribelor.analyzer.sqlite;

import com.jalririx.tc.core.db.SqlReader;

import javax.swing.JPanel;
import javax.swing.table.AbstractTableModel;

public abstract class TableTreeNode extends DBTreeNode {

    ViewTablePanel panelTable = null;

    public TableTreeNode(SqlReader sqr) {
	super(sqr);
    }

    public synchronized JPanel getPanel() {
	return getPanel(null);
    }

    /**
     * The panel is built once and reused, so updateThread only matters on the first call. Column
     * packing reruns on every call, but only for tables of 200 rows or fewer.
     */
    public synchronized JPanel getPanel(TemplateWorker updateThread) {

	if (null == panelTable) {
	    panelTable = new ViewTablePanel(this, updateThread);
	}

	// Packing columns is only done for small tables
	if (panelTable.getSelectionTable().getRowCount() <= 200) {
	    panelTable.getSelectionTable().packAll();
	}

	return panelTable;
    }

    /**
     * 
     * @return an AbstractTableModel for rendering this object's data in grid form.
     */
    public abstract AbstractTableModel getTableModel(PagingPanel pagingPanel);
}
