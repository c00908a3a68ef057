package com.pribelor.analyzer.template;

import Zql.ZConstant;
import Zql.ZEval;
import Zql.ZExp;
import Zql.ZExpression;
import Zql.ZFromItem;
import Zql.ZQuery;
import Zql.ZSelectItem;
import Zql.ZStatement;
import Zql.ZTuple;
import Zql.ZqlParser;

import com.pribelor.analyzer.Embedded;
import com.pribelor.analyzer.data.RealTimeData;
import com.pribelor.analyzer.tree.AvalancheResultDocument;
import com.pribelor.analyzer.tree.DocumentList;
import com.pribelor.analyzer.tree.ReflectorResultDocument;
import com.pribelor.analyzer.tree.ResultDocument;
import com.jalririx.tc.core.log.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Resolves fields that make use of SQL queries against the
 * real time data of the loaded documents.
 * 
 * Callers invoke the resolveQuery() method with
 * the SQL query they want to resolve.
 */
public class DocumentListQuery {

  protected transient DocumentList mDocumentList = null;
  protected transient TemplateTreeModel mTreeModel = null;
  protected transient boolean mDevMode = false;
  
  /**
   * Creates a new instance of DocumentListQuery.
   */
  public DocumentListQuery(DocumentList dl) {
    mDocumentList = dl;
    mTreeModel = new TemplateTreeModel(dl);
    mDevMode = Boolean.getBoolean("com.pribelor.analyzer.devMode");
    mDevMode = false;
  }


  /**
   * Returns true if the string is an SQL query string.
   */
  public boolean isValidQuery(String query) {
    // Any parse failure is reported as false rather than thrown.
    try {
      loadQuery(query);
    } catch (Exception ex) {
      return false;
    }
    return true;
  }

  /**
   * Loads the query so that it can be used for resolving.
   */
  public ZStatement loadQuery(String query) throws Exception {
    // ZqlParser reads from a stream, so the query text is encoded to UTF-8 bytes first.
    ByteArrayInputStream byteStream = new ByteArrayInputStream(query.getBytes("UTF-8"));
    ZqlParser parser = new ZqlParser(byteStream);
    return parser.readStatement();
  }

  /**
   * Resolves the query and return the resultset or value for the query.
   */
  public Object resolveQuery(String query) throws Exception {
    // There are three result shapes: null for no values, the bare value for exactly one, and the
    // whole list otherwise.
    ZStatement stmt = loadQuery(query);
    List results = resolveSelect(stmt);
    if ((results == null) || (results.size() == 0)) {
      return null;
    }
    if (results.size() == 1) {
      return results.get(0);
    }
    return results;
  }

  protected void dumpOperands(ZExpression expression) {
    if (false == mDevMode) {
      return;
    }
    // Log which qualifiers are being used: BETWEEN, =, >=, <=
    Log.debug("   operator: " + expression.getOperator());
    for (int i = 0 ; i<expression.nbOperands(); i++) {
      ZExp operand = expression.getOperand(i);
      Log.debug("      operand :  " + operand.getClass() + "    " + operand);
    }
  }
  
  /**
   * Numbers become NUMBER constants so WHERE comparisons are numeric. Any other value is compared
   * as its toString() text.
   */
  protected ZConstant createConstant(Object value) {
    
    ZConstant constant = null;
    
    if (value instanceof Number) {
      constant = new ZConstant(value.toString(), ZConstant.NUMBER); 
    } else {
      constant = new ZConstant(value.toString(), ZConstant.STRING); 
    }
    
    return constant;
    
  }
  
