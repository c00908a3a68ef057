package com.pribelor.analyzer.panels;

import com.pribelor.analyzer.data.SpreadsheetInterface;
import com.pribelor.analyzer.data.UserProfileData;
import com.pribelor.analyzer.panels.controls.SortingTable;
import com.pribelor.analyzer.panels.controls.SortingTableModel;
import com.pribelor.analyzer.panels.graphs.UserProfileSessionTimes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Panel that displays UserProfile statistics.
 */
public class UserProfileStatisticsPanel extends FixedColumnSpreadsheetPanel
{
   /**
    * Button that is used to hide/show graph of the session times.
    */
   protected JButton mHideShowSessionGraphButton;

   /**
    * Icon for the button to use to hide the session graph.
    */
   protected static ImageIcon mHideSessionsIcon = new ImageIcon(
         ClassLoader.getSystemResource("sessions_hide_16.gif"));

   /**
    * Icon for the button to use to show the session graph.
    */
   protected static ImageIcon mShowSessionsIcon = new ImageIcon(
         ClassLoader.getSystemResource("sessions_show_16.gif"));
   
   /**
    * Flag set true if the session time graphs are visible.
    */
   protected boolean mSessionsGraphVisible = false;
   
   /**
    * Session time graph for the users session times.
    */
   protected UserProfileSessionTimes mSessionTimeGraph;

   /**
    * Constructor

    * @param si
    */
   public UserProfileStatisticsPanel(final SpreadsheetInterface si)
   {
      super(si, true);
   }

   /**
    * init instance
    */
   protected void init()
   {
      super.init();

      // This must run after super.init so that mFixedTable and its two fixed columns exist.
      setColumnRenderers();
   }

   /**
    * Adds any additional buttons to the toolbar.
    *
    * @param bar
    */
   protected void addToControlsBar(JToolBar bar)
   {
      super.addToControlsBar(bar);

      // Initiate session times graph
      mSessionTimeGraph = new UserProfileSessionTimes("Session Times", mData);

      // Initialize buttons to show and hide session graph
      mHideShowSessionGraphButton = new JButton(mShowSessionsIcon);
      // Zero insets keep the button no larger than its icon.
      mHideShowSessionGraphButton.setMargin(new Insets(0, 0, 0, 0));
      mHideShowSessionGraphButton.addActionListener(new SessionGraphListener());
      
      // Called once at startup with the flag false, so the button starts with the hide icon and
      // the graph is not added.
      conditionHideShowSessionGraphButton();

      bar.add(mHideShowSessionGraphButton);
   }

   /**
    * Action listener for hide/show session times
    */
   protected class SessionGraphListener implements ActionListener
   {
      public void actionPerformed(ActionEvent event)
      {
         // Toggle the session time graph
         toggleSessionTimeGraph();
      }
   }

   /**
    * Toggles the graph for session times
    */
   protected void toggleSessionTimeGraph()
   {
      // The flag is flipped first, and the button and layout are then rebuilt from it, so both
      // always follow the flag.
      mSessionsGraphVisible = !mSessionsGraphVisible;
      
      conditionHideShowSessionGraphButton();
   }

   /**
    * Set icon, mouse overs, and visibility dependent on current mSessionsGraphVisible
    */
   protected void conditionHideShowSessionGraphButton()
   {
      // Condition based on flag
      if (mSessionsGraphVisible)
      {
         // Show
         mHideShowSessionGraphButton.setIcon(mShowSessionsIcon);
         mHideShowSessionGraphButton.setToolTipText("Click to hide the session times graph");
         
         // Add graph as south panel
         add(mSessionTimeGraph, BorderLayout.SOUTH);
         mSessionTimeGraph.setVisible(true);
      }
      else
      {
         // Hide
         mHideShowSessionGraphButton.setIcon(mHideSessionsIcon);
         mHideShowSessionGraphButton.setToolTipText("Click to show the session times graphs");

         // Remove session graph from this panel here.
         remove(mSessionTimeGraph);
      }
      
      // Validate the display
      invalidate();
      // invalidate followed by validate lays out the added or removed south component at once
      // instead of on a later pass.
      validate();
   }

