/*
 * Stand-in for the Zql SQL parser library (package Zql, not served by any registry):
 * a table named in a FROM clause.
 */
package Zql;

public class ZFromItem {

  private String mTable;

  public ZFromItem(String table) {
    mTable = table;
  }

  public String getTable() {
    return mTable;
  }

  public String toString() {
    return mTable;
  }
}
