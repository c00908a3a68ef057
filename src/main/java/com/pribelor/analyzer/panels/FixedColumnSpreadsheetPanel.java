package com.pribelor.analyzer.panels;

import com.pribelor.analyzer.PreferenceKeys;
import com.pribelor.analyzer.components.BasicTableCellRenderer;
import com.pribelor.analyzer.data.SpreadsheetInterface;
import com.pribelor.analyzer.panels.controls.SortingTable;
import com.pribelor.analyzer.panels.controls.SortingTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Enumeration;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * This panel will display a spreadsheet that consists of fixed columns.
 * By fixed columns we mean that the number and location of columns
 * will never change; however, the contents of the columns may and 
 * probably will change.  
 *
 */

public class FixedColumnSpreadsheetPanel extends JPanel implements ActionListener
{
	public static final Color SHADED_ROW_COLOR = new Color(232, 232, 255);
	
	protected SpreadsheetInterface mData = null;
	protected boolean mSortable = false;
	protected FixedColumnTable mFixedTable = null;
	protected FixedTableModel mFixedModel = null;
	protected SortingTableModel mFixedSortingModel = null;

	protected FixedColumnTable mDynamicTable = null;
	protected DynamicTableModel mDynamicModel = null;
	protected SortingTableModel mDynamicSortingModel = null;

	protected JButton mHideShowNullColumnsButton = null;
	protected static ImageIcon mHideNullColumnsIcon = new ImageIcon(ClassLoader.getSystemResource("columns_hide_16.gif"));
	protected static ImageIcon mShowNullColumnsIcon = new ImageIcon(ClassLoader.getSystemResource("columns_show_16.gif"));

    boolean mShowAll = true;
	
	public FixedColumnSpreadsheetPanel(SpreadsheetInterface data, boolean sortable)
	{
		super(new BorderLayout());
	
        mData = data;
		mSortable = sortable;
	
		init();
	}

	public FixedColumnSpreadsheetPanel(SpreadsheetInterface data)
	{
		this(data, true);
	}
	
	/**
	 * Order matters: createDynamicTableModel sets mDynamicSortingModel as a side effect, so the
	 * linking below must come after it. An override must set that field when sortable.
	 */
	protected void init()
	{
		// create appropriate table for fixed columns
		mFixedTable = new FixedColumnTable(false, null);
		
		// create appropriate model for fixed columns
		mFixedModel = createFixedTableModel();
		// set models into tables
		if (mSortable)
		{
			mFixedSortingModel = new SortingTableModel(mFixedModel, null);
			mFixedTable.setModel(mFixedSortingModel);
		}
		else mFixedTable.setModel(mFixedModel);

		// create appropriate table for dynamic columns
        mDynamicTable = createDynamicTable(mSortable);
		
		// create appropriate model for dynamic columns
        mDynamicModel = createDynamicTableModel(mDynamicTable, mSortable);
		
		// if the table is sortable then the linking needs to be taken care of
		if (mSortable)
		{
			// Links both ways so a sort on either table reorders the rows of the other and keeps
			// them aligned.
			mDynamicTable.setLinkedTable(mFixedTable);
			mDynamicSortingModel.setLinkedModel(mFixedSortingModel);

			mFixedTable.setLinkedTable(mDynamicTable);
			mFixedSortingModel.setLinkedModel(mDynamicSortingModel);
		}
		
		// set some defaults for the fixed table
		mFixedTable.getTableHeader().setReorderingAllowed( false);
		mFixedTable.getTableHeader().setResizingAllowed( true );
		mFixedTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		mFixedTable.setRowSelectionAllowed(true);
		mFixedTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// set some defaults for the dynamic table
		mDynamicTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		mDynamicTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		mDynamicTable.setRowSelectionAllowed(true);

		// set the column renderers for the fixed column table

		setFixedColumnPanelColumnRenderers(mFixedTable);

		// compute and set the column widths for the fixed table
		mFixedModel.setColumnSizes();
		
		// create a scroll pane for the dynamic table and put it in the middle
		JScrollPane oData = new JScrollPane(mDynamicTable);
		
		// create a viewport to hold the fixed column table
		// set its preferred size to match the fixed column table's preferred size
		JViewport oFixedView = new JViewport();
		oFixedView.setView(mFixedTable);
		// The row header viewport takes the fixed table's preferred size so the fixed columns show
		// at full width. The listener below keeps this true as the table grows.
		oFixedView.setPreferredSize(mFixedTable.getPreferredSize());
		
		mFixedTable.addComponentListener(new TableResizedListener(mFixedTable, oFixedView));

		// tell the scrollpane to put the viewport in there
		oData.setRowHeaderView(oFixedView);

		// now set the upper left corner
		oData.setCorner(JScrollPane.UPPER_LEFT_CORNER, mFixedTable.getTableHeader());
		
		// add the datapane to the middle of the panel
		this.add(oData, BorderLayout.CENTER);

		// now add controls for selecting which columns to display
        // create a toolbar for the panel
        JToolBar oPanelControlsBar = new JToolBar("Statistics Controls");
		
        //create a button for toggling showing all columns or just
        // the columns with non-null values
        if (PreferenceKeys.shouldUsePreferences())
        {
    		Preferences oPrefs = Preferences.userNodeForPackage(PreferenceKeys.class);
    		// Uses the same key that actionPerformed writes, and defaults to showing all columns.
    		mShowAll = oPrefs.getBoolean("show zero columns", true);
        }
        
        // The icon is replaced at once by conditionHideShowNullColumnsButton to match mShowAll.
        mHideShowNullColumnsButton = new JButton(mShowNullColumnsIcon);
        mHideShowNullColumnsButton.setMargin(new Insets(0, 0, 0, 0));
        mHideShowNullColumnsButton.addActionListener(this);
        conditionHideShowNullColumnsButton();
        oPanelControlsBar.add(mHideShowNullColumnsButton);
		
        // Must come after mShowAll is read from the preferences, so the first column set and the
        // column widths follow the saved choice.
        mDynamicModel.columnsDisplayedChanged();
        
		// now let anyone who is derived from this add to it if they want
		addToControlsBar(oPanelControlsBar);
		
        // put the toolbar on the panel in the north location
        this.add(oPanelControlsBar, BorderLayout.NORTH);
		
	}

	
	/**
	 * Hook for subclasses. It runs before the toolbar is added to the panel.
	 */
	protected void addToControlsBar(JToolBar bar)
	{
		
	}
	
