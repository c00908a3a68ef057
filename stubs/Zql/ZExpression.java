/*
 * Stand-in for the Zql SQL parser library (package Zql, not served by any registry):
 * an operator (comparison, AND/OR/NOT, arithmetic, BETWEEN or an aggregate function name)
 * with its operands.
 */
package Zql;

import java.util.Vector;

public class ZExpression implements ZExp {

  private String mOperator;
  private Vector mOperands = new Vector();

  public ZExpression(String operator) {
    mOperator = operator.toUpperCase();
  }

  public ZExpression(String operator, ZExp operand) {
    this(operator);
    addOperand(operand);
  }

  public ZExpression(String operator, ZExp left, ZExp right) {
    this(operator);
    addOperand(left);
    addOperand(right);
  }

  public void addOperand(ZExp operand) {
    mOperands.add(operand);
  }

  public String getOperator() {
    return mOperator;
  }

  public int nbOperands() {
    return mOperands.size();
  }

  public ZExp getOperand(int index) {
    return (ZExp) mOperands.elementAt(index);
  }

  public String toString() {
    StringBuffer buf = new StringBuffer();
    if (mOperands.size() == 1) {
      if (Character.isLetter(mOperator.charAt(0)) && !mOperator.equals("NOT")) {
        buf.append(mOperator).append("(").append(getOperand(0)).append(")");
      } else {
        buf.append(mOperator).append(" ").append(getOperand(0));
      }
    } else if (mOperator.endsWith("BETWEEN") && mOperands.size() == 3) {
      buf.append(getOperand(0)).append(" ").append(mOperator).append(" ").append(getOperand(1))
         .append(" AND ").append(getOperand(2));
    } else {
      buf.append("(");
      for (int i = 0; i < mOperands.size(); i++) {
        if (i > 0) {
          buf.append(" ").append(mOperator).append(" ");
        }
        buf.append(getOperand(i));
      }
      buf.append(")");
    }
    return buf.toString();
  }
}
