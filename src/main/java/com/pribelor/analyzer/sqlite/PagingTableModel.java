package com.pribelor.analyzer.sqlite;

/**
 * PagingTableModel for efficiently paging
 * data intended to be returned from a query
 * to a relational database.
 */
public interface PagingTableModel {
    
    /**
     * Called when page range changed
     * 
     * @returns number of rows in the current page
     */
    public int pageRangeChanged();
}
