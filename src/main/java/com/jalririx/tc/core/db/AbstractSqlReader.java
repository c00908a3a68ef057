/*
 * Supplies the shared half of a SQL reader: subclasses provide connection handling and
 * callback-based querying, and everything else here is built on query(sql, callback). Results are
 * collected into a TableResult and then reshaped by their row and column counts into a numeric
 * array, a flat string array or a header-plus-rows list. resolveQueryToStatistics pairs that shape
 * with the column headers. Conversion failures are logged and yield null, while query failures
 * propagate as TcDbException, except inside resolveToDouble, which swallows both.
 */
package com.jalririx.tc.core.db;

import SQLite.Callback;
import SQLite.TableResult;

import com.pribelor.analyzer.sqlite.DBRootNode;
import com.pribelor.analyzer.template.ReportedData;
import com.jalririx.tc.core.log.Log;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractSqlReader implements SqlReader {
    private DBRootNode dbRootNode;

    protected AbstractSqlReader() {
    }

    @Override
    public abstract void open() throws TcDbException;

    @Override
    public abstract String getDbName();

    @Override
    public abstract void close();

    @Override
    public abstract void query(String sql, Callback callback) throws TcDbException;

    @Override
    public abstract boolean queryStatement(String sql, TableResult tab, StringBuilder out) throws TcDbException;

    @Override
    public TableResult query(String sql) throws TcDbException {
        // The TableResult is itself the callback, so the subclass's query fills its column names
        // and rows directly.
        TableResult tres = new TableResult();
        query(sql, tres);
        return tres;
    }

    public void setDBRootNode(DBRootNode val) {
        this.dbRootNode = val;
    }

    public DBRootNode getDBRootNode() {
        return dbRootNode;
    }

    @Override
    public double[] resolveToDouble(String s) {
        double[] ret = null;

        try {
            TableResult result = query(s);
            // The shape decides the result: no columns and no rows gives null, one cell gives a
            // one-element array, and one row gives one value per column. Anything else gives the
            // first column of every row, so 3 rows by 2 columns yields 3 values and the second
            // column is ignored. Zero rows with some columns reaches the last branch and returns
            // an empty array.
            if (result.ncolumns == 0 && result.nrows == 0) {
                // we have an empty result
                Log.debug("Query returned no data");
            } else if (result.ncolumns == 1 && result.nrows == 1) {
                // in this case we only have 1 row returned
                String[] row = (String[]) result.rows.get(0);
                ret = new double[1];
                // A non-numeric or null cell makes parsing throw, which the catch turns into a
                // null result.
                ret[0] = Double.parseDouble(row[0]);
            } else if (result.nrows == 1) {
                ret = new double[result.ncolumns];
                String[] row = (String[]) result.rows.get(0);
                for (int i = 0; i < result.ncolumns; i++) {
                    ret[i] = Double.parseDouble(row[i]);
                }
            } else {
                ret = new double[result.nrows];
                for (int i = 0; i < result.nrows; i++) {
                    String[] rowString = (String[]) result.rows.get(i);
                    ret[i] = Double.parseDouble(rowString[0]);
                }
            }
        } catch (Exception e) {
            Log.write(e);
            // Every failure, including a failed query, ends as null, so callers cannot tell it
            // apart from an empty result.
            ret = null;
        }

        return ret;
    }

    @Override
    public Object resolveQueryToStatistics(ReportedData rd, String doc) throws TcDbException {

        TableResult result = query(doc);

        // A null rd skips the headers and only the transformed data is returned.
        if (null != rd) {
            rd.setHeadersList(getResultHeaders(result));
        }

        return transformTableResult(result);
    }

    @Override
    public int findColumnIndexForColumnName(TableResult result,
                                            String columnName) {
        int ret = -1;

        // Matching ignores case and stops at the first hit, so with duplicate names the lowest
        // index wins; -1 means no column matched.
        for (int i = 0; i < result.ncolumns; i++) {
            if (result.column[i].equalsIgnoreCase(columnName)) {
                ret = i;
                break;
            }
        }
        return ret;
    }

    public static Object transformListToArray(List<Object> list) {
        Object ret = null;
        try {
            // Nulls become empty strings and other elements their toString, e.g. [1, null, "x"]
            // gives {"1", "", "x"}; a null list is logged and yields null.
            String[] stringList = new String[list.size()];

            for (int j = 0; j < list.size(); j++) {
                Object obj = list.get(j);
                if (null == obj) {
                    stringList[j] = "";
                } else {
                    stringList[j] = list.get(j).toString();
                }
            }
            ret = stringList;
        } catch (Exception e) {
            Log.write(e);
        }

        return ret;
    }

    /**
     * this transforms a table with only 1 column
     * <p/>
     * A single column result is returned as a flat array holding the first
     * element of every row: { 1, 2, 3, 4 }
     *
     * @param result
     * @return
     */
    public static Object transformSingleColumTableResultToArray(
            TableResult result) {
        Object ret = null;

        String[] stringList = null;
        String emptyString = "";
        try {
            stringList = new String[result.nrows];
            for (int j = 0; j < result.nrows; j++) {
                // A missing row becomes an empty string, a null first cell becomes "N/A", and any
                // further columns are ignored. Interning lets repeated values share one String
                // instance.
                Object obj = result.rows.get(j);
                if (null == obj) {
                    stringList[j] = emptyString;
                } else {
                    String[] stringArray = (String[]) obj;
                    if (null == stringArray[0]) {
                        stringList[j] = "N/A";
                    } else {
                        stringList[j] = stringArray[0].intern();
                    }
                }
            }

            ret = stringList;
        } catch (Exception e) {
            Log.write(e);
        }

        return ret;
    }

    @Override
    public List<String> getResultHeaders(TableResult result) {
        List<String> ret = new ArrayList<String>();

        // Both an empty result and a single-cell result give an empty list, while zero rows with
        // some columns still yields the names.
        if (result.ncolumns == 0 && result.nrows == 0) {
            // we have an empty result
            Log.debug("Query returned no data");
        } else if (result.ncolumns == 1 && result.nrows == 1) {
            Log.debug("Query does not return any headers");
        } else {
            for (int column = 0; column < result.ncolumns; column++) {
                ret.add(result.column[column]);
            }
        }

        return ret;
    }

    @Override
    public Object transformTableResult(TableResult result) {
        Object ret = null;
        // Marks the branches that already produced their final value, so only the single-row
        // branch falls through to the list-to-array conversion at the end.
        boolean singleColumnOrSingleRowHandelled = false;

        try {
            // Example shapes: 0x0 gives null, 1x1 gives the raw one-element row array, n rows by 1
            // column gives a flat String[], and 1 row by n columns gives a String[] of its cells.
            // Otherwise the result is a List whose first element is the header list, followed by
            // one list per row.
            if (result.ncolumns == 0 && result.nrows == 0) {
                // we have an empty result
                Log.debug("Query returned no data");
            } else if (result.ncolumns == 1 && result.nrows == 1) {
                // in this case we only have 1 row returned
                ret = (String[]) result.rows.get(0);
            } else {
                List<Object> list = new ArrayList<Object>(result.nrows);
                if (result.ncolumns == 1) {

                    ret = transformSingleColumTableResultToArray(result);
                    singleColumnOrSingleRowHandelled = true;
                } else if (result.nrows == 1) {
                    // Null cells here become empty strings through transformListToArray, unlike
                    // the "N/A" used in the other branches.
                    String[] rowString = (String[]) result.rows.get(0);
                    for (int column = 0; column < result.ncolumns; column++) {
                        list.add(rowString[column]);
                    }
                } else {
                    // we need to populate the heading on this element

                    Object headerList = new ArrayList<String>();
                    list.add(headerList);

                    // For 2 rows by 3 columns the list holds three lists: the headers, then each
                    // row. Zero rows with several columns lands here and yields only the header
                    // list.
                    for (int column = 0; column < result.ncolumns; column++) {
                        ((List<String>) headerList)
                                .add(result.column[column]);
                    }
                    // populate the data
                    for (int row = 0; row < result.nrows; row++) {
                        String[] rowString = (String[]) result.rows.get(row);
                        Object elements = new ArrayList<String>(
                                result.ncolumns);
                        list.add(elements);
                        for (int column = 0; column < result.ncolumns; column++) {
                            // if we have a null here we want to stuff it with a
                            // N/A
                            if (null == rowString[column]) {
                                // The replacement is written into the TableResult's own row array,
                                // so the caller's result changes too.
                                rowString[column] = "N/A";
                            }
                            ((List<String>) elements)
                                    .add(rowString[column]);
                        }

                    }
                    ret = list;
                    singleColumnOrSingleRowHandelled = true;
                }

                if (!singleColumnOrSingleRowHandelled) {
                    ret = transformListToArray(list);
                }
            }
        } catch (Exception e) {
            // Each branch assigns ret only after its work succeeds, so a failure here, such as a
            // row shorter than ncolumns, is logged and null is returned.
            Log.write(e);
        }

        return ret;
    }
}
