/*
 * Renders each cell the way the default renderer does, and sets the cell's tooltip to the query
 * text that the ResultTable gives for that row and column.
 */
package com.pribelor.analyzer.sqlite;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * I can render Raw Query Table in the Database View
 */
public class RawSQLTableCellRenderer extends DefaultTableCellRenderer {
	/**
	 * interface methods
	 */
	@Override
    public Component getTableCellRendererComponent(JTable table, Object value, 
    		boolean isSelected, boolean hasFocus, int iRow, int iCol) {
    	// The cast requires the table to be a ResultTable; any other JTable throws
    	// ClassCastException here.
    	String strQueryForCell = ((ResultTable)table).getQueryForCell(iRow, iCol, false );
    	this.setToolTipText( strQueryForCell );
        return super.getTableCellRendererComponent( 
        		table, value, isSelected, hasFocus, iRow, iCol );
    }
}
