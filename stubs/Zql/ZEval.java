/*
 * Stand-in for the Zql SQL parser library (package Zql, not served by any registry):
 * evaluates expressions against a ZTuple. Values that are numbers (or text holding a number)
 * compare and compute numerically, anything else compares as text; a comparison with NULL is
 * false.
 */
package Zql;

public class ZEval {

  /**
   * Evaluates a condition (comparison, BETWEEN, AND, OR, NOT) for the tuple.
   */
  public boolean eval(ZTuple tuple, ZExp exp) throws Exception {
    if (!(exp instanceof ZExpression)) {
      throw new Exception("Not a condition: " + exp);
    }
    ZExpression e = (ZExpression) exp;
    String op = e.getOperator();

    if (op.equals("AND")) {
      for (int i = 0; i < e.nbOperands(); i++) {
        if (!eval(tuple, e.getOperand(i))) {
          return false;
        }
      }
      return true;
    }
    if (op.equals("OR")) {
      for (int i = 0; i < e.nbOperands(); i++) {
        if (eval(tuple, e.getOperand(i))) {
          return true;
        }
      }
      return false;
    }
    if (op.equals("NOT")) {
      return !eval(tuple, e.getOperand(0));
    }
    if (op.equals("BETWEEN") || op.equals("NOT BETWEEN")) {
      Object value = evalExpValue(tuple, e.getOperand(0));
      Object low = evalExpValue(tuple, e.getOperand(1));
      Object high = evalExpValue(tuple, e.getOperand(2));
      if (value == null || low == null || high == null) {
        return false;
      }
      boolean inside = compare(value, low) >= 0 && compare(value, high) <= 0;
      return op.equals("BETWEEN") ? inside : !inside;
    }
    if (e.nbOperands() == 2) {
      Object left = evalExpValue(tuple, e.getOperand(0));
      Object right = evalExpValue(tuple, e.getOperand(1));
      if (left == null || right == null) {
        return false;
      }
      int c = compare(left, right);
      if (op.equals("=")) {
        return c == 0;
      }
      if (op.equals("!=") || op.equals("<>") || op.equals("#")) {
        return c != 0;
      }
      if (op.equals("<")) {
        return c < 0;
      }
      if (op.equals("<=")) {
        return c <= 0;
      }
      if (op.equals(">")) {
        return c > 0;
      }
      if (op.equals(">=")) {
        return c >= 0;
      }
    }
    // LIKE, NOT LIKE, IN, NOT IN, IS NULL and IS NOT NULL reach this exception in this stub,
    // though Zql's own ZEval evaluates them.
    throw new Exception("Unsupported condition: " + exp);
  }

  /**
   * Evaluates a value: a column of the tuple (its value as held), a constant, or arithmetic
   * (+ - * /, giving a Double). A condition gives a Boolean.
   */
  public Object evalExpValue(ZTuple tuple, ZExp exp) throws Exception {
    if (exp instanceof ZConstant) {
      ZConstant c = (ZConstant) exp;
      switch (c.getType()) {
      case ZConstant.COLUMNNAME:
        int index = tuple.getIndex(c.getValue());
        if (index < 0) {
          throw new Exception("Unknown column: " + c.getValue());
        }
        return tuple.getAttValue(index);
      case ZConstant.NUMBER:
        return Double.valueOf(c.getValue());
      case ZConstant.NULL:
        return null;
      default:
        return c.getValue();
      }
    }
    if (exp instanceof ZExpression) {
      ZExpression e = (ZExpression) exp;
      String op = e.getOperator();
      if (op.equals("+") || op.equals("-") || op.equals("*") || op.equals("/")) {
        Double first = toNumber(evalExpValue(tuple, e.getOperand(0)));
        if (e.nbOperands() == 1) {
          if (first == null) {
            return null;
          }
          return op.equals("-") ? Double.valueOf(-first.doubleValue()) : first;
        }
        double result = (first == null) ? Double.NaN : first.doubleValue();
        for (int i = 1; i < e.nbOperands(); i++) {
          Double next = toNumber(evalExpValue(tuple, e.getOperand(i)));
          if (first == null || next == null) {
            return null;
          }
          double n = next.doubleValue();
          if (op.equals("+")) {
            result += n;
          } else if (op.equals("-")) {
            result -= n;
          } else if (op.equals("*")) {
            result *= n;
          } else {
            result /= n;
          }
        }
        return Double.valueOf(result);
      }
      return Boolean.valueOf(eval(tuple, e));
    }
    throw new Exception("Unsupported expression: " + exp);
  }

  private static Double toNumber(Object value) {
    if (value instanceof Number) {
      return Double.valueOf(((Number) value).doubleValue());
    }
    if (value != null) {
      try {
        return Double.valueOf(value.toString().trim());
      } catch (NumberFormatException notNumeric) {
        return null;
      }
    }
    return null;
  }

  private static int compare(Object left, Object right) {
    Double l = toNumber(left);
    Double r = toNumber(right);
    if (l != null && r != null) {
      return Double.compare(l.doubleValue(), r.doubleValue());
    }
    return left.toString().compareTo(right.toString());
  }
}