	/**
	 * This method will set the column header and cell renderers
	 * for the fixed column panel.
	 */
	protected void setFixedColumnPanelColumnRenderers(JTable table)
	{
		// set the cell renderer to be a basic one that handles alternating row colors
		BasicTableCellRenderer oR = new BasicTableCellRenderer();
		// One instance of each renderer serves every column. Renderers are only used to paint, so
		// they can be shared.
		SortingHeaderRenderer oSRenderer = new SortingHeaderRenderer();
		TextAreaRenderer oHeaderRenderer = new TextAreaRenderer();
		
		// indicate which is the sorting column
		Enumeration oCols = table.getColumnModel().getColumns();
		while (oCols.hasMoreElements())
		{
			TableColumn oCol = (TableColumn) oCols.nextElement();
			if (mSortable)
			{
				oCol.setHeaderRenderer(oSRenderer);
			}
			else oCol.setHeaderRenderer(oHeaderRenderer);
			oCol.setCellRenderer(oR);
		}
		
	}

	/**
	 * This method will create and return the table model for the fixed column data
	 */
	protected FixedTableModel createFixedTableModel()
	{
		// create fixed model
		return new FixedTableModel(mData, getFixedColumnCount());
	}

	/**
	 * This method will create and return the JTable that will house the dynamic
	 * columns in the panel 
	 */
	protected FixedColumnTable createDynamicTable(boolean sortable)
	{
		return new FixedColumnTable(sortable, null);
	}
	
	/**
	 * This method will create the model for the dynamic table
	 */
    protected DynamicTableModel createDynamicTableModel(SortingTable table, boolean sortable)
	{
        // create dynamic model
		DynamicTableModel oModel = new DynamicTableModel(mData, getFixedColumnCount());
		if (sortable)
		{
			mDynamicSortingModel = new SortingTableModel(oModel, null);
			table.setModel(mDynamicSortingModel);
		}
		else table.setModel(oModel);
		
		return oModel;
	}

	/**
	 * Shared by both models. init runs from the constructor, so an override runs before a
	 * subclass's own fields are initialized.
	 */
	protected int getFixedColumnCount() { return 1; }

	class FixedColumnTable extends SortingTable
	{
		public FixedColumnTable(boolean linked, JTable otherTable)
		{
			super(linked, otherTable);
		}

