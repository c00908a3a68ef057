/*
 * Supplies a TableSelection together with the SelectionTable it reads from.
 */
package com.pribelor.analyzer.sqlite;

public interface TableSelectionFactory {


    public TableSelection getTableSelection();

    public SelectionTable getSelectionTable();
}
