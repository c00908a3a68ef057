/*
 * Keeps at most one cell editor per row, keyed by boxed row number. Adding again for a row
 * replaces the earlier editor, and getEditor returns null for rows without one.
 */
package com.jalririx.tc.ui.core;

import java.util.Hashtable;

import javax.swing.table.TableCellEditor;

public class RowEditorModel
{
	// Maps from integers (row #) to cell editors.
	private final transient Hashtable data = new Hashtable();

	public void addEditorForRow(int row, TableCellEditor e)
	{
		data.put(new Integer(row), e);
	}

	public void removeEditorForRow(int row)
	{
		data.remove(new Integer(row));
	}

	public TableCellEditor getEditor(int row)
	{
		return (TableCellEditor)data.get(new Integer(row));
	}
}
