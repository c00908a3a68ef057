/*
 * Shows a table of group and sort settings for the dynamic result view, built from a
 * GroupAndSortByTableModel over the data resource's selection list. The panel registers itself as
 * an observer of that resource and rebuilds the whole table on each notification it does not
 * ignore. Each rebuild creates a new model and JTable, puts the table in the scroll pane, and
 * installs a None/Ascending/Descending combo editor on column 3 whenever the model reports a
 * change.
 */
package com.jalririx.tc.ui.dynamicresultview;

import java.awt.Color;

import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class DynamicResultGroupAndSortByPage extends JPanel implements DRVDataObserver {
	private final String[] comboBoxValues = { "None", "Ascending", "Descending" };
	private final JComboBox sortOptions = new JComboBox(comboBoxValues);
	private JScrollPane groupAndSortByPanel;
	private JTable jTableGroupAndSort;
	private GroupAndSortByTableModel tableModel = null;
	private transient DRVDataResource drvData;

	/**
	 * This is the constructor for GroupAndSortPage
	 *
	 * @param drvData
	 */
	public DynamicResultGroupAndSortByPage(DRVDataResource drvData) {
		this.drvData = drvData;
		initComponents();
	}

	/**
	 * This method will be used to initialize the gui components
	 */
	private void initComponents() {
		groupAndSortByPanel = new JScrollPane();
		setupGroupAndSortTable();
		setLayout();
		drvData.addObserver(this);
	}

	/**
	 * This method will be used to set layout
	 */
	private void setLayout() {
		GroupLayout groupAndSortByPageLayout = new GroupLayout(this);
		setLayout(groupAndSortByPageLayout);
		groupAndSortByPageLayout
				.setHorizontalGroup(groupAndSortByPageLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(groupAndSortByPageLayout.createSequentialGroup().addContainerGap()
								.addComponent(groupAndSortByPanel, GroupLayout.DEFAULT_SIZE, 503, Short.MAX_VALUE)
								.addContainerGap()));

		groupAndSortByPageLayout
				.setVerticalGroup(groupAndSortByPageLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(groupAndSortByPageLayout.createSequentialGroup().addContainerGap()
								.addComponent(groupAndSortByPanel, GroupLayout.DEFAULT_SIZE, 330, Short.MAX_VALUE)
								.addContainerGap()));
	}

	/**
	 * This method will be used to set up group and sort table
	 */
	public void setupGroupAndSortTable() {
		// A new model and table are made on every call, so listeners and renderers attached to the
		// previous table are not carried over and must be set again below.
		tableModel = new GroupAndSortByTableModel(drvData, drvData.getSelectionListValue());
		jTableGroupAndSort = new JTable(tableModel);

		tableModel.addTableModelListener(new TableModelListener() {

			@Override
			public void tableChanged(TableModelEvent arg0) {
				// All rows share the one sortOptions combo for their editor. The table needs at
				// least four columns here, because index 3 is read.
				jTableGroupAndSort.getColumnModel().getColumn(3)
						.setCellEditor(new DefaultCellEditor(sortOptions));
			}
		});

		jTableGroupAndSort.setAutoCreateRowSorter(true);
		jTableGroupAndSort.setColumnSelectionAllowed(true);
		groupAndSortByPanel.setViewportView(jTableGroupAndSort);
		groupAndSortByPanel.getViewport().setBackground(Color.WHITE);
		jTableGroupAndSort.getColumnModel().getSelectionModel()
				.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		setBackGroundColorToGroupByCells();
		// This fires the listener above once, so column 3 has its combo editor as soon as the
		// table is built, not only after a later edit.
		tableModel.fireTableDataChanged();
	}

	/**
	 * This method will be used to set background colour to group by column
	 */
	private void setBackGroundColorToGroupByCells() {
		for (int row = 0; row < tableModel.getRowCount(); row++) {
			// The renderer is set on column 2 as a whole, not per row. It is installed if any
			// row's column 2 is not editable, and a table with no rows gets none.
			boolean isCellEditable = tableModel.isCellEditable(row, 2);
			if (!isCellEditable) {
				final GroupByTableCellRenderer groupBoyCellRenderer = new GroupByTableCellRenderer();
				jTableGroupAndSort.getColumnModel().getColumn(2).setCellRenderer(groupBoyCellRenderer);
			}
		}
	}

	/**
	 * This method would be called by the notifyobservers/ event manager
	 *
	 * @param str
	 */
	@Override
	public void update(String str) {
		// Notifications whose originator string occurs inside this panel's own toString are
		// skipped. Any other originator triggers a full rebuild.
		if (!toString().contains(str)) {
			setupGroupAndSortTable();
		}
	}
}
