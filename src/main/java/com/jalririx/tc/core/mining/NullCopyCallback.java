/*
 * Passes the connection, table name and transformer unchanged to CopyCallback and only adds a
 * debug log entry when constructed.
 */
package com.jalririx.tc.core.mining;

import com.jalririx.tc.core.log.Log;

import java.sql.Connection;

public class NullCopyCallback extends CopyCallback {
	public NullCopyCallback(Connection con, String tableName, IdTransformer trans) {
		super(con, tableName, trans);
		Log.debug("Creating NullCopyCallback");
	}
}
