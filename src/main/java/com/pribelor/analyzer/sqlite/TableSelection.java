/*
 * Abstract base for a rectangular selection taken from a SelectionTable and turned into lists of
 * strings. The first list holds column names, and each further list holds one table row's cells,
 * each converted with String.valueOf. getRows builds these lazily through populateRows and caches
 * them in mRows until setRows replaces them. setSelectionTable must be called before the first
 * getRows, and an interval selection also needs setSelectionRange.
 */
package com.pribelor.analyzer.sqlite;

import com.jalririx.tc.core.log.Log;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

abstract public class TableSelection {

    /**
     * Selection kinds stored in mSelectionType. populateRows narrows the range only for
     * SELECTION_INTERVAL; the other kinds cover the whole table.
     */
    public static final int SELECTION_INTERVAL = 1;
    public static final int SELECTION_ROWS = 2;
    public static final int SELECTION_COLUMNS = 3;
    public static final int SELECTION_ALL = 4;


    protected int mSelectionType = SELECTION_ALL;
    /**
     * For SELECTION_INTERVAL this holds four Integers, ordered first column, first row, last
     * column and last row, with every bound inclusive.
     */
    protected List mSelectionRange = null;

    // Used to cache the array of rows whenever calculated
    protected List mRows = null;

    // This is a reference to the selection table at the time of creation
    // of the TableSelection object
    SelectionTable selectionTable = null;


    public void setSelectionType(int selectionType) {
        mSelectionType = selectionType;
    }


    public int getSelectionType() {
        return mSelectionType;
    }


    public void setSelectionRange(List selectionRange) {
        mSelectionRange = selectionRange;
    }


    public List getSelectionRange() {
        return mSelectionRange;
    }


    public void setRows(List rows) {
        mRows = rows;
    }


    /**
     * Builds the rows on the first call and returns the same list afterwards; setRows(null) forces
     * a rebuild on the next call.
     */
    public List getRows() {
        if (mRows == null) {
            mRows = populateRows();
        }

        return mRows;
    }


    protected abstract AbstractTableModel getTableModel() throws Exception;



    /**
     * Starts from the whole table, cell 0,0 to the last column and row. For an interval of 1, 2,
     * 3, 4 the result is a header of the names of columns 1 to 3, followed by table rows 2 to 4
     * with three values each.
     */
    protected List populateRows() {
        int x1, x2, y1, y2;
        List row;
        List rows = null;

        // If mRows is already populated, then just return it.
        if (mRows != null) {
            return mRows;
        }

        try {
            x1 = 0;
            y1 = 0;
            x2 = selectionTable.getColumnCount() - 1;
            y2 = selectionTable.getRowCount() - 1;

            Log.write("Selection: starting with default (all)",  "level=debug" );


            if ( mSelectionType == SELECTION_INTERVAL ) {
                x1 = ((Integer) mSelectionRange.get(0)).intValue();
                y1 = ((Integer) mSelectionRange.get(1)).intValue();
                x2 = ((Integer) mSelectionRange.get(2)).intValue();
                y2 = ((Integer) mSelectionRange.get(3)).intValue();
                Log.write("Selection: " + x1 + ", " + y1 + ", " + x2 + ", " + y2,  "level=debug" );
            }
            else if ( mSelectionType == SELECTION_ROWS ) {
            }
            else if (mSelectionType == SELECTION_COLUMNS ) {
            }
            else if (mSelectionType == SELECTION_ALL) {
                //  All rows
            }

            rows = new ArrayList();

            // Add the header row
            List columnNames = new ArrayList();

            for (int idx = x1; idx <= x2; ++idx) {
                columnNames.add(selectionTable.getColumnName(idx));
            }

            rows.add(columnNames);

            for (int jdx = y1; jdx <= y2; ++jdx) {
                row = new ArrayList();

                for (int idx = x1; idx <= x2; ++idx) {
                    Object value = selectionTable.getValueAt(jdx, idx);
                    row.add(String.valueOf(value));
                }

                rows.add(row);
            }
        } catch (Exception ex) {
            // Any exception, such as a null table or a range list shorter than four, is printed.
            // The method then returns the lists built so far, or null if it failed before the list
            // was created.
            ex.printStackTrace();
        }

        return rows;
    }

    /**
     * Reports empty when there are no rows, or when any row, the header included, has at most one
     * entry. It reads mRows directly, so getRows must have run first.
     */
    public boolean isEmtpy() {
        boolean empty = false;

        if ( mRows.size() > 0 ) {
            for ( int ii = 0; ii < mRows.size(); ii++ ) {
                if (((List) mRows.get(ii)).size() <= 1 ) {
                    empty = true;
                    break;
                }
            }
        }
        else {
            empty = true;
        }

        return(empty);
    }

    public void setSelectionTable(SelectionTable selectionTable) {
        this.selectionTable = selectionTable;
    }

    public SelectionTable getSelectionTable() {
        return selectionTable;
    }
}