		public void valueChanged(ListSelectionEvent oEvent)
		{
			super.valueChanged(oEvent);
		}

	}

	/**
	 * This class will listen to a table component and when the component
	 * is resized it will resize the specified viewport.  This will make it
	 * always match the size of the table.  Useful for when the table contains
	 * dynamic data
	 */
	class TableResizedListener extends ComponentAdapter
	{
		protected JTable mTable = null;
		protected JViewport mViewport = null;
		
		public TableResizedListener(JTable table, JViewport viewport)
		{
			mTable = table;
			mViewport = viewport;
		}
		public void componentResized(ComponentEvent oEvent)
		{
			mViewport.setPreferredSize(mTable.getPreferredSize());
		}
	}

	class FixedTableModel extends AbstractTableModel
	{
		int mColumnCount = 0;
		SpreadsheetInterface mData = null;
		
		public FixedTableModel(SpreadsheetInterface data, int columnCount)
		{
			mData = data;
			mColumnCount = columnCount;
		}

		public int getColumnCount()
		{
			return mColumnCount;
		}
		
		public int getRowCount()
		{
			return mData.getRowCount();
		}
		
		public String getColumnName(int col)
		{
			String sName = getPureColumnName(col);
			int iSpace = this.findBreakLocationInString(sName);
			if (iSpace != -1)
			{
				// Splits the header into two trimmed lines at the chosen space, for the text area
				// header renderers.
				sName = sName.substring(0, iSpace).trim() + '\n' + sName.substring(iSpace + 1).trim();
			}

			return sName;
		}
		
		public String getPureColumnName(int col)
		{
			return mData.getColumnName(col);
		}
		
		public Object getValueAt(int row, int col)
		{
			Object oVal = mData.getValueAt(row, col);
			// Null cells become "" so the width code and the renderers can call toString on every
			// value.
			if (oVal == null) oVal = "";
			return oVal;
		}

		/**
		 * This method will set the column sizes of the table so that
		 * all the columns contents can be viewed without any extra space 
		 */
		public void setColumnSizes()
		{
			// each character in a column represents 7 pixels
			int iCharPixel = 7;

			// extra space in the column itself around the text
			int iColumnSpace = 4;

			// go through each column and find the one with the largest entry length
			for (int i = 0; i < getColumnCount(); i++)
			{
				// find the lengthest value in the column
				int iMaxLength = this.getColumnNameCharCount(i);
				
				// we cannot go through the entire column - probably because the table
				// will be too large; therefore, we only go up to
				// a certain point and no farther (note that the data will scroll
				// so we will catch those anyway)
				int rowsToCheck = 5;
				
				// we have ensured that if there are fever entries then we shouldn't 
				// exception out
				if (rowsToCheck > getRowCount()) rowsToCheck = getRowCount();
				
				// Only the first 5 rows, or fewer if the table is shorter, are checked.
				for (int j = 0; j < rowsToCheck; j++)
				{
					String sCurVal = getValueAt(j, i).toString();
					
					// did we find a bigger one
					if (sCurVal.length() > iMaxLength) 
					{
						// then use this one is the big one
						iMaxLength = sCurVal.length();
					}
					
				}

				// now that we have the max length for this column let's get it's pixel
				// equivalent and add the extra spacing and all that
				// we need to take into account the space between columns
				int iEndWidth = (iMaxLength * iCharPixel) + 
					            (2 * mFixedTable.getColumnModel().getColumnMargin()) + 
								iColumnSpace;
				
				// if there was no column name AND no data then default to 100 pixels so that
				// the user can see something
				if (iMaxLength == 0) iEndWidth += 100;
				
				System.out.println("Width computed: " + iEndWidth);
				
				// if its more than 400 pixels wide set it to 400
				if (iEndWidth > 400) iEndWidth = 400;
				
				// now set the width of the column
				mFixedTable.getColumnModel().getColumn(i).setPreferredWidth(iEndWidth);
			}
		}
		
