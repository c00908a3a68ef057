/*
 * Shows a SpreadsheetData object as a read-only, horizontally scrollable JTable whose column
 * widths are estimated from the data. The constructor wraps the data in the inner table model,
 * sizes the columns from that model, and installs the alternating-row renderer. Any other kind of
 * data object leaves an empty table. Panel state is not kept: getPanelState returns null and
 * setPanelState ignores its argument.
 */
package com.pribelor.analyzer.panels;

import com.pribelor.analyzer.data.SpreadsheetData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

public class GenericSpreadsheetPanel
    extends JPanel
    implements PanelState
{
	/**
	 * Holds the object exactly as passed in, so getData returns it even when it is not
	 * SpreadsheetData and no model was built.
	 */
	protected Object mData=null;
	protected JTable mTable= new JTable();

	public GenericSpreadsheetPanel( Object data )
	{
		mData = data;
		this.setLayout( new BorderLayout() );
		add( new JScrollPane( mTable ), BorderLayout.CENTER );
		// With auto-resize off, the preferred widths set in setColumnSizes are kept, and a table
		// wider than the panel scrolls sideways instead of being squeezed.
		mTable.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );

		if( data instanceof SpreadsheetData )
		{
			SpreadsheetData theData = (SpreadsheetData)data;
			GenericSpreadsheetTableModel model = new GenericSpreadsheetTableModel( theData );
			mTable.setModel( model );
            // This must come after setModel, because the table builds its columns from the model
            // at that point; setColumnSizes looks up each column by index.
            model.setColumnSizes( );
			// Row shading is turned on only for sheets with more than five columns.
			AlternatingRowTableCellRenderer renderer = new AlternatingRowTableCellRenderer( theData.getColumnCount() > 5 );
			mTable.setDefaultRenderer( Object.class, renderer );
		}
	}

	public Object getData( )
	{
		return mData;
	}

    // For the PanelState iFC
	public Object getPanelState( )
	{
		return null;
	}

    // For the PanelState iFC
	public void setPanelState( Object state )
	{
		
	}
	
	/**
	 * Adapts SpreadsheetData to the JTable model interface, passing column names, counts and cell
	 * values straight through.
	 */
	class GenericSpreadsheetTableModel
				extends AbstractTableModel
	{
		SpreadsheetData mData = null;

		public GenericSpreadsheetTableModel( SpreadsheetData data )
		{
			mData = data;
		}

 	   	/**
 		 *  Method for returning the column headings to the JTable
 		 */
    		public String getColumnName( int column )
    		{
    			return mData.getColumnName( column );
    		}

	   	 /**
	   	 *  Method sizes columns based upon the column length
	   	 */
	    public void setColumnSizes( )
	    {
			for( int col=0;col<getColumnCount(); col++ )
			{
				// The width is counted in characters, starting from the header length and growing
				// to the longest text in at most the first five rows.
				int columnWidth = getColumnName( col ).length();
				int numberOfRowsToCheck = 5;
				if( numberOfRowsToCheck > getRowCount() )
				{
					numberOfRowsToCheck = getRowCount();
				}
				for( int row=0; row<numberOfRowsToCheck; row++ )
				{
					String aValue = getValueAt( row, col ).toString();
					if( aValue.length() > columnWidth )
					{
						columnWidth = aValue.length();
					}
				}

				// For example, a header "Name" and a longest sampled value of 10 characters with a
				// column margin of 1 give 10*7 + 2*1 + 4 = 76 pixels.
				int pixelWidth = columnWidth*7+2*mTable.getColumnModel().getColumnMargin()+4;
				// A column whose header and sampled values are all empty gets 100 extra pixels, so
				// with a margin of 1 it is 106 pixels wide.
				if( columnWidth == 0 )
				{
					pixelWidth += 100;
				}
				mTable.getColumnModel().getColumn(col).setPreferredWidth(pixelWidth);
			}
	    }

		public int getColumnCount()
		{
			return mData.getColumnCount();
		}

		public int getRowCount()
		{
			return mData.getRowCount();
		}

		public Object getValueAt(int i, int j)
		{
			// A null cell becomes an empty string, so setColumnSizes can call toString on it and
			// the cell shows blank.
			Object value = mData.getValueAt( i, j );
			if( value == null )
			{
				value = "";
			}
			return value;
		}
	}

/**
 * Shades every other row when alternating is enabled
 *
 */
	public class AlternatingRowTableCellRenderer extends DefaultTableCellRenderer
	{
		boolean alternate = false;
		
		public AlternatingRowTableCellRenderer( boolean alternate )
		{
			this.alternate = alternate;
		}

		public Component getTableCellRendererComponent(JTable jtable,
				Object value, boolean isSelected,
				boolean hasFocus,
				int row, int column)
		{
			Component c = super.getTableCellRendererComponent(jtable,value, isSelected, hasFocus, row, column);

			// The renderer is one component reused for every cell, so the alignment is set on each
			// call; otherwise the previous cell's alignment would carry over. Column 0 is
			// left-aligned and all other columns are right-aligned.
			if( c instanceof JLabel )
			{
				JLabel label = (JLabel)c;
				if( column == 0 )
				{
					label.setHorizontalAlignment( JLabel.LEFT );
				}
				else
				{
					label.setHorizontalAlignment( JLabel.RIGHT );
				}
			}
        
			// Unselected even rows (0, 2, 4...) are always white; unselected odd rows are shaded
			// only when alternating is on.
			if( !isSelected )
			{
				if( row % 2 == 0 || !alternate )
					c.setBackground( Color.white );
				else
					c.setBackground( FixedColumnSpreadsheetPanel.SHADED_ROW_COLOR );
			}

			return( c );
		}
	}
}
