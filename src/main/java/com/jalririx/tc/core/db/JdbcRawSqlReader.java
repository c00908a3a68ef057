package com.jalririx.tc.core.db;

import com.pribelor.analyzer.sqlite.LimitRemover;
import com.jalririx.tc.core.log.Log;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Implementation of RawSqlReader for JDBC databases.
 * 
 */
public class JdbcRawSqlReader implements RawSqlReader {  
  /**
   * Opened lazily by getConnection or query, with autocommit switched off.
   */
  private transient Connection conDb;
  private final transient String strDbConnection;
  private final transient String strUsername;
  private final transient String strPassword; 

  /**
   * Create reader of database from given connection url string.
   * @param strDbConnection Connection string of the form "jdbc:...". 
   * @param strUsername Username to connect to db;
   * @param strPassword Password for access to database.
   */
  JdbcRawSqlReader(String strDbConnection, String strUsername, String strPassword) {
    this.strDbConnection = strDbConnection; 
    this.strUsername = strUsername;
    this.strPassword = strPassword;
  }

  public Connection getConnection() throws TcDbException {
    if ( null == conDb ) {
      open();
    }
    return conDb;
  }

  public void open() throws TcDbException {
    try {
      conDb = DriverManager.getConnection(strDbConnection);
      conDb.setAutoCommit( false );
    } catch (SQLException e) {
      throw new TcDbException( e );
    } 
  }

  public String getDbName() {
    return strDbConnection;
  }

  /**
   * Call only after a connection exists, because the field is not null-checked here.
   */
  public void close() {
    try {
      conDb.close();
    } catch (SQLException e) {
      Log.write( e );
    }
  }

  /**
   * The caller owns the returned ResultSet and must close it and its statement.
   */
  public ResultSet query(String s) throws TcDbException {
    ResultSet rs = null;
    if ( null == conDb ) {
      open();
    }

    long currentTimeMillis = System.currentTimeMillis();
    Statement stmt = null;
    try {
      stmt = conDb.createStatement();
      // The query text is rewritten by LimitRemover before it runs. The slow-query log shows the
      // original text.
      String sAltered = LimitRemover.create().transform(s);
      Log.debug("JDBC reader executing " + sAltered);
      rs = stmt.executeQuery(sAltered);
    } catch (SQLException e) {
      if ( null != stmt ) {
        try {
          stmt.close();
        } catch (SQLException e2) {
          Log.write( e2 );
        }
      }
      throw new TcDbException( e );
    }
    
    // This measures statement execution only. Rows are fetched later, by the caller.
    long elapsedMilliseconds = System.currentTimeMillis() - currentTimeMillis;

    //log queries that take longer than 1 second
    if (elapsedMilliseconds > 1000) {
      Log.debug("The following query took " + elapsedMilliseconds / 1000.0 + " seconds to complete");
      Log.debug( s );
    }

    return rs;
  }
  
  public String toString() {
    return "JDBC database: " + strDbConnection;
  }
 

   
} // end of class JdbcRawSqlReader