		/**
		 * Uses the longer of the two header lines, counting from the break. For "Total Cost Per
		 * Unit" the break at 10 is past the middle, so it gives 10. For "A Longname" the break at
		 * 1 is before the middle 5, so it gives 10 - 1 = 9.
		 */
		public int getColumnNameCharCount(int col)
		{
			// get the name for the column
			String sName = getPureColumnName(col);
			
			// don't forget a column header name can be multi-line; therefore
			// the effective character count for a column is the largest line in 
			// the header
			int iLength = 0;
			
			int iSpace = this.findBreakLocationInString(sName);
			
			if (iSpace == -1) {
				iLength = sName.length();
			} else
			{
				// if the break location is less the break the name in half longwise
				if (iSpace < (sName.length() / 2)) iSpace = sName.length() - iSpace;
				
				// since we have two lines now we need to go through both lines
				// and see if one of them has more that the other - we are interested
				// in finding the max of the two as this is the width that will 
				// matter
				iLength = iSpace;
			}		
			      				
			// we return the length of the row as this is what determines
			// how the column width will be computed
			return iLength;
		}

		/**
		 * Picks the space nearest the middle. Distance must be strictly smaller than half the
		 * length, so a space at index 0 is never picked, and among ties the first one wins.
		 * Example: "Total Cost Per Unit", length 19, middle 9, spaces at 5, 10 and 15 give 10.
		 * Returns -1 when there is no usable space.
		 */
		public int findBreakLocationInString(String sName)
		{
			// find the space that is closest to the midpoint
			// in the string so that we can multi-line
			int iOptimal = sName.length() / 2;
			int iBestLoc = -1;
			int iBestDist = iOptimal;
			
			
			for (int iSpace = 0; (iSpace = sName.indexOf(' ', iSpace)) != -1; ++iSpace)
			{
				// make that dist positive
				int iDist = Math.abs(iOptimal - iSpace);
				
				// if it is better than our best we set
				// the best and it's location
				if (iDist < iBestDist)
				{
					iBestDist = iDist;
					iBestLoc = iSpace;
				}
			}
		
			return iBestLoc;

		}


	}

	/**
	 * This class will model the data in a table that will
	 * represent the dynamic table in the panel.  This way
	 * if the data changes we can change the dynamic table's model
	 * without messing up the fixed column table.
	 *
	 */

	class DynamicTableModel extends AbstractTableModel
	{
		int mFixedColumnCount = 0;
		SpreadsheetInterface mData = null;

		public DynamicTableModel(SpreadsheetInterface data, int iFixedColCount)
		{
			mData = data;
			mFixedColumnCount = iFixedColCount;
		}

		/**
		 * The structure change makes the table create new columns, so renderers and widths must be
		 * set again after it, in this order.
		 */
		public void columnsDisplayedChanged()
		{
			this.fireTableStructureChanged();
			
			// get the renderer for the column so we can make it do what we want
            setFixedColumnPanelColumnRenderers(mDynamicTable);

			setColumnSizes();
		}
		
		public boolean showAllColumns()
		{
			return mShowAll;
		}

		/**
		 * The full count loses the fixed column count and the non-zero count loses the non-zero
		 * fixed columns, so the result follows mShowAll at the time of each call.
		 */
		public int getColumnCount()
		{
			// returns (column_count - number_of_fixed_column)
			if (showAllColumns())
			{
				return mData.getColumnCount() - mFixedColumnCount;
			}
			else
			{
				return mData.getNonZeroColumnCount() - nonZeroFixedColumnCount();
			}
		}

		/** The number of fixed columns with non-zero entries. */
		private int nonZeroFixedColumnCount()
		{
			int iCount = 0;
			for (int i = 0; i < mFixedColumnCount; i++)
			{
				if (mData.isNonZeroColumn(i)) 
				{
					iCount++;
				}
			}
			return iCount;
		}

		public int getRowCount()
		{
			return mData.getRowCount();
		}

		public Object getValueAt(int row, int col)
		{
			int iRow = row;
			col = mapColumnIndex(col);
			
			Object oVal = mData.getValueAt(iRow, col);
			if (oVal == null) oVal = "";
			
			return oVal;
		}
		
		protected int mapColumnIndex(int col)
		{
			// With all columns shown the index is just shifted past the fixed columns. Otherwise
			// iCol is reset to col, the non-zero fixed columns are counted, and the sum is mapped
			// through getNonZeroColumnIndex. With 1 fixed column that is non-zero, col 0 maps to
			// getNonZeroColumnIndex(1).
			int iCol = col;
			// we always offset the column index based on the number of
			// fixed columns thus ensuring that the first column we obtain
			// is always the first non-fixed column
			iCol += mFixedColumnCount;

			if (!showAllColumns())
			{
				// if we are only showing columns with non-zero entries then
				// we want to convert the column index that was requested
				// into one that has the right column numbers
				
				// this represents the number of nonzero fixed columns - this way
				// we know how far we need to go to find the non-zero column that
				// was requested
				int iNonZeroColumnCount = nonZeroFixedColumnCount();

				iCol = col;

				iCol = mData.getNonZeroColumnIndex((iCol + iNonZeroColumnCount));
			}
			return iCol;
		}
		
