/*
 * Copy callback for Derby connections that maps SQLite column types Derby doesn't take to its long
 * text and double precision types.
 */
package com.jalririx.tc.core.mining;

import com.jalririx.tc.core.log.Log;

import java.sql.Connection;

public class DerbyCopyCallback extends CopyCallback {

	public DerbyCopyCallback(Connection conn, String strTableName,
			IdTransformer transformer) {
		super(conn, strTableName, transformer);
		
		Log.debug( "Creating DerbyCopyCallback");
	}
	
	protected void setupAlternateTypeMap( )
	{
		// BOOLEAN columns are stored as long text as well.
		mapAlternateTypes.put( "BOOLEAN",	"LONG VARCHAR");
		mapAlternateTypes.put( "TEXT",	"LONG VARCHAR");
		mapAlternateTypes.put( "VARCHAR", "LONG VARCHAR");
		mapAlternateTypes.put( "DOUBLE",  "DOUBLE PRECISION");
	}

}
