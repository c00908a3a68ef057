/*
 * A sortable Swing table for query results. Setting a model installs shared cell renderers and
 * per-column header renderers, a number-aware comparator on each column, and preferred widths
 * sampled from the data. When a QueryableDBTreeNodeTableModel flags a structure change,
 * tableChanged reinstalls the renderers, and setupRenderer clears the flag. populateLimits turns
 * the current cell selection into a TableSelection range, and getTableSelection pairs that range
 * with a query and SqlReader in an SqlTableSelection. Double-clicking a header cell packs that
 * column to its content.
 */
package com.pribelor.analyzer.sqlite;

import com.pribelor.analyzer.components.BasicTableCellRenderer;
import com.jalririx.tc.core.db.SqlReader;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;

/**
 * The SelectionTable is a JTable that provides the additional
 * capability of reading a section of data from a SqlReader given a single
 * query string.  In this sense, it builds upon the implementor of the
 * SqlTableSelection, allowing clients to separate query building from
 * executing the query and obtaining a TableModel based on the results.
 */
public class SelectionTable extends JXTable {

   /**
    * Orders cell strings by numeric value after removing commas, so "1,200" sorts after "950"
    * (1200 > 950), and a null side counts as 0. If either string fails to parse, both are compared
    * as plain strings instead. Values must be Strings or the casts fail.
    */
   static Comparator numberComparator =	new Comparator() {
	   public int compare(Object s1, Object s2)	{
	       String s11 = (String)s1;
	       String s22 = (String)s2;

	       double n1 = 0;
	       double n2 = 0;

	       int diff = 0;

	       try	{
	           n1 = Double.valueOf(s1==null? "0":s11.replaceAll(",","")).doubleValue();
	           n2 = Double.valueOf(s2==null? "0":s22.replaceAll(",","")).doubleValue();
	           diff = Double.valueOf(n1).compareTo(Double.valueOf(n2));
	       }	catch (NumberFormatException nfe) {
	    	   diff = s11.compareTo(s22); // on error compare as string
	       } 
	       return diff;
	   }
	};	


   /**
    * Only one contiguous block of cells can be selected, which is the shape populateLimits reports
    * as a range. Renderers are installed for the columns present now and again on each setModel.
    */
   public SelectionTable( )
   {
       super();
       setColumnSelectionAllowed( true );
       setColumnControlVisible(true);
       setSelectionMode( ListSelectionModel.SINGLE_INTERVAL_SELECTION );
       setupRenderer( );
       getTableHeader( ).addMouseListener( new MouseAdapter( )
       {
           public void mouseClicked( MouseEvent e )
           {
               // Only double clicks resize; single clicks are ignored by this listener.
               if( e.getClickCount() == 2 ) {
                   resizeColumnWidth( e );
               }
           }
       } );
   }

   /**
    * Re-applies the renderers when the model reports a structure change.
    *
    */
   public void tableChanged( TableModelEvent e )
   {
       // Runs first because JTable rebuilds its columns from the model on a structure change, and
       // renderers set on the old TableColumn objects are lost; they are reapplied afterwards.
       super.tableChanged( e );
       final TableModel tableModel = getModel( );
       if ( tableModel instanceof QueryableDBTreeNodeTableModel ) {
           if ( ( ( QueryableDBTreeNodeTableModel ) tableModel ).getTableStructureChanged() ) {
               setupRenderer();
           }
       }
   }

   /**
    * One BasicTableCellRenderer instance is shared by all columns, while each column gets its own
    * RowHeaderRenderer. Clearing the model's structure-changed flag afterwards keeps tableChanged
    * from reinstalling them until the model sets the flag again.
    */
   protected void setupRenderer()
   {
       final TableCellRenderer renderer = new BasicTableCellRenderer();
       final TableColumnModel columnModel = getColumnModel();
       for ( Enumeration columns = columnModel.getColumns();
             columns.hasMoreElements();	) {
           final TableColumn tableColumn = ( TableColumn ) columns.nextElement();
           tableColumn.setCellRenderer( renderer );
           tableColumn.setHeaderRenderer(new RowHeaderRenderer());
       }
       final TableModel tableModel = getModel( );
       if ( tableModel instanceof QueryableDBTreeNodeTableModel ) {
           ( ( QueryableDBTreeNodeTableModel ) tableModel ).setTableStructureChanged( false );
       }
   }

   protected void tableSorter()	{
	   int cnt = this.getColumnCount();

	   for (int i=0; i<cnt; ++i)	{
		   // Comparators are set by view column index when the model is set, so columns rebuilt
		   // later through tableChanged do not get this comparator.
		   getColumnExt(i).setComparator(numberComparator);
	   }
   }

   /**
    * Order matters: columns exist only after super.setModel, and renderers must be in place before
    * calcColumnWidths asks them for preferred sizes.
    */
   public void setModel( TableModel model )
   {
       super.setModel( model );
       setupRenderer();
       tableSorter();
       calcColumnWidths( this );
   }