		/**
		 * Sizes by header text only, at 7 pixels a character, with 24 more for the sort arrow when
		 * sortable and 100 more when the name is empty. There is no cap. "Total Cost Per Unit"
		 * gives 10*7 + 24 = 94.
		 */
		protected void setColumnSizes()
		{
			// each character in a column represents 7 pixels
			int iCharPixel = 7;

			// go through each column and size it by its header name
			for (int i = 0; i < getColumnCount(); i++)
			{
				// find the lengthest value in the column
				int iMaxLength = this.getColumnNameCharCount(i);

				// now that we have the max length for this column let's get it's pixel
				// equivalent
				int iEndWidth = iMaxLength * iCharPixel;
				
				// now if the column is also sortable then we may need to add
				// some more to the size of the header since the arrows that get
				// put there aren't taken into account
				if (mSortable) iEndWidth += 24;
				
				// if there was no column name then default to 100 pixels so that
				// the user can see something
				if (iMaxLength == 0) iEndWidth += 100;

				// now set the width of the column
				mDynamicTable.getColumnModel().getColumn(i).
					setPreferredWidth(iEndWidth);
				
			}
		}
		
		protected int getColumnNameCharCount(int col)
		{
			// get the name for the column
			String sName = getDataColumnName(col);
			
			// don't forget a column header name can be multi-line; therefore
			// the effective character count for a column is the largest line in 
			// the header
			int iLength = 0;
			
			int iSpace = this.findBreakLocationInString(sName);
			
			if (iSpace == -1) {
				iLength = sName.length();
			} else
			{
				// if the break location is less the break the name in half longwise
				if (iSpace < (sName.length() / 2)) iSpace = sName.length() - iSpace;
				
				// since we have two lines now we need to go through both lines
				// and see if one of them has more that the other - we are interested
				// in finding the max of the two as this is the width that will 
				// matter
				iLength = iSpace;
			}		
			      				
			// we return the length of the row as this is what determines
			// how the column width will be computed
			return iLength;
		}
		
		protected int findBreakLocationInString(String sName)
		{
			// find the space that is closest to the midpoint
			// in the string so that we can multi-line
			int iOptimal = sName.length() / 2;
			int iBestLoc = -1;
			int iBestDist = iOptimal;
			
			
			for (int iSpace = 0; (iSpace = sName.indexOf(' ', iSpace)) != -1; ++iSpace)
			{
				// make that dist positive
				int iDist = Math.abs(iOptimal - iSpace);
				
				// if it is better than our best we set
				// the best and it's location
				if (iDist < iBestDist)
				{
					iBestDist = iDist;
					iBestLoc = iSpace;
				}
			}
		
			return iBestLoc;

		}

		protected String getDataColumnName(int col)
		{
			// now ask the data model for the actual column name
			int iCol = col;
			iCol = mapColumnIndex(iCol);
			return mData.getColumnName(iCol);
		}

		/**
		 * Overriding this allows the program to show the column names a 
		 * bit nicer
		 */
		public String getColumnName(int col)
		{

			String sName = getDataColumnName(col);
			int iSpace = this.findBreakLocationInString(sName);
			if (iSpace != -1)
			{
				sName = sName.substring(0, iSpace).trim() + '\n' + sName.substring(iSpace + 1).trim();
			}

			return sName;

		}


	}

	public class SortingHeaderRenderer extends JTextArea implements TableCellRenderer
	{
		JPanel mPanel = new JPanel();
		JLabel mArrowLabel = new JLabel();
		ImageIcon mUp = null;
		ImageIcon mDown = null;
		
