package com.jalririx.tc.core.db;

import java.sql.ResultSet;

/**
 * Base interface for connection to relational databases that implement
 * a subset of sqlite functionality.
 * 
 */
interface RawSqlReader {

  public void open() throws TcDbException;

  public String getDbName();
  
  public void close();

  /**
   * Returns an open ResultSet that the caller must close.
   */
  public ResultSet query(String s) throws TcDbException;

} // end of interface RawSqlReader
