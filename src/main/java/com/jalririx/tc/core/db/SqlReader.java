/*
 * Declares the reader contract for querying a database: opening and closing, raw queries either
 * streamed to a SQLite Callback or collected into a TableResult, and helpers that reshape a
 * TableResult into numbers, headers or arrays.
 */
package com.jalririx.tc.core.db;

import SQLite.Callback;
import SQLite.TableResult;

import com.pribelor.analyzer.sqlite.DBRootNode;
import com.pribelor.analyzer.template.ReportedData;

public interface SqlReader {
    /**
     * Open db for reading
     * @throws TcDbException
     */
    public void open() throws TcDbException;

    public String getDbName();

    /**
     * Close db.
     */
    public void close();


    public void setDBRootNode(DBRootNode node);

    public DBRootNode getDBRootNode();


    /**
     * Adds a boolean result and an error buffer alongside the exception, so implementations can
     * report a failed query without throwing.
     */
    public boolean queryStatement(String s, TableResult tres,
                                  StringBuilder errorMessage) throws TcDbException;

    public void query(String s, Callback cb) throws TcDbException;
    public TableResult query(String s) throws TcDbException;

    public double[] resolveToDouble(String s);

    public Object resolveQueryToStatistics(ReportedData rd, String doc) throws TcDbException;
    public Object getResultHeaders(TableResult result);
    public Object transformTableResult(TableResult result);

    public int findColumnIndexForColumnName(TableResult result, String columnName );

}
