/*
 * Swing panel base class that pairs a SelectionTable with a FilterToolbar and offers a right-click
 * menu for filtering, copying and aligning. init supplies the table. showContextMenu builds the
 * popup once, reuses it after that, and records where the click landed in tableClickPoint. The
 * copy methods turn the selected block into tab-separated lines and put it on the system clipboard
 * with this panel as owner. The alignment methods install a BasicTableCellRenderer on columns and
 * a RowHeaderRenderer on their headers, using the clicked column when no column is selected.
 */
package com.pribelor.analyzer.sqlite;

import com.pribelor.analyzer.components.BasicTableCellRenderer;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Generic panel to provide a table and its an header parent
 */
public class GridPanel extends JPanel implements ClipboardOwner
{
    /**
     * Set only by init. The copy helpers return empty text while it is null, but the align methods
     * use it directly, so init must run first.
     */
    protected transient SelectionTable  selectionTable              = null;
    protected transient JMenuItem       mFilterItem                 = new JMenuItem("Filter...");
    protected transient JMenuItem       mClearFilterItem            = new JMenuItem("Clear Filters");
    protected transient JMenuItem       mCopyItem                   = new JMenuItem("Copy");
    protected transient JMenuItem       mCopyOnlyValuesItem         = new JMenuItem("Copy Without Headers");
    protected transient JMenu           subMenuAlignSelected        = new JMenu("Align Selected Column");
    protected transient JMenuItem       menuAlignSelectedRight      = new JMenuItem("Right");
    protected transient JMenuItem       menuAlignSelectedCenter     = new JMenuItem("Center");
    protected transient JMenuItem       menuAlignSelectedLeft       = new JMenuItem("Left");
    protected transient JMenu           subMenuAlignAll             = new JMenu("Align All Column");
    protected transient JMenuItem       menuAlignAllRight           = new JMenuItem("Right");
    protected transient JMenuItem       menuAlignAllCenter          = new JMenuItem("Center");
    protected transient JMenuItem       menuAlignAllLeft            = new JMenuItem("Left");
    /**
     * Built on the first showContextMenu call and then kept, so the menu items and submenus are
     * added only once.
     */
    protected transient JPopupMenu      mContextMenu                = null;
    /**
     * Position of the last popup in the event source's coordinates; alignTextForSelectedColumns
     * passes it to columnAtPoint.
     */
    protected transient Point           tableClickPoint             = null;

    FilterToolbar gridToolBar = null;
    
    
	public GridPanel( BorderLayout borderLayout )
	{
		super( new BorderLayout() );
	}
	
	/**
	 * Keeps JPanel's default layout.
	 */
	public GridPanel()
	{
	}
	
    /**
     * Each call replaces both the toolbar and the table reference.
     */
    public void init(SelectionTable table)
    {
    	gridToolBar = new FilterToolbar();
        selectionTable = table;
    }   
    	    

    // Since we are using system clipboard
	public void lostOwnership(Clipboard clipboard, Transferable contents)
	{
	}
    
    public void showContextMenu(MouseEvent e)
	{
		//show filter, copy menu
		if (mContextMenu == null)
		{
			mContextMenu = new JPopupMenu();
			mContextMenu.add(mFilterItem);
			mContextMenu.add(mClearFilterItem);
			// The shortcut mask comes from the platform toolkit, so the accelerator shows as
			// Ctrl+C on most systems and Command+C on macOS.
			mCopyItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()));
			mContextMenu.add(mCopyItem);
			mContextMenu.add(mCopyOnlyValuesItem);
			
			subMenuAlignSelected.add(menuAlignSelectedRight);
			subMenuAlignSelected.add(menuAlignSelectedCenter);
			subMenuAlignSelected.add(menuAlignSelectedLeft);
			mContextMenu.add(subMenuAlignSelected);
			
