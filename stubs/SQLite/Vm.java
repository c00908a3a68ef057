// Stand-in for the javasqlite (package SQLite) Vm: one compiled statement, stepped row by row over an
// org.xerial sqlite-jdbc PreparedStatement. The column names and declared types go to the callback once,
// before the first row (also for an empty result); each row goes to newrow, whose return value is ignored.
// A column without a declared type is typed by the storage class of its first value.
package SQLite;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.sqlite.core.CoreStatement;

public class Vm {

    private PreparedStatement stmt;
    private ResultSet rs;
    private int ncolumns;

    Vm(PreparedStatement stmt) {
        this.stmt = stmt;
    }

    /** Delivers the next row to cb; true iff a row was delivered, false at the end (the statement is then closed). */
    public boolean step(Callback cb) throws SQLite.Exception {
        if (stmt == null) {
            return false;
        }
        try {
            if (rs == null) {
                String[][] meta = columnsAndTypes(stmt);
                if (!stmt.execute()) {
                    close();
                    return false;
                }
                rs = stmt.getResultSet();
                ncolumns = meta[0].length;
                storageTypes(stmt, meta[1]);
                if (cb != null) {
                    cb.columns(meta[0]);
                    cb.types(meta[1]);
                }
            }
            if (!rs.next()) {
                close();
                return false;
            }
            String[] row = new String[ncolumns];
            for (int i = 0; i < ncolumns; i++) {
                row[i] = rs.getString(i + 1);
            }
            if (cb != null) {
                cb.newrow(row);
            }
            return true;
        } catch (SQLException e) {
            close();
            throw new SQLite.Exception(e.getMessage());
        }
    }

    private void close() {
        try {
            if (stmt != null) {
                stmt.close();
            }
        } catch (SQLException e) {
            // already closed with its connection
        }
        stmt = null;
        rs = null;
    }

    /**
     * A column without a declared type (an expression, or a table made by CREATE TABLE .. AS SELECT)
     * gets the storage class of its value in the first row: INTEGER, DOUBLE or TEXT.
     */
    private static void storageTypes(PreparedStatement ps, String[] types) throws SQLException {
        ((CoreStatement) ps).pointer.safeRunConsume((db, ptr) -> {
            for (int i = 0; i < types.length; i++) {
                if (types[i] == null) {
                    int type = db.column_type(ptr, i);
                    types[i] = type == 1 ? "INTEGER" : type == 2 ? "DOUBLE" : "TEXT";
                }
            }
        });
    }

    /** Column names and declared types (null where the column has none) of a prepared statement. */
    private static String[][] columnsAndTypes(PreparedStatement ps) throws SQLException {
        return ((CoreStatement) ps).pointer.safeRun((db, ptr) -> {
            int n = db.column_count(ptr);
            String[] names = new String[n];
            String[] types = new String[n];
            for (int i = 0; i < n; i++) {
                names[i] = db.column_name(ptr, i);
                types[i] = db.column_decltype(ptr, i);
            }
            return new String[][] { names, types };
        });
    }
}
