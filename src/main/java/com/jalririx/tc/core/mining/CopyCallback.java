/*
 * Copies the rows of one SQLite query result into a table of the same name on a JDBC connection.
 * The reader calls columns and types with the result's metadata, then calls newrow once per row.
 * The table is created as soon as both column names and types are known, in either order, and each
 * row becomes one INSERT statement. Subclasses adjust column types for the target DBMS through
 * mapAlternateTypes, and the IdTransformer shifts data-set ids as rows pass through.
 */
package com.jalririx.tc.core.mining;

import SQLite.Callback;

import com.jalririx.tc.core.db.TcDbException;
import com.jalririx.tc.core.log.Log;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

public class CopyCallback implements Callback {
	Connection conConsolidated;
	IdTransformer transformer;
	boolean bTableCreated = false;
	/**
	 * Maps a source column type to the type written in CREATE TABLE; a type without an entry is
	 * used as it is.
	 */
	Map<String, String> mapAlternateTypes = new HashMap<String, String>();

	String strTableName;
	String[] astrCols;
	String[] astrTypes;
	
	/** Factory method that returns a copy callback suited to the connection's
	 * DBMS, so that the source table datatypes can be mapped to the types that
	 * DBMS understands.
	 * 
	 * @param conn
	 * @param strTableName
	 * @param transformer
	 * @return
	 */
	static public CopyCallback create( Connection conn, String strTableName, IdTransformer transformer)
	{
		CopyCallback callback = null;
		
		String strClassName = conn.getClass().getName();
		
		Log.debug( "Connection class: " + strClassName);
		
		// The DBMS is recognised from the connection's class name, and an unrecognised driver gets
		// NullCopyCallback.
		if( strClassName.matches("org\\.h2\\..*")) {
			callback = new H2CopyCallback( conn, strTableName, transformer);
		}
		else if( strClassName.matches(".*derby.*")) {
			callback = new DerbyCopyCallback( conn, strTableName, transformer);
		}
		else if( strClassName.matches("SQLite\\..*")) {
			callback = new SQLiteCopyCallback( conn, strTableName, transformer);
		}
		else {
			callback = new NullCopyCallback( conn, strTableName, transformer);
		}
		
		// Called after construction rather than inside the constructor, so a subclass's override
		// runs once the subclass's fields are initialised.
		callback.setupAlternateTypeMap();
		
		return callback;
	}

	protected void setupAlternateTypeMap( )
	{
		
	}
	
	public CopyCallback( Connection conn, String strTableName, IdTransformer transformer)
	{
		this.conConsolidated = conn;
		this.strTableName = strTableName;
		this.transformer = transformer;
	}
	
	public String getMappedType( String strType)
	{
		if( mapAlternateTypes.containsKey(strType)) {
			strType = mapAlternateTypes.get( strType);
		}
		return strType;
	}

	
	private void closeStatement( Statement stmt)
	{
		if( null != stmt) {
			try {
				stmt.close();
			} catch (SQLException e) {
				// Nothing more can be done if the close fails
			}
		}
	}
	
	private void createTable( ) throws TcDbException
	{
		StringBuffer buff = new StringBuffer("CREATE TABLE " + strTableName + " (");
		for( int ii =0; ii < astrCols.length; ii++) {
			if( ii > 0) {
				buff.append(", ");
			}
			// For example, columns Id and Note with types INTEGER and TEXT give "CREATE TABLE t
			// (Id INTEGER, Note TEXT)", or Note LONG VARCHAR on Derby.
			buff.append( astrCols[ii] + " " + getMappedType( astrTypes[ii]));
		}
		buff.append(")");
		
		Statement stmt = null;
		try {
			stmt = conConsolidated.createStatement();
			stmt.executeUpdate(buff.toString());
		} catch (SQLException e) {
			throw new TcDbException( e);
		} finally {
			closeStatement( stmt);
		}

	}
	
	private void createTableIfReady( ) 
	{
		// Both arrays must be set, so whichever of columns and types arrives second triggers
		// creation.
		if( null != astrCols && null != astrTypes) {
			try {
				createTable();

				bTableCreated = true;
			} catch (TcDbException e) {
				// Ignored: if the table can't be created, the rows simply fail to insert
			}
		}
	}
	
	public void columns(String[] columnNames) {
		astrCols = columnNames;
		
		createTableIfReady( );
	}

	
	/** INT and REAL are the numeric types SQLite declares for the columns of a CREATE TABLE .. AS table. */
	private boolean typeNeedsWrapping( int ii)
	{
		return !("INTEGER".equals(astrTypes[ii]) || "DOUBLE".equals(astrTypes[ii])
				|| "INT".equals(astrTypes[ii]) || "REAL".equals(astrTypes[ii]));
	}
	
	private String wrapValue( String strValue)
	{
		String strWrapped = null;

		if( null != strValue) {
			// Escape the single quotes
			strValue = strValue.replaceAll( "'", "''");
			strWrapped = "'" + strValue + "'";
		}
		
		return( strWrapped);
	}
	
	public boolean newrow(String[] cols) {
		StringBuffer strbufQuery = new StringBuffer( "INSERT INTO " + strTableName + " VALUES (");
		
		for( int ii =0; ii < cols.length; ii++) {
			if( ii > 0) {
				strbufQuery.append( ", ");
			}
			String strValue = cols[ii];
			
			boolean bUseTransformer = false;
			// A DataSetId column in any table, and the Id column of the DataSet table, hold
			// data-set ids. For example, 7 with an offset of 100000 is written as 100007.
			if( "DataSetId".equalsIgnoreCase( astrCols[ii])) {
				bUseTransformer = true;
			}
			else if( "Id".equalsIgnoreCase( astrCols[ii]) && strTableName.equalsIgnoreCase( "DataSet")) {
				bUseTransformer = true;
			}
			
			if( bUseTransformer) {
				int iCurId = transformer.transformId( Integer.parseInt( strValue));

				strValue = "" + iCurId;
			}
			
			// Numeric values go in bare and all others are quoted. wrapValue returns null for a
			// null value, so both paths reach the NULL check below.
			if( typeNeedsWrapping( ii)) {
				strValue = wrapValue( strValue);
			}
			if( null == strValue) {
				Log.error( "The value for column " + ii + " (" + astrCols[ii] + ") was null in table " + strTableName);
				strValue = "NULL";
			}
			strbufQuery.append( strValue);
		}

		strbufQuery.append( ")");
		
		Statement stmt = null;
		try {
			stmt = conConsolidated.createStatement();
			stmt.executeUpdate(strbufQuery.toString());
		} catch (SQLException e) {
			// A failed insert is logged and skipped, and the method returns true whether or not
			// the insert succeeded.
			Log.error( "Unable to add row with this query: " + strbufQuery);
			Log.write( e);
		} finally {
			closeStatement( stmt);
		}
		return true;
	}

	public void types(String[] types) {
		astrTypes = types;
		createTableIfReady( );
	}
}