			subMenuAlignAll.add(menuAlignAllRight);
			subMenuAlignAll.add(menuAlignAllCenter);
			subMenuAlignAll.add(menuAlignAllLeft);
			mContextMenu.add(subMenuAlignAll);
		}
		// Stored before the menu is shown, so an align action chosen from this menu can find the
		// column under the click.
		tableClickPoint = new Point(e.getX(), e.getY()); 
		mContextMenu.show( e.getComponent(), e.getX(), e.getY() );

	}
    
    /**
     * Spans from the lowest selected view column to the highest, so unselected columns between
     * them are included too. Each view index is converted to a model index, so reordered columns
     * still get their own names. Double quotes inside a name become single quotes to keep the
     * quoting balanced. For example, selected columns named Port and Rx "Rate" give "Port"<tab>"Rx
     * 'Rate'"<tab> followed by the line separator. With no selection both bounds are -1, the
     * single pass is skipped, and only a line separator remains.
     */
    protected String getColumnHeaders()
    {
    	StringBuffer buffer = new StringBuffer("");
    	if (null == selectionTable)
    		return buffer.toString();
        TableModel model = selectionTable.getModel();
        
        int startCol = selectionTable.getSelectedColumn();
        int endCol = selectionTable.getColumnModel().getSelectionModel().getMaxSelectionIndex();
        for (int col = startCol; col <= endCol; col++)
        {
            if ((null != model) && (col != -1))
            buffer.append("\"").append(model.getColumnName(selectionTable.convertColumnIndexToModel(col)).replaceAll("\"","\'")).append("\"")
                  .append("\t");
        }
        buffer.append(System.getProperty("line.separator"));
        return buffer.toString();
    }
    
    /**
     * Walks the bounding box of the row and column selections but appends only the cells that
     * isCellSelected confirms, each followed by a tab. Every row of the box ends with the platform
     * line separator, even a row with nothing selected. StringBuffer.append writes a null cell as
     * "null".
     */
    protected String getSelectedCellValues()
    {
    	StringBuffer buffer = new StringBuffer("");
    	if (null == selectionTable)
    		return buffer.toString();
    	
        int startRow = selectionTable.getSelectedRow();
        int endRow = selectionTable.getSelectionModel().getMaxSelectionIndex();
        int startCol = selectionTable.getSelectedColumn();
        int endCol = selectionTable.getColumnModel().getSelectionModel().getMaxSelectionIndex();
        for (int row = startRow; row <= endRow; row++)
        {
            for (int col = startCol; col <= endCol; col++)
            {
                if (selectionTable.isCellSelected(row, col))
                    buffer.append(selectionTable.getValueAt(row, col)).append("\t");
            }
            buffer.append(System.getProperty("line.separator"));
        }
        return buffer.toString();
    }
    
    protected void copyOnlySelection()
    {
        StringSelection contents = new StringSelection(getSelectedCellValues());
        getToolkit().getSystemClipboard().setContents(contents, this);
    }
    
    protected void copyHeadersAndSelection()
    {
        // Headers come first, so pasting gives a header line above the value rows.
        StringSelection contents = new StringSelection(getColumnHeaders() +  getSelectedCellValues());
        getToolkit().getSystemClipboard().setContents(contents, this);
    }
    
    /**
     * When either selection bound is -1, only the column under the last popup click is aligned.
     * All changed columns share one renderer instance, while each header gets its own
     * RowHeaderRenderer. The loop uses view indexes, so columns are chosen by where they are
     * displayed.
     */
    protected void alignTextForSelectedColumns(int alignment)
    {
    	int startCol = selectionTable.getSelectedColumn();
        int endCol = selectionTable.getColumnModel().getSelectionModel().getMaxSelectionIndex();
        if( (startCol == -1) || (endCol == -1))
        {
        	startCol = selectionTable.columnAtPoint(tableClickPoint);
        	endCol  = startCol; 
        }
        BasicTableCellRenderer renderer = new BasicTableCellRenderer(alignment);
        for( int ii= startCol ; ii<= endCol ; ii++)
        {	
        	TableColumn column = selectionTable.getColumnModel().getColumn( ii );
        	column.setCellRenderer ( renderer );
			column.setHeaderRenderer( new RowHeaderRenderer() );
        }
        // Forces the cells to redraw with the new renderers right away.
        selectionTable.repaint();
    }
    
    /**
     * Applies one shared renderer to every column in the column model, whatever is selected.
     */
    protected void alignTextForAllColumns(int alignment)
    {
    	BasicTableCellRenderer renderer = new BasicTableCellRenderer(alignment);
    	Enumeration cols = selectionTable.getColumnModel().getColumns();
    	
    	while (cols.hasMoreElements())
		{
			TableColumn column = (TableColumn)cols.nextElement();
			column.setCellRenderer ( renderer );
			column.setHeaderRenderer( new RowHeaderRenderer() );
		}
		selectionTable.repaint();
    }
}
