// Stand-in for the javasqlite (package SQLite) TableResult: a Callback that keeps the column names and all rows in memory.
package SQLite;

import java.util.Vector;

public class TableResult implements Callback {

    public int ncolumns;
    public int nrows;
    public String[] column;
    public String[] types;
    public Vector rows;

    public TableResult() {
        clear();
    }

    public void clear() {
        column = new String[0];
        types = null;
        rows = new Vector();
        ncolumns = 0;
        nrows = 0;
    }

    public void columns(String[] coldata) {
        column = coldata;
        ncolumns = coldata == null ? 0 : coldata.length;
    }

    public void types(String[] types) {
        this.types = types;
    }

    public boolean newrow(String[] rowdata) {
        if (rowdata != null) {
            String[] copy = new String[rowdata.length];
            System.arraycopy(rowdata, 0, copy, 0, rowdata.length);
            rows.add(copy);
            nrows++;
        }
        return false;
    }
}
