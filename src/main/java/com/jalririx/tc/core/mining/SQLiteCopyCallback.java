package com.jalririx.tc.core.mining;

import java.sql.Connection;

/**
 * This adds nothing to CopyCallback beyond its own type.
 */
public class SQLiteCopyCallback extends CopyCallback {
	/**
	 * Constructor
	 * @param con        the database connection
	 * @param tableName  the table name to insert data into
	 * @param trans      the IdTransformer to manipulate ID fields
	 */
	public SQLiteCopyCallback(Connection con, String tableName, IdTransformer trans) {
		super(con, tableName, trans);
	}
}