   /**
    * Sets the cell renderers.
    */
   protected void setColumnRenderers()
   {
      CheckboxCellRenderer cb = new CheckboxCellRenderer();
      // Column 0 gets the checkbox and column 1 the colored page/URL text. This matches
      // getFixedColumnCount returning 2.
      TableColumn column = mFixedTable.getColumnModel().getColumn(0);
      column.setCellRenderer(cb);

      ColoredTextCellRenderer cr = new ColoredTextCellRenderer();
      column = mFixedTable.getColumnModel().getColumn(1);
      column.setCellRenderer(cr);
      mFixedTable.validate();
   }

   /**
    * @see com.pribelor.analyzer.panels.FixedColumnSpreadsheetPanel#getFixedColumnCount()
    */
   protected int getFixedColumnCount()
   {
      return 2;
   }

   /**
    * @see com.pribelor.analyzer.panels.FixedColumnSpreadsheetPanel#createDynamicTable(boolean)
    */
   protected FixedColumnSpreadsheetPanel.FixedColumnTable createDynamicTable(boolean sortable)
   {
      // The table is always built sortable with no table argument, whatever sortable is passed.
      return new UserProfileSortingTable(true, null);
   }

   /**
    * @see com.pribelor.analyzer.panels.FixedColumnSpreadsheetPanel#createFixedTableModel()
    */
   protected FixedColumnSpreadsheetPanel.FixedTableModel createFixedTableModel()
   {
      // The tracker must be attached to mFixedTable before the model is used, because setValueAt
      // reads its Ctrl state. mFixedTable must already exist when this runs.
      CtrlKeyTracker tracker = new CtrlKeyTracker();
      mFixedTable.addMouseMotionListener(tracker);
      mFixedTable.addMouseListener(tracker);
      return new UserProfileStatisticsFixedTableModel(mData, getFixedColumnCount(), tracker);
   }

   /**
    * UserProfile Statistics Panel table model.
    */
   class UserProfileStatisticsFixedTableModel extends FixedColumnSpreadsheetPanel.FixedTableModel
   {
      /**
       * Tracks/holds whether the ctrl key is pressed.
       */
      protected CtrlKeyTracker mCtrlKeyTracker = null;

      /**
       * Constructor
       *
       * @param si
       * @param columnCount
       * @param tracker
       */
      public UserProfileStatisticsFixedTableModel(
            final SpreadsheetInterface si, int columnCount, CtrlKeyTracker tracker)
      {
         super(si, columnCount);

         mCtrlKeyTracker = tracker;
      }

      /**
       * @see javax.swing.table.TableModel#getColumnClass(int)
       */
      public Class getColumnClass(int column)
      {
         // Row 0 stands for the whole column, so at least one row must exist. Column 0 reports
         // Boolean, which gives JTable's checkbox editor, and column 1 reports
         // ColoredTextCellValue.
         return getValueAt(0, column).getClass();
      }

      /**
       * @see javax.swing.table.TableModel#isCellEditable(int, int)
       */
      public boolean isCellEditable(int row, int column)
      {
         // Only the column 0 checkbox on a page row can be edited. Every other cell is read-only.
         if (column == 0)
         {
            if (isPageRow(row))
            {
               return true;
            }
         }

         return false;
      }

      /**
       * Sets the new value
       */
      public void setValueAt(Object value, int row, int column)
      {
         // Get user profile data
         UserProfileData data = (UserProfileData) mData;

         // Check column for checkbox
         if (column == 0)
         {
            // If the session graph is hidden, toggle the visibility
            if (!mSessionsGraphVisible)
            {
               // Any checkbox change first makes sure the session graph is showing.
               toggleSessionTimeGraph();
            }

            // Get new check value
            boolean chked = ((Boolean) value).booleanValue();
            
            // See if ctrl key is down
            if (mCtrlKeyTracker.isCtrlKeyDown())
            {
               // With Ctrl held at the last mouse press, the new value is applied to every page
               // row, not just the clicked one.
               for (int i = 0; i < getRowCount(); i++)
               {
                  // If this is a page row, set check
                  if (isPageRow(i))
                  {
                     data.setSelected(i, chked);
                  }

                  // Update graphs since data change
                  fireTableDataChanged();
               }
            }
            else
            {
               // Update the selection for one row
               data.setSelected(row, chked);
            }
         }
      }

      /**
       * Pure column name
       */
      public String getPureColumnName(int c)
      {
         // Checkbox col is blank
         if (c == 0)
         {
            // The checkbox column has a blank header.
            return "";
         }

         // Page/URL column name
         return "Page(black) URL(blue)";
      }

