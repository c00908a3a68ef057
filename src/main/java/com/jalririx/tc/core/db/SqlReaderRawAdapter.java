/*
 * Adapts a RawSqlReader, which returns JDBC result sets, to the SqlReader contract by streaming
 * each result into a SQLite Callback. All TableResult reshaping comes from AbstractSqlReader, and
 * lifecycle calls pass straight through to the wrapped reader.
 */
package com.jalririx.tc.core.db;

import SQLite.Callback;
import SQLite.TableResult;

import com.jalririx.tc.core.log.Log;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class SqlReaderRawAdapter extends AbstractSqlReader {

    private final transient RawSqlReader rsrWrapped;

    /**
     * @param rsrWrapped
     *            The raw reader that executes the queries.
     */
    public SqlReaderRawAdapter(RawSqlReader rsrWrapped) {
        this.rsrWrapped = rsrWrapped;
    }

    @Override
    public void open() throws TcDbException {
        rsrWrapped.open();
    }

    @Override
    public String getDbName() {
        return rsrWrapped.getDbName();
    }

    @Override
    public void close() {
        rsrWrapped.close();
    }

    /**
     * Synchronized so concurrent queryStatement calls on one adapter run one at a time; a failure
     * returns false with its message appended to errorMessage instead of throwing.
     */
    @Override
    public synchronized boolean queryStatement(String s, TableResult tres,
                                               StringBuilder errorMessage) throws TcDbException {

        String stripped = s;
        boolean result = false;
        try {
            query(stripped, tres);
            result = true;
        } catch (TcDbException e) {
            errorMessage.append(e.getMessage());
            Log.write(e.toString(), "level=error");
        }

        return result;
    }

    @Override
    public void query(String sql, Callback cb) throws TcDbException {

        Log.debug("SqlReaderRawAdapter.query " + sql);

        ResultSet rs = null;

        try {
            rs = rsrWrapped.query(sql);
            ResultSetMetaData rsmd = rs.getMetaData();
            int ncols = rsmd.getColumnCount();
            String coldata[] = new String[ncols];
            for (int i = 0; i < ncols; ++i) {
                // JDBC columns are 1-based while the arrays are 0-based, hence i + 1; column names
                // reach the callback before any row.
                coldata[i] = rsmd.getColumnName(i + 1);
            }
            cb.columns(coldata);

            while (rs.next()) {
                String data[] = new String[ncols];
                for (int i = 0; i < ncols; i++) {
                    // getString returns null for SQL NULL, which later becomes "N/A" or "" in
                    // AbstractSqlReader's conversions.
                    data[i] = rs.getString(i + 1);
                }
                cb.newrow(data);
            }
        } catch (SQLException e) {
            throw new TcDbException(e);
        } finally {
            // The statement, and with it the result set, is closed whether or not reading
            // succeeded. A close failure is rethrown as TcDbException.
            if (null != rs) {
                // If rsrWrapped.query itself failed, rs is null and nothing is closed here. An
                // exception thrown from this block replaces any exception already leaving the try.
                try {
                    rs.getStatement().close();
                } catch (SQLException e) {
                    throw new TcDbException(e);
                }
            }
        }
    }

    public String toString() {
        return rsrWrapped.toString();
    }


}
