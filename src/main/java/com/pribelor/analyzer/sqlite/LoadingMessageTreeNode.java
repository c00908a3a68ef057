/*
 * Placeholder tree node shown while an iteration loads. Its grid query returns at most one Status
 * row with a notice, read from sqlite_master.
 */
package com.pribelor.analyzer.sqlite;

import com.jalririx.tc.core.db.SqlReader;

public class LoadingMessageTreeNode extends EotResultNode
{
  public LoadingMessageTreeNode(SqlReader reader, String strItName )
  {
  	super(reader, "SQL_GRID", "Loading " + strItName, "select 'Iteration could not be loaded.  Refresh will occur automatically.' as 'Status' from sqlite_master limit 1", "Loading " + strItName, "", "" );
  }
}