		public SortingHeaderRenderer()
		{
			super();
			
			ClassLoader classLoader = this.getClass().getClassLoader();

			mUp = new ImageIcon(classLoader.getResource("Up16.gif"));
			mDown = new ImageIcon(classLoader.getResource("Down16.gif"));
			
			
			this.setOpaque(false);
			mArrowLabel.setOpaque(false);
			mPanel.add(this);
			mPanel.add(mArrowLabel);
			
			mPanel.setOpaque(true);
			mPanel.setForeground(UIManager.getColor("TableHeader.foreground"));
			mPanel.setBackground(UIManager.getColor("TableHeader.background"));
			mPanel.setBorder(UIManager.getBorder("TableHeader.cellBorder"));		
		}
		
		/**
		 * No-ops, because the component is only used to paint header cells and does not need
		 * layout or repaint requests.
		 */
		public void validate(){}
		public void revalidate(){}
		public void repaint(){}
				
		public Component getTableCellRendererComponent(JTable table, Object value, 
													   boolean isSelected, boolean hasFocus, 
													   int row, int column)
		{
			if (table instanceof SortingTable)
			{
				SortingTable oTable = (SortingTable) table;
				// Compared with the view column index passed in by the table.
				if (oTable.getSortingColumn() == column)
				{
					// ascending shows the up arrow, descending the down arrow
					if (oTable.getSortType() == SortingTable.SORT_ASCENDING)
					{
						mArrowLabel.setIcon(mUp);
					} else
					if (oTable.getSortType() == SortingTable.SORT_DESCENDING)
					{
						mArrowLabel.setIcon(mDown);
					} else
					{
						mArrowLabel.setIcon(null);
					}
				} else mArrowLabel.setIcon(null);
			}
			
			// The value is the header name from the model and must not be null.
			this.setText(value.toString());

			return mPanel;
		}
	 }

	public class TextAreaRenderer extends JTextArea implements TableCellRenderer
	{
		JPanel mPanel = new JPanel();
		public TextAreaRenderer()
		{
			super();
			
			this.setOpaque(false);
			mPanel.add(this);
			mPanel.setOpaque(true);
			mPanel.setForeground(UIManager.getColor("TableHeader.foreground"));
			mPanel.setBackground(UIManager.getColor("TableHeader.background"));
			mPanel.setBorder(UIManager.getBorder("TableHeader.cellBorder"));		
		}
		
		public void validate(){}
		public void revalidate(){}
		public void repaint(){}
				
		public Component getTableCellRendererComponent(JTable table, Object value, 
													   boolean isSelected, boolean hasFocus, 
													   int row, int column)
		{
			this.setText(value.toString());

			return mPanel;
		}
	 }

	public class AlternatingRowTableCellRenderer extends DefaultTableCellRenderer
	{
		public Component getTableCellRendererComponent(JTable table, Object value,
													   boolean isSelected, 
													   boolean hasFocus, 
													   int row, 
													   int column)
		{
			Component oComp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			if (oComp instanceof JLabel) 
			{
				((JLabel) oComp).setHorizontalAlignment(SwingConstants.RIGHT); 
			}
			
			// Stripes follow the row index the table passes, so they stay in order after a sort.
			if ((row % 2) == 0) {
				oComp.setBackground(Color.white); 
			} else {
				oComp.setBackground(SHADED_ROW_COLOR);
			}
			return oComp;
		}			
	}

    /**
     * Flips the mode, rebuilds the dynamic columns, updates the button and stores the choice when
     * preferences are in use.
     */
    public void actionPerformed(ActionEvent oEvent)
    {
		Object oSourceObject = oEvent.getSource();
		if (oSourceObject == mHideShowNullColumnsButton)
		{
		    mShowAll = !mShowAll;
            mDynamicModel.columnsDisplayedChanged();

            conditionHideShowNullColumnsButton();
            
            if (PreferenceKeys.shouldUsePreferences())
            {
        		Preferences oPrefs = Preferences.userNodeForPackage(PreferenceKeys.class);
        		oPrefs.putBoolean("show zero columns", mShowAll);
            }
		}
    }
      
    /**
     * The icon shows the current mode and the tooltip describes what a click will do.
     */
    private void conditionHideShowNullColumnsButton()
    {
        if (mShowAll)
        {
            mHideShowNullColumnsButton.setIcon(mShowNullColumnsIcon);
            mHideShowNullColumnsButton.setToolTipText("Click to hide all columns that have no entries or entries that are zero");
        }
        else
        {
            mHideShowNullColumnsButton.setIcon(mHideNullColumnsIcon);
            mHideShowNullColumnsButton.setToolTipText("Click to show all columns regardless of their contents");
        }
    }
}
