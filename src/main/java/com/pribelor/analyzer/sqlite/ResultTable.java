package com.pribelor.analyzer.sqlite;

import SQLite.TableResult;

import com.pribelor.analyzer.template.ReportedPanel;
import com.jalririx.tc.core.db.SqlReader;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.table.JTableHeader;

/**
 * Base table for SQL results. It offers an "Add To Reported" popup on both cells and header, and
 * subclasses supply the query through getQueryForCell.
 */
public class ResultTable extends SelectionTable implements ActionListener, TableSelectionFactory
{
	/**
	 * DBReader to read the Reported Stat Name from the database.
	 */
	protected SqlReader mReader = null;

	/**
	 * mPopupMenu
	 *  <p>
	 *    Popup menu for this table.
	 */
	protected JPopupMenu mPopupMenu = new JPopupMenu();

	/**
	 * mAddMenuItem
	 * 	<p>
	 *    Add this pane to the Reported Panel
	 */
	protected JMenuItem mAddMenuItem = new JMenuItem("Add To Reported");

	/**
	 * mRightClickAnchor
	 *  <p>
	 *    Point of the last popup-triggering click.
	 */
	protected Point mRightClickAnchor = null;

	/**
	 * mRightClickIsWithinHeader
	 * 	<p>
	 *    Right click was within a header.
	 */ 
	protected boolean mRightClickIsWithinHeader = false;

	ReportedPanel mReportedPanel = null;

	public ResultTable()
	{
		super();
		setDefaultRenderer(Object.class, new RawSQLTableCellRenderer());

		mPopupMenu.add(mAddMenuItem);
		mAddMenuItem.addActionListener(this);
		// This listener serves the table body. The header gets its own listener, flagged true, in
		// createDefaultTableHeader.
		addMouseListener(new PopupListener(false));
	}

	public void setReader(SqlReader reader)
	{
		this.mReader = reader;
	}

	public void setReportedPanel(ReportedPanel reportedPanel)
	{
		this.mReportedPanel = reportedPanel;
	}

	public TableSelection getTableSelection()
	{
		TableResultTableModel model = (TableResultTableModel)getModel();
		return getTableSelection(mReader, model.mQuery);
	}

	// implementation of TableSelectionFactory
	public SelectionTable getSelectionTable()
	{
		return this;
	}

	protected JTableHeader createDefaultTableHeader()
	{
		JTableHeader	header = new JTableHeader(columnModel)
		{
			// The header tooltip is the query for the hovered column. Row -1 with isHeader true is
			// passed, since no single cell is meant.
			public String getToolTipText(MouseEvent event)
			{
				TableEntry tableEntry = null;
				// Get MouseEvent's location within the JTableHeader
				Point pt = event.getPoint();

				// Get column index using TableColumn index
				int nCol = columnModel.getColumnIndexAtX(pt.x);

				// Retrieve column model index (in case columns were moved)
				int nModelIndex = columnModel.getColumn(nCol).getModelIndex();

				tableEntry = ((TableResultTableModel)getModel()).getTableEntry();
				return getQueryForCell(-1, nModelIndex, true);
			}
		};

		// Show the popup menu for clicks on the header as well
		header.addMouseListener( new PopupListener(true));
		return header;
	}

	/**
	 * Returns null here, so tooltips and reported queries stay empty unless a subclass overrides
	 * this.
	 */
	public String getQueryForCell(int row, int column, boolean isHeader)
	{
		return null;
	}

	/**
	* pushed 'add to reported'
	*/
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == mAddMenuItem)
		{
			// The anchor was recorded when the popup was triggered. The menu is shown only when
			// mReportedPanel is set, so this item can only fire with a panel present. The column is
			// taken as a model index, in case columns were moved.
			int column = convertColumnIndexToModel(columnAtPoint(mRightClickAnchor));
			int row = rowAtPoint(mRightClickAnchor);

			String query = getQueryForCell(row, column, mRightClickIsWithinHeader);
			String name = formNameForReportedStatistic(row, column);
			mReportedPanel.addReported(query, name);
		}
	}

	/**
	 * Try to generate an interesting name for a Reported Statitic.
	 */
	protected String formNameForReportedStatistic(int row, int column)
	{
		String result = null;
		TableResultTableModel model = (TableResultTableModel)getModel();
		int descriptorColumn = model.getDescriptorColumn();

		if (descriptorColumn != -1)
		{
			// descriptorColumn is a raw result column, so the cell is read from the raw row.
			String desc = ((String[])model.mTableResult.rows.get(row))[descriptorColumn];

			if (null != mReader)
			{
				try
				{
					long descriptorId = Long.parseLong(desc.trim());
					TableResult r = mReader.query("select Name from Descriptor where Id=" + descriptorId);
					// A one-cell result comes back as its row, a String[].
					result = ((String[])mReader.transformTableResult(r))[0];
					// For example, "Rx Count-1" becomes "RxCount1".
					result = result.replaceAll("[^a-zA-Z0-9]", "");
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}

		}
		else
		{
			result = model.getColumnName(column);
		}

		return result;
	}

	/**
	 * PopupListener
	 *  <p>
	 *    Shows the 'add to reported' popup for the table or its header.
	 */
	class PopupListener extends MouseAdapter 
	{
		boolean	mHeader = false;
		
		/**
		 * Create.
		 */
		public PopupListener(boolean isHeader) 
		{
			mHeader = isHeader;
		}

		/**
 		 * mousePressed
		 *  <p>
		 *    Display the popup.
		 */
		public void mousePressed(MouseEvent e) 
		{
			showPopup(e);
		}

		/**
		 * mouseReleased
		 *  <p>
		 *    Display the popup.
		 */
		public void mouseReleased(MouseEvent e) 
		{
			showPopup(e);
		}

		/**
		 * showPopup
		 *  <p>
		 *    Record anchor and display popup.
		 */
		private void showPopup(MouseEvent e) 
		{
			// Both press and release route here because platforms differ on which of them is the
			// popup trigger.
			if (e.isPopupTrigger()) 
			{
				// A copy is kept so the anchor does not share the event's Point object.
				mRightClickAnchor 			= (Point)e.getPoint().clone();
				mRightClickIsWithinHeader	= mHeader;

				// The anchor is recorded even when no panel is set; only the menu is suppressed.
				if (ResultTable.this.mReportedPanel != null)
					mPopupMenu.show(e.getComponent(), e.getX(), e.getY());
			}
		}
	}	

	/** A cell value as SQL text: "O'Brien" gives 'O''Brien'. */
	protected static String sqlText(Object value)
	{
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}
}
