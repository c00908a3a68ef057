/*
 * Stand-in for the Zql SQL parser library (package Zql, not served by any registry):
 * one row of named values that ZEval evaluates expressions against.
 */
package Zql;

import java.util.Vector;

public class ZTuple {

  private Vector mNames = new Vector();
  private Vector mValues = new Vector();

  /**
   * @param columnNames comma-separated column names; a double-quoted name may hold commas
   */
  public ZTuple(String columnNames) {
    StringBuffer name = new StringBuffer();
    boolean quoted = false;
    for (int i = 0; i < columnNames.length(); i++) {
      char c = columnNames.charAt(i);
      if (c == '"') {
        quoted = !quoted;
      }
      if (c == ',' && !quoted) {
        mNames.add(name.toString().trim());
        name.setLength(0);
      } else {
        name.append(c);
      }
    }
    mNames.add(name.toString().trim());
  }

  /** Sets the values, in column order. */
  public void setRow(Vector values) {
    mValues = new Vector(values);
  }

  /**
   * Finds a column by name: exactly, else ignoring case and surrounding double quotes.
   * @return the column index, or -1
   */
  public int getIndex(String name) {
    int index = mNames.indexOf(name);
    if (index >= 0) {
      return index;
    }
    String bare = unquote(name);
    for (int i = 0; i < mNames.size(); i++) {
      if (unquote((String) mNames.elementAt(i)).equalsIgnoreCase(bare)) {
        return i;
      }
    }
    return -1;
  }

  public Object getAttValue(int index) {
    return index < mValues.size() ? mValues.elementAt(index) : null;
  }

  private static String unquote(String name) {
    if (name.length() >= 2 && name.startsWith("\"") && name.endsWith("\"")) {
      return name.substring(1, name.length() - 1);
    }
    return name;
  }

  public String toString() {
    StringBuffer buf = new StringBuffer("[");
    for (int i = 0; i < mNames.size(); i++) {
      buf.append(i > 0 ? ", " : "").append(mNames.elementAt(i)).append("=").append(getAttValue(i));
    }
    return buf.append("]").toString();
  }
}
