/*
 * Stand-in for the Zql SQL parser library (package Zql, not served by any registry):
 * reads one SELECT statement from a stream. The text is parsed by JSqlParser and its tree is
 * turned into the Z* classes: select items (columns, "*", arithmetic, MIN/MAX/AVG/SUM/COUNT),
 * the FROM tables and the WHERE condition, whose operands may be nested selects.
 */
package Zql;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import net.sf.jsqlparser.expression.BinaryExpression;
import net.sf.jsqlparser.expression.DoubleValue;
import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.Function;
import net.sf.jsqlparser.expression.LongValue;
import net.sf.jsqlparser.expression.NotExpression;
import net.sf.jsqlparser.expression.NullValue;
import net.sf.jsqlparser.expression.Parenthesis;
import net.sf.jsqlparser.expression.SignedExpression;
import net.sf.jsqlparser.expression.StringValue;
import net.sf.jsqlparser.expression.operators.relational.Between;
import net.sf.jsqlparser.expression.operators.relational.ExpressionList;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.schema.Table;
import net.sf.jsqlparser.statement.Statement;
import net.sf.jsqlparser.statement.select.AllColumns;
import net.sf.jsqlparser.statement.select.FromItem;
import net.sf.jsqlparser.statement.select.Join;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.Select;
import net.sf.jsqlparser.statement.select.SelectItem;

public class ZqlParser {

  private InputStream mInput;

  public ZqlParser(InputStream input) {
    mInput = input;
  }

  /**
   * @return the statement read (a ZQuery)
   * @throws Exception when the text is not a SELECT statement this parser handles
   */
  public ZStatement readStatement() throws Exception {
    // Reads the whole stream as one statement and returns a ZQuery. The Zql library instead reads
    // one semicolon-ended statement per call and returns null at the end of input.
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    byte[] buf = new byte[4096];
    int n;
    while ((n = mInput.read(buf)) > 0) {
      bytes.write(buf, 0, n);
    }
    String text = bytes.toString("UTF-8").trim();
    if (text.endsWith(";")) {
      text = text.substring(0, text.length() - 1);
    }
    Statement statement = CCJSqlParserUtil.parse(text);
    // Only SELECT statements are turned into objects here. The Zql library also returns ZInsert,
    // ZUpdate and ZDelete statements.
    if (!(statement instanceof Select)) {
      throw new Exception("Only SELECT statements are handled: " + text);
    }
    return toQuery((Select) statement);
  }

  private ZQuery toQuery(Select select) throws Exception {
    PlainSelect plain = select.getPlainSelect();
    if (plain == null) {
      throw new Exception("Unsupported select: " + select);
    }
    ZQuery query = new ZQuery();
    for (SelectItem<?> item : plain.getSelectItems()) {
      Expression e = item.getExpression();
      if (e instanceof AllColumns) {
        query.addSelect(new ZSelectItem());
      } else if (e instanceof Function && isAggregate(((Function) e).getName())) {
        Function f = (Function) e;
        String name = f.getName().toUpperCase();
        ZExpression aggregate = new ZExpression(name);
        if (f.isAllColumns() || f.getParameters() == null || f.getParameters().isEmpty()) {
          aggregate.addOperand(new ZConstant("*", ZConstant.COLUMNNAME));
        } else {
          aggregate.addOperand(toExp((Expression) f.getParameters().get(0)));
        }
        query.addSelect(new ZSelectItem(aggregate, name));
      } else {
        query.addSelect(new ZSelectItem(toExp(e), null));
      }
    }
    addFrom(query, plain.getFromItem());
    if (plain.getJoins() != null) {
      for (Join join : plain.getJoins()) {
        addFrom(query, join.getRightItem());
      }
    }
    if (plain.getWhere() != null) {
      query.addWhere(toExp(plain.getWhere()));
    }
    return query;
  }

  private static boolean isAggregate(String name) {
    String n = name.toUpperCase();
    return n.equals("MIN") || n.equals("MAX") || n.equals("AVG") || n.equals("SUM") || n.equals("COUNT");
  }

  private void addFrom(ZQuery query, FromItem from) throws Exception {
    if (from instanceof Table) {
      query.addFrom(new ZFromItem(((Table) from).getFullyQualifiedName()));
    } else if (from != null) {
      throw new Exception("Unsupported FROM item: " + from);
    }
  }

  private ZExp toExp(Expression e) throws Exception {
    if (e instanceof Parenthesis) {
      return toExp(((Parenthesis) e).getExpression());
    }
    if (e instanceof Select) {
      return toQuery((Select) e);
    }
    if (e instanceof ExpressionList && ((ExpressionList) e).size() == 1) {
      return toExp((Expression) ((ExpressionList) e).get(0));
    }
    if (e instanceof Column) {
      return new ZConstant(((Column) e).getFullyQualifiedName(), ZConstant.COLUMNNAME);
    }
    if (e instanceof LongValue || e instanceof DoubleValue) {
      return new ZConstant(e.toString(), ZConstant.NUMBER);
    }
    if (e instanceof StringValue) {
      return new ZConstant(((StringValue) e).getValue(), ZConstant.STRING);
    }
    if (e instanceof NullValue) {
      return new ZConstant("NULL", ZConstant.NULL);
    }
    if (e instanceof SignedExpression) {
      SignedExpression s = (SignedExpression) e;
      return new ZExpression(String.valueOf(s.getSign()), toExp(s.getExpression()));
    }
    if (e instanceof NotExpression) {
      return new ZExpression("NOT", toExp(((NotExpression) e).getExpression()));
    }
    if (e instanceof Between) {
      Between b = (Between) e;
      ZExpression between = new ZExpression(b.isNot() ? "NOT BETWEEN" : "BETWEEN");
      between.addOperand(toExp(b.getLeftExpression()));
      between.addOperand(toExp(b.getBetweenExpressionStart()));
      between.addOperand(toExp(b.getBetweenExpressionEnd()));
      return between;
    }
    if (e instanceof BinaryExpression) {
      BinaryExpression b = (BinaryExpression) e;
      return new ZExpression(b.getStringExpression().trim(), toExp(b.getLeftExpression()),
          toExp(b.getRightExpression()));
    }
    throw new Exception("Unsupported expression: " + e);
  }
}
