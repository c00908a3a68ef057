// Stand-in for the javasqlite (package SQLite) Callback interface: receives the column names, the declared column
// types and the rows of a query, every value as a String (SQL NULL as null).
package SQLite;

public interface Callback {

    void columns(String[] coldata);

    void types(String[] types);

    boolean newrow(String[] rowdata);
}