  /**
   * Only ZQuery statements are resolved; any other statement yields null. A query without a WHERE
   * clause reads every row.
   */
  protected List resolveSelect(ZStatement stmt) throws Exception {
    /**
     * If the column has a SELECT statement on RHS of where equation,
     *   then process the select statement first and assign its value to the RHS
     * Example:
     * SELECT "Established TCP Connection Rate" FROM <results> 
     *     WHERE col = (SELECT col, id FROM <results> WHERE col <= 200));
     */
    List results = null;
    if (stmt instanceof ZQuery) {
      ZQuery query = (ZQuery) stmt;

      dumpQuery(query);

      ZExpression where = (ZExpression)query.getWhere();

      dumpOperands(where);

      boolean whereResolved = false;

      // check to see if any of the operands of the where statement are subqueries
      for (int i = 0 ; where != null && i<where.nbOperands(); i++) {
        ZExp operand = where.getOperand(i);
        // check to see if its a query
        if (true == isWhereOperandASelectStatement(operand)) {
          // reset the where based on results from sub query.
          //   only one operand that is a query is handled
          //       (can't handle both operands being queries)

            results  = resolveSelect((ZStatement)operand);
          
          whereResolved = true;
        }
      }

      
      // update the select with new where values
      if (true == whereResolved) {

        // An empty subquery makes the whole query resolve to null without reading the outer table.
        if ((results == null) || (results.size() == 0)) {
          return null;
        }
        
        // where = 4 1 2 7 10 14
        // (val = 4)
        // val = 4 OR
        // val = 1 OR
        // val = 2 OR
        // val = 7 OR
        // val = 10 OR
        // val = 14

        ZExpression finalWhere = null;

        // Operand 0 stays the left side and each subquery value becomes the right side. For "id =
        // (SELECT ...)" returning [4, 1, 2], the result is ((id = 4 OR id = 1) OR id = 2).
        if (results.size() == 1) {
          
          finalWhere  = new ZExpression(where.getOperator(), where.getOperand(0), createConstant(results.get(0)));
          
        } else {
          
          for (int i=0; i<results.size(); i++) {
            
            ZExpression exp  = new ZExpression(where.getOperator(), where.getOperand(0), createConstant(results.get(i)));

            if (finalWhere == null) {
              finalWhere = exp;
            } else {
              finalWhere  = new ZExpression("OR", finalWhere, exp);
            }
          }

        }
        
        where = finalWhere;
        
      }

      Vector selectItems = query.getSelect();

      // determine source table for data
      RealTimeData rtdata = resolveFrom(query);

      // at this point select statement shouldn't have any subqueries
      //   right hand side of where equation should only have constants (i.e. 1 2 3)
      if (null != rtdata) {
        results = resolve(rtdata, where, selectItems);
      }

    }
    return results;
  }
  

  // resolve the From clause
  protected RealTimeData resolveFrom(ZQuery query) {
    // from clause
    ZFromItem zFrom = (ZFromItem) query.getFrom().elementAt(0);
    // Only the first FROM item is used, matched by its exact text. Any other name falls back to
    // the same source as the first match.
    if (zFrom.toString().equals("avalancheRealtime")) {
      return getAvalancheRealtimeStats();
    } 
    if (zFrom.toString().equals("reflectorRealtime")) {
      return getReflectorRealtimeStats();
    }
    return getAvalancheRealtimeStats();
  }

  protected void dumpQuery(ZQuery query) {
    if (false == mDevMode) {
      return;
    }
    // select clause
    ZSelectItem zSel  = (ZSelectItem) query.getSelect().elementAt(0);

    // from clause
    ZFromItem zFrom = (ZFromItem) query.getFrom().elementAt(0);

    // where clause
    ZExpression where = (ZExpression)query.getWhere();

    Log.debug("SelectItem: " + zSel.getClass() + "   " + zSel + "  isExpression: " + zSel.isExpression() + "     aggregate: " + zSel.getAggregate());
    Log.debug("FromItem: " + zFrom.getClass() + "    " + zFrom);
    Log.debug("where: " + where);
  }
  
  protected boolean isWhereOperandASelectStatement(ZExp exp) {
    return (exp instanceof ZQuery);
  }
  
  /**
   * Uses the DocumentList from the tree to find the
   * RealTimeData of the first Avalanche result document.
   */
  public RealTimeData getAvalancheRealtimeStats() {
    RealTimeData rt = null;
    // Only the first document of this type is used. The result is null when none is loaded or it
    // holds no "RealTimeData".
    List docs = mDocumentList.getDocumentsWithType(ResultDocument.FILE_TYPES[ResultDocument.AVALANCHE_FILE]);
    if ((docs != null) && (docs.size() > 0)) {
      AvalancheResultDocument avalanche = (AvalancheResultDocument)docs.get(0);
      if (null != avalanche) {
        rt = (RealTimeData)avalanche.getDataWithType("RealTimeData");
      }
    }
    return rt;
  }

  /**
   * Uses the DocumentList from the tree to find the
   * RealTimeData of the first Reflector result document.
   */
  public RealTimeData getReflectorRealtimeStats() {
    RealTimeData rt = null;
    List docs = mDocumentList.getDocumentsWithType(ResultDocument.FILE_TYPES[ResultDocument.REFLECTOR_FILE]);
    if ((docs != null) && (docs.size() > 0)) {
      ReflectorResultDocument reflector = (ReflectorResultDocument)docs.get(0);
      if (null != reflector) {
        rt = (RealTimeData)reflector.getDataWithType("RealTimeData");
      }
    }
    return rt;
  }

