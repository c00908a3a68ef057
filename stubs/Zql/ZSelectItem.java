/*
 * Stand-in for the Zql SQL parser library (package Zql, not served by any registry):
 * one item of a SELECT list: a column, an expression, an aggregate such as MIN(x), or "*".
 */
package Zql;

public class ZSelectItem {

  private ZExp mExpression;
  private String mAggregate;
  private boolean mWildcard;

  /** Creates the "*" item. */
  public ZSelectItem() {
    mWildcard = true;
  }

  /**
   * @param expression the item; for an aggregate a ZExpression whose operator is the function
   *          name and whose operand 0 is the argument
   * @param aggregate the function name (MIN, MAX, AVG, SUM, COUNT) or null
   */
  public ZSelectItem(ZExp expression, String aggregate) {
    mExpression = expression;
    mAggregate = aggregate;
  }

  public ZExp getExpression() {
    return mExpression;
  }

  public String getAggregate() {
    return mAggregate;
  }

  public boolean isWildcard() {
    return mWildcard;
  }

  /** True unless the item is a plain column name or "*". */
  public boolean isExpression() {
    if (mWildcard) {
      return false;
    }
    return !((mExpression instanceof ZConstant)
        && ((ZConstant) mExpression).getType() == ZConstant.COLUMNNAME);
  }

  /** The column name of a plain column item, else the item's text. */
  public String getColumn() {
    if (mWildcard) {
      return "*";
    }
    if (mExpression instanceof ZConstant) {
      return ((ZConstant) mExpression).getValue();
    }
    return mExpression.toString();
  }

  public String toString() {
    return mWildcard ? "*" : mExpression.toString();
  }
}
