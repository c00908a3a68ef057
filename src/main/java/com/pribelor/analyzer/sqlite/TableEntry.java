/*
 * Describes one database table for the tree and builds the SQL used to show it. Tables typed
 * NameValuePairs or SentReceived get a join that replaces the Descriptor id with Descriptor.Name;
 * every other table gets a plain select of all columns. toString returns the visible name, so tree
 * views label the node with it.
 */
package com.pribelor.analyzer.sqlite;

import com.jalririx.tc.core.db.SqlReader;

public class TableEntry extends DBTreeNode implements QueryInterface {

	protected int mID = -1;
	protected String mTableName = "";
	protected String mType = null;
	protected String mDescription = "";
	protected String mVisibleName = "";

	public TableEntry(SqlReader sqr, String name, String visibleName) {
		super(sqr);

		mTableName = name;
		mVisibleName = visibleName;
	}

	public TableEntry(SqlReader sqr, String name) {
		this(sqr, name, name);
	}

	/**
	 * Expects at least five elements, ordered id, name, type, description and visible name; a
	 * non-numeric first element makes Integer.parseInt throw NumberFormatException.
	 */
	public TableEntry(SqlReader sqr, String values[]) {
		super(sqr);

		mID = Integer.parseInt(values[0]);
		mTableName = values[1];
		mType = values[2];
		mDescription = values[3];
		mVisibleName = values[4];
	}

	public String getTableName() {
		return mTableName;
	}

	/**
	 * mType stays null for entries built by the name-based constructors, which tells them apart
	 * from rows read with a type.
	 */
	public boolean hasType() {
		return mType != null;
	}

	public String getType() {
		return mType;
	}

	public String formRawQuery() {
		return "select * from " + mTableName;
	}

	/**
	 * For a table named Stats of type NameValuePairs this returns "select Stats.Id,
	 * Descriptor.Name, Value from Descriptor, Stats where Descriptor.Id=Stats.Descriptor".
	 */
	public String formJoinedQuery() {

		if (mType == null) {
			return "select * from " + mTableName;
		}

		if (mType.equals("NameValuePairs")) {
			return "select " + mTableName + ".Id, Descriptor.Name, Value "
			+ "from Descriptor, " + mTableName + " "
			+ "where Descriptor.Id=" + mTableName + ".Descriptor";
		}

		if (mType.equals("SentReceived")) {
			return "select " + mTableName + ".Id, Descriptor.Name, Sent, Received "
			+ "from Descriptor, " + mTableName + " "
			+ "where Descriptor.Id=" + mTableName + ".Descriptor";
		}

		if (isSpreadsheet()) {
			return "select * from " + mTableName;
		}

		return "select * from " + mTableName;
	}

	public boolean isSpreadsheet() {
		return mType.equals("Spreadsheet");
	}

	/**
	 * Lists the header names recorded for this table in Headers, resolved through Descriptor; a
	 * table named O'Hara appears as 'O''Hara' in the literal.
	 */
	public String getSpreadsheetHeadersQuery() {
		// Quotes in the table name are doubled so the literal stays intact
		return "select Descriptor.Name " +
		"from Headers, Descriptor " +
		"where Headers.TableName='" + String.valueOf(mTableName).replace("'", "''") + "' " +
		"AND Headers.Descriptor=Descriptor.Id";
	}

	@Override
	public String toString() {
		return mVisibleName;
	}
}