  /**
   * Finds the values resulting from the SQL Query.
   */
  public List resolve(RealTimeData rtData, ZExpression where, Vector selectItems) throws Exception {
    StringBuffer cols = new StringBuffer();
    int numCols = rtData.getColumnCount();
    
    // Column "id" carries the row index so queries can address rows by position. The other names
    // are double-quoted to match quoted identifiers. For example, columns A and B give:
    // id,"A","B".
    cols.append("id");

    for (int colIndex=0; colIndex<numCols; colIndex++) {
      cols.append(",");
      cols.append("\"" + rtData.getColumnName(colIndex) + "\"");
    }
    
    ZTuple tupleColTitles = new ZTuple(cols.toString());

    ZEval eval = new ZEval();

    List results = new ArrayList();

    int numRows = rtData.getRowCount();
    for (int rowIndex=0; rowIndex<numRows; rowIndex++) {
      Vector row = new Vector();
      // Values must follow the title order: row index first, then each column in order.
      row.add(new Integer(rowIndex));
      for (int colIndex=0; colIndex<numCols; colIndex++) {
        Object value = rtData.getValueAt(rowIndex, colIndex);
        row.add(value);
      }
      
      // update the tuple with the new values for that row
      tupleColTitles.setRow(row);

      // process the where clause on the tuple
      if ((where == null) || (true == eval.eval(tupleColTitles, where))) {
        whereMatched(tupleColTitles, selectItems, results);
      }
      
    }
    
    // Only the first select item's aggregate is applied, across all collected values. min and max
    // need mutually comparable values; any other aggregate name leaves the list unchanged.
    if (results.size() > 0) {
      ZSelectItem item = (ZSelectItem)selectItems.elementAt(0);
      if (item.getAggregate() != null) {
        String aggregate = item.getAggregate().toLowerCase();
        if (aggregate.equals("min")) {
          Object value = Collections.min(results);
          results.clear();
          results.add(value);
        } else  if (aggregate.equals("max")) {
          Object value = Collections.max(results);
          results.clear();
          results.add(value);
        } else  if (aggregate.equals("avg")) {
          // Needs to be implemented
        }
      }
    }

    return results;
  }



  protected void dumpResults(Object results) {
    if (results != null) {
      if (results instanceof List) {
        Iterator iter = ((List)results).iterator();
        while (iter.hasNext()) {
          Log.debug("   result: " + iter.next());
        }
      } else {
        Log.debug("   result: " + results);
      }
    } else {
      Log.error("Query resulted in null set");
    }
  }

  /**
   * With a wildcard, each matching row adds one string holding the whole tuple. Otherwise each
   * select item adds one value per row, so two items interleave as a1, b1, a2, b2. Null values are
   * dropped.
   */
  void whereMatched(ZTuple tuple, Vector selectItems, List results) throws Exception {
    ZSelectItem item = (ZSelectItem)selectItems.elementAt(0);
    if (item.isWildcard()) { 
      if (mDevMode) { Log.debug(tuple.toString()); }
      // simply add the tuple to the result
      results.add(tuple.toString());
    } else {    
      ZEval eval = new ZEval();
      for (int j=0; j<selectItems.size(); j++) {
        
        item = (ZSelectItem)selectItems.elementAt(j);
        if (true == mDevMode) { Log.debug("Select Expression: " + item.getExpression().toString() + "   column: " + item.getColumn() + "  isExpression: " + item.isExpression() + "   expression class: " + item.getExpression().getClass()); }
        
        if (item.getExpression() instanceof ZExpression) {
          dumpOperands((ZExpression)item.getExpression());
        }
        
        ZExp expression = item.getExpression();

        // for an aggregate function evaluate its argument
        if (expression instanceof ZExpression) {
          ZExpression expression2 = (ZExpression)expression;
          if (item.getAggregate() != null) {
            // For an aggregate such as MIN(id - 1), operand 0 is the argument evaluated per row.
            // The MIN/MAX itself is applied later in resolve().
            expression = expression2.getOperand(0);
          }
        }
        
        Object obj = eval.evalExpValue(tuple, expression);
        if (true == mDevMode) { Log.debug(obj.toString()); }
        if (obj != null) {
          results.add(obj);
        }
      }
      
    }
  }





  // testing
  public static void main(String[] args) throws Exception {
    String query1 = "SELECT \"Established TCP Connection Rate (Connections/sec)\" FROM avalancheRealtime WHERE id = (SELECT MIN(id - 1) FROM avalancheRealtime WHERE \"Cumulative Unsuccessful Transactions\" >= 100);";

    String query2 = "SELECT MAX(\"Established TCP Connection Rate (Connections/sec)\") FROM avalancheRealtime WHERE id = (SELECT id FROM avalancheRealtime WHERE \"Cumulative Unsuccessful Transactions\" < 100);";

    DocumentListQuery dlq = new DocumentListQuery(null);
    
    Embedded embedded = new Embedded();
    Embedded.loadResults(new File("C:\\source\\caw\\rel750\\AVTests\\Samples\\results\\AdvDevBandwidth\\2006_02_03_17_02_52\\merged").listFiles());
    DocumentList docList = Embedded.getDocumentList();
    dlq = new DocumentListQuery(docList);
    
    Object results = dlq.resolveQuery(query1);
    
    Log.debug("\n\n\nFinal Results: ");
    dlq.dumpResults(results);
      
    results = dlq.resolveQuery(query2);
    
    Log.debug("\n\n\nFinal Results: ");
    dlq.dumpResults(results);

  }

}
