/*
 * Recreates indexes on a JDBC connection from rows of index SQL read out of sqlite_master, running
 * the first column of each row as a statement. Column and type metadata are ignored.
 */
package com.jalririx.tc.core.mining;

import SQLite.Callback;

import com.jalririx.tc.core.db.TcDbException;
import com.jalririx.tc.core.log.Log;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class CreateIndexCallback implements Callback {
	private final transient Connection conConsolidated;

	public CreateIndexCallback(Connection conn)
	{
		conConsolidated = conn;
	}
	
	@Override
	public void columns(String[] columnNames) {
		
	}

	private void createIndex( String strSql) throws TcDbException
	{
		Log.debug( "Creating index with this query: " + strSql);
		// A row with no stored SQL is skipped; SQLite keeps no SQL for the indexes it creates
		// automatically.
		if( null != strSql)
		{
			Statement stmt = null;
			try {
				stmt = conConsolidated.createStatement();
				stmt.executeUpdate(strSql);
				stmt.close();
			} catch (SQLException e) {
				// The statement is closed on failure too, before the error is logged and rethrown.
				if( null != stmt)
				{
					try {
						stmt.close();
					} catch (SQLException eClose) {
						Log.error( "Unable to close the statement for this query: " + strSql);
					}
				}
				Log.error( "Unable to create the index with this query: " + strSql);
				throw new TcDbException( e);
			}
		}
	}
	
	@Override
	public boolean newrow(String[] cols) {
	
		// Returns false for every row, whether or not the index was created; failures are only
		// logged.
		boolean bFcn = false;
		try {
			createIndex( cols[0]);
		}
		catch( TcDbException e ) {
			bFcn = false;
		}
		return bFcn;
	}

	@Override
	public void types(String[] types) {
		
	}

}
