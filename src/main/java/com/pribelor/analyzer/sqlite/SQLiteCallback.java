package com.pribelor.analyzer.sqlite;

import SQLite.Callback;

/**
 * Callback for the statements SqliteWriter executes. Those statements create tables and write
 * rows, so any result they hand back is not kept.
 */
public class SQLiteCallback implements Callback
{
	public void columns(String[] coldata)
	{
	}

	public void types(String[] types)
	{
	}

	public boolean newrow(String[] rowdata)
	{
		// false lets the statement run to its end.
		return false;
	}
}