   /**
    * With a cell selected, sends SELECTION_INTERVAL and the range [first column, first row, last
    * column, last row] in view indices. For example, rows 2–5 across columns 1–3 give [1, 2, 3,
    * 5]. With nothing selected, sends SELECTION_ALL and sets no range.
    */
   public void populateLimits( final TableSelection tableSelection )
   {
       final ListSelectionModel listSelectionModel = this.getSelectionModel();
       final int end_selected_row = this.getSelectedRow();
       final int end_selected_column = this.getSelectedColumn();
       final int end_max_selection_row = listSelectionModel.getMaxSelectionIndex();
       final TableColumnModel tableColumnModel = this.getColumnModel();
       final ListSelectionModel columnSelectionModel = tableColumnModel.getSelectionModel();
       final int end_max_selection_column = columnSelectionModel.getMaxSelectionIndex();

       final List pointsVector;
       // getSelectedRow and getSelectedColumn return -1 when that axis has no selection, so a
       // range is sent only when both have one.
       if ( !( -1 == end_selected_row || -1 == end_selected_column ) ) {
           tableSelection.setSelectionType( TableSelection.SELECTION_INTERVAL );
           pointsVector = new ArrayList( );
           pointsVector.add( new Integer( end_selected_column ) );
           pointsVector.add( new Integer( end_selected_row ) );
           pointsVector.add( new Integer( end_max_selection_column ) );
           pointsVector.add( new Integer( end_max_selection_row ) );
           tableSelection.setSelectionRange( pointsVector );
       } else {
           tableSelection.setSelectionType( TableSelection.SELECTION_ALL );
       }
   }

   /**
    * The getTableSelection function returns a TableSelection that runs the
    * given query against the given SqlReader, limited by the current
    * selection of this table.
    *
    */
   public TableSelection getTableSelection( final SqlReader sqlReader, String query )
   {
       // Only the query and the limits are recorded here; the query runs later, when the
       // selection's table model is requested.
       final SqlTableSelection returnValue = new SqlTableSelection( sqlReader );
       returnValue.setQuery( query );
       populateLimits( returnValue );
       return returnValue;
   }

   public void resizeColumnWidth( MouseEvent event )
   {
       // The header shares the table's column model, so the x coordinate of a header click maps to
       // the same view column; packColumn is given a margin of 2.
       final int headerEventColumn = columnAtPoint( event.getPoint( ) );
       if ( this.getTableHeader() != null ) {
           packColumn( headerEventColumn, 2 );
       }
   }

    /**
     * Sets each column's preferred width to the wider of its header and its widest cell among the
     * first 200 rows, or all rows if there are fewer, plus the column margin. For example, a
     * 60-pixel header, a widest sampled cell of 85 and a margin of 1 give 86. With no header
     * renderer and no rows the width stays -1 and the column is left unchanged.
     */
    public static void calcColumnWidths( JTable table )
    {
        JTableHeader header = table.getTableHeader();
        TableCellRenderer headerRenderer = null;
        if ( header != null ) {
            headerRenderer = header.getDefaultRenderer();
        }

        TableColumnModel colModel = table.getColumnModel();
        TableModel dataModel = table.getModel();
        int intercellHorizontalSpacing =  colModel.getColumnMargin();
        int numRows = dataModel.getRowCount();

        int maxRowSample = 200;

        if ( numRows < maxRowSample ) {
            maxRowSample = numRows;
        }

        // Calculate width for each column
        for ( int index = colModel.getColumnCount() - 1; index >= 0; --index ) {

            TableColumn tableColumn = colModel.getColumn(index);
            // The loop runs by view index but reads data by model index, so moved columns still
            // measure their own data.
            int columnIndex = tableColumn.getModelIndex();
            int columnWidth = -1;

            // Get width of column header
            TableCellRenderer cellRenderer = tableColumn.
                getHeaderRenderer();
            if (cellRenderer == null) {
                cellRenderer = headerRenderer;
            }
            if ( cellRenderer != null ) {
                // Row -1 tells the renderer it is drawing the header.
                Component c = cellRenderer.getTableCellRendererComponent( table, tableColumn.getHeaderValue(), false, false, -1, index);
                columnWidth = c.getPreferredSize().width;
            }

            // Get maximum width of column data
            for ( int row = maxRowSample - 1; row >= 0; --row ) {
                cellRenderer = table.getCellRenderer(row, index);
                Component c = cellRenderer.getTableCellRendererComponent(
                    table, dataModel.getValueAt(row, columnIndex), false, false, row, index);
                columnWidth = Math.max(columnWidth,
                                       c.getPreferredSize().width);
            }

            if ( columnWidth >= 0 ) {
                tableColumn.setPreferredWidth(columnWidth+intercellHorizontalSpacing);
            }
        }
    }
}
