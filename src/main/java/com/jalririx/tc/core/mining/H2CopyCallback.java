/*
 * Copy callback for H2 connections; column types are written unchanged because no alternate types
 * are set.
 */
package com.jalririx.tc.core.mining;

import java.sql.Connection;

public class H2CopyCallback extends CopyCallback {

	public H2CopyCallback(Connection conn, String strTableName,
			IdTransformer transformer) {
		super(conn, strTableName, transformer);
	}
}