      /**
       * @see javax.swing.table.TableModel#getColumnCount()
       */
      public int getColumnCount()
      {
         // First two columns are fixed
         return 2;
      }

      /**
       * If the row has the page column filled in then it is page status row.
       *
       * @param row
       * @return boolean
       */
      public boolean isPageRow(int row)
      {
         // A page row is one whose data column 0 holds a non-empty String. A value that is not a
         // String would throw on the cast.
         String page = (String) mData.getValueAt(row, 0);
         if (page != null && page.toString().length() > 0)
         {
            return true;
         }

         return false;
      }

      /**
       * @see javax.swing.table.TableModel#getValueAt(int, int)
       */
      public Object getValueAt(int row, int column)
      {
         // Get user profile data
         UserProfileData data = (UserProfileData) mData;

         Object rv = null;
         if (column == 0)
         {
            // Checkbox value is based on this rows checked status
            rv = new Boolean(data.isSelected(row));
         }
         else if (column == 1)
         {
            // Create new object to use with colored cell renderer
            ColoredTextCellValue colorCell = new ColoredTextCellValue();

            // If this is the page row the value is in column 0
            if (isPageRow(row))
            {
               colorCell.text = (String) mData.getValueAt(row, 0);
               colorCell.color = Color.black;
            }
            else
            {
               // Set row for cell text color
               colorCell.text = (String) mData.getValueAt(row, 1);

               // The prefixes include a leading double quote, so unquoted "Timer" or "Loop" text
               // stays blue.
               if (colorCell.text.startsWith("\"Timer"))
               {
                  colorCell.color = new Color(0, 128, 0);
               }
               else if (colorCell.text.startsWith("\"Loop"))
               {
                  colorCell.color = new Color(128, 0, 128);
               }
               else
               {
                  colorCell.color = Color.blue;
               }
            }

            // Color cell
            rv = colorCell;
         }
         else
         {
            // Get and return value from the data model
            rv = mData.getValueAt(row, column + 2);
            if (rv == null)
            {
               rv = "";
            }
         }

         return rv;
      }
   }

   /**
    * Checkbox renderer for the user profile page checkbox.
    */
   public class CheckboxCellRenderer extends JCheckBox implements TableCellRenderer
   {
      /**
       * Empty cell renderer.
       */
      protected EmptyCellRenderer mEmptyCellRenderer = new EmptyCellRenderer();

      /**
       * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
       */
      public Component getTableCellRendererComponent(
            JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
      {
         // Center the check box in the cell
         setHorizontalAlignment(JCheckBox.CENTER);

         // Set the checked value
         setSelected(((Boolean) value).booleanValue());
         
         // Set the background color
         if (row % 2 == 0)
         {
            setBackground(Color.white);
         }
         else
         {
            setBackground(SHADED_ROW_COLOR);
         }
         
         // If we have a sorting model, get row from the model
         int mappedRow = row;
         // The view row is mapped to the model row before the page-row test, so a sorted view
         // checks the right data row. The background above still uses the view row, so the stripes
         // follow what is displayed.
         if (mFixedSortingModel != null)
         {
            mappedRow = mFixedSortingModel.mapRow(row);
         }

         // Only render checkbox for 'Page' rows
         if (isPageRow(mappedRow))
         {
            // Return this cell
            return this;
         }

         // Return empty cell
         return mEmptyCellRenderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      }

      /**
       * @return boolean true if this is a page row
       */
      public boolean isPageRow(int row)
      {
         // This uses the same page-row rule as the table model, applied to an already mapped model
         // row.
         String page = (String) mData.getValueAt(row, 0);
         if (page != null && page.toString().length() > 0)
         {
            return true;
         }

         return false;
      }

      /**
       * Overridden to do nothing
       *
       * @see javax.swing.JComponent#validate()
       */
      public void validate()
      {
      }

      /**
       * Overridden to do nothing
       *
       * @see javax.swing.JComponent#revalidate()
       */
      public void revalidate()
      {
      }

      /**
       * Overridden to do nothing
       *
       * @see java.awt.Component#repaint()
       */
      public void repaint()
      {
      }
   }

   /**
    * Simple cell renderer that returns an empty cell.
    */
   public class EmptyCellRenderer extends DefaultTableCellRenderer
   {
      /**
       * Empty cell contstuctor
       */
      public EmptyCellRenderer()
      {
         // Simple text
         setText(" ");
      }

