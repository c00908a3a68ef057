/*
 * Stand-in for the Zql SQL parser library (package Zql, not served by any registry):
 * a constant or a column name in an expression.
 */
package Zql;

public class ZConstant implements ZExp {

  public static final int UNKNOWN = -1;
  public static final int COLUMNNAME = 0;
  public static final int NULL = 1;
  public static final int NUMBER = 2;
  public static final int STRING = 3;

  private String mValue;
  private int mType;

  public ZConstant(String value, int type) {
    mValue = value;
    mType = type;
  }

  public String getValue() {
    return mValue;
  }

  public int getType() {
    return mType;
  }

  public String toString() {
    if (mType == STRING) {
      return "'" + mValue + "'";
    }
    return mValue;
  }
}
