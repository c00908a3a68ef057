/*
 * Stand-in for the Zql SQL parser library (package Zql, not served by any registry):
 * a SELECT statement (select list, FROM list, WHERE expression); also an expression when used
 * as a nested select.
 */
package Zql;

import java.util.Vector;

public class ZQuery implements ZStatement, ZExp {

  private Vector mSelect = new Vector();
  private Vector mFrom = new Vector();
  private ZExp mWhere;

  public void addSelect(ZSelectItem item) {
    mSelect.add(item);
  }

  public void addFrom(ZFromItem item) {
    mFrom.add(item);
  }

  public void addWhere(ZExp where) {
    mWhere = where;
  }

  /** @return the ZSelectItem list */
  public Vector getSelect() {
    return mSelect;
  }

  /** @return the ZFromItem list */
  public Vector getFrom() {
    return mFrom;
  }

  /** @return the WHERE expression, or null when there is none */
  public ZExp getWhere() {
    return mWhere;
  }

  public String toString() {
    StringBuffer buf = new StringBuffer("SELECT ");
    for (int i = 0; i < mSelect.size(); i++) {
      buf.append(i > 0 ? ", " : "").append(mSelect.elementAt(i));
    }
    buf.append(" FROM ");
    for (int i = 0; i < mFrom.size(); i++) {
      buf.append(i > 0 ? ", " : "").append(mFrom.elementAt(i));
    }
    if (mWhere != null) {
      buf.append(" WHERE ").append(mWhere);
    }
    return buf.toString();
  }
}