      /**
       * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
       */
      public Component getTableCellRendererComponent(
            JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column)
      {
         // Color
         if (row % 2 == 0)
         {
            setBackground(Color.white);
         }
         else
         {
            setBackground(SHADED_ROW_COLOR);
         }
         // The cell always shows a single space whatever the value, keeping only the row striping.
         return this;
      }
   }

   /**
    * Renderer for text with a fixed color
    */
   public class ColoredTextCellRenderer extends DefaultTableCellRenderer
   {
      /**
       * Constructor
       */
      public ColoredTextCellRenderer()
      {
      }

      /**
       * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
       */
      public Component getTableCellRendererComponent(
            JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
      {
         // The superclass call resets the foreground and background, so the color overrides must
         // come after it.
         Component comp =
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

         if (value instanceof ColoredTextCellValue)
         {
            // Values that are not a ColoredTextCellValue keep the foreground chosen by the
            // superclass.
            comp.setForeground(((ColoredTextCellValue) value).color);
         }

         // Set the background color
         if (row % 2 == 0)
         {
            // Even rows filled with white
            comp.setBackground(Color.white);
         }
         else
         {
            // Odd rows get the shaded color
            comp.setBackground(SHADED_ROW_COLOR);
         }

         return comp;
      }
   }

   /**
    * Colored value used in the table model and for rendering the text.
    */
   public class ColoredTextCellValue
   {
      /**
       * Textual representation of this cell
       */
      public String text = "";

      /**
       * Color for the cell text
       */
      public Color color = Color.red;

      /**
       * toString returns text
       */
      public String toString()
      {
         // DefaultTableCellRenderer displays toString, so the cell shows only the text.
         return text;
      }
   }

   /**
    * Sorting table class used for fixed column panel.
    */
   class UserProfileSortingTable extends FixedColumnSpreadsheetPanel.FixedColumnTable
   {
      /**
       * Constructor
       */
      public UserProfileSortingTable(boolean sortable, JTable table)
      {
         super(sortable, table);
      }

      /**
       * Build a list over the row references.  For this model several
       * rows are referenced to one row.  We group all row references
       * under the parent page row.
       *
       * @param column
       * @return Returns a list over all sorting row references.
       */
      protected List buildSortingList(int column)
      {
         // Collect sorting rows to reference assoc rows
         TableModel model = ((SortingTableModel) getModel()).getSourceModel();
         int rows = model.getRowCount();
         List referenceList = new ArrayList();
         SortingTable.RowReference lastReference = null;

         for (int i = 0; i < rows; i++)
         {
            SortingTable.RowReference ref =
               new SortingTable.RowReference(i, model.getValueAt(i, column));

            // A row whose column 1 holds an http URL is attached as a sub-row of the nearest
            // preceding non-URL row, so sorting moves a page together with its URLs. A URL row
            // seen before any other row becomes its own top-level entry.
            if (isHTTPURL(i) && lastReference != null)
            {
               lastReference.addSubRow(ref);
            }
            else
            {
               referenceList.add(ref);
               lastReference = ref;
            }
         }

         // Return list
         return referenceList;
      }

      /**
       * @return boolean true if the column 1 row contains a http URL
       */
      protected boolean isHTTPURL(int row)
      {
         Object value = mData.getValueAt(row, 1);
         if (value != null && value.toString().length() > 0)
         {
            // If we find the string "http" within the first five chars,
            // this must be a http URL
            int fnd = value.toString().toLowerCase().indexOf("http");
            // Only the first occurrence of "http" is checked, and it must be at index 0 to 4. A
            // leading quote, as in "\"http...", gives index 1 and passes; "http" first found at
            // index 5 or later fails.
            if (fnd >= 0 && fnd < 5)
            {
               return true;
            }
         }

         return false;
      }
   }

   /**
    * Tracks the ctrl key down status
    */
   class CtrlKeyTracker extends MouseInputAdapter
   {
      /**
       * Ctrl key down
       */
      protected boolean mCtrlKeyDown = false;

      /**
       * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
       */
      public void mousePressed(MouseEvent event)
      {
         // Ctrl state is captured only when the mouse is pressed, and isCtrlKeyDown reports that
         // last press until the next one.
         mCtrlKeyDown = ((event.getModifiers() & InputEvent.CTRL_MASK) != 0);
      }

      /**
       * @return boolean true if ctrl key is down
       */
      public boolean isCtrlKeyDown()
      {
         return mCtrlKeyDown;
      }
   }
}
