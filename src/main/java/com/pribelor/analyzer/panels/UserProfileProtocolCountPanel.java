/*
 * Shows URL protocol counts per user profile in a table with a label column followed by one column
 * per protocol key in the container's combined protocol map. The first row holds totals and each
 * later row is one profile. Auto resize is off, so preferred column widths are derived from header
 * lengths. Panel state is not kept: getPanelState returns null and setPanelState ignores its
 * argument.
 */
package com.pribelor.analyzer.panels;

import com.pribelor.analyzer.data.UserProfileData;
import com.pribelor.analyzer.tree.UserProfileContainer;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * This is a summary panel of data for user profiles.
 */
public class UserProfileProtocolCountPanel extends JPanel implements PanelState {

	private UserProfileContainer mContainer = null;
	private JTable mTable = new JTable();
	
	public UserProfileProtocolCountPanel(UserProfileContainer container) {
		mContainer = container;
		
		/** Set up layout */
		setLayout(new BorderLayout());
		add(new JScrollPane(mTable), BorderLayout.CENTER);
		
		/** Set up table model */
		mTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		UserProfileProtocolCountTableModel model = new UserProfileProtocolCountTableModel(mContainer);
		mTable.setModel(model);
		// Must follow setModel, because it sizes the columns of the table's column model, which is
		// built from this model's column count.
		model.setColumnSizes();
	}

	/**
	 *
	 * @see com.pribelor.analyzer.panels.PanelState#getPanelState()
	 */
	public Object getPanelState() {
		return null;
	}

	/**
	 *
	 * @see com.pribelor.analyzer.panels.PanelState#setPanelState(java.lang.Object)
	 */
	public void setPanelState(Object o) {
	}
	
	class UserProfileProtocolCountTableModel extends AbstractTableModel {
		
		private UserProfileContainer mContainer = null;
		private Object[] mProtocolNames = null;
		
		public UserProfileProtocolCountTableModel(UserProfileContainer container) {
			mContainer = container;
			// Protocol names are captured once, in the key set's iteration order; protocols added
			// to the container later get no column.
			mProtocolNames = mContainer.getAllURLProtocols().keySet().toArray();
		}

		/**
		 * @see javax.swing.table.TableModel#getColumnName(int)
		 */
		@Override
		public String getColumnName(int column) {
			if (column == 0) {
				return "";
			} else {
				// Column i shows protocol mProtocolNames[i - 1], since column 0 holds the labels.
				return (String) mProtocolNames[column - 1];
			}
		}
		
		public void setColumnSizes() {
			for (int i = 0; i < getColumnCount(); i++) {
				// Ten pixels per header character plus margins: with a margin of 1, "http" gives
				// 40 + 2 + 4 = 46, while column 0 has an empty header and gets 0 + 2 + 4 + 200 =
				// 206.
				int width = getColumnName(i).length() * 10 + (2 * mTable.getColumnModel().getColumnMargin()) + 4;
				if (i == 0)
					width += 200;
				
				mTable.getColumnModel().getColumn(i).setPreferredWidth(width);
			}
		}

		/**
		 *
		 * @see javax.swing.table.TableModel#getColumnCount()
		 */
		public int getColumnCount() {
			return mProtocolNames.length + 1;
		}

		/**
		 *
		 * @see javax.swing.table.TableModel#getRowCount()
		 */
		public int getRowCount() {
			// One row per profile plus the leading totals row.
			return (mContainer.size() + 1);
		}

		/**
		 *
		 * @see javax.swing.table.TableModel#getValueAt(int, int)
		 */
		public Object getValueAt(int rowIndex, int columnIndex) {
			// The first column will be the profile names
			if (columnIndex == 0) {
				// Very first cell is different title
				if (rowIndex == 0)
					return "Total URL Count";
				
				// Row r shows profile r - 1, because row 0 is the totals row.
				UserProfileData pdata = (UserProfileData) mContainer.get(rowIndex - 1);
				return pdata.getProfileName();
			} else {
				// Very first row is total, so print out totals
				if (rowIndex == 0)
					return mContainer.getAllURLProtocols().get(getColumnName(columnIndex));
				
				UserProfileData pdata = (UserProfileData) mContainer.get(rowIndex - 1);
				Object o = pdata.getURLProtocolCountMap().get(getColumnName(columnIndex));
				// A protocol that the profile's map lacks is shown as "-" instead of an empty
				// cell.
				return (o == null) ? "-" : o;
			}
		}
	}
}
