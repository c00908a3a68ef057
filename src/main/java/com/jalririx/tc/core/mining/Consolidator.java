/*
 * Merges several database files into one target database over JDBC. consolidate opens the target
 * connection, then for each source file opens a reader and picks an IdTransformer. It copies every
 * table through CopyCallback and then replays the source indexes through CreateIndexCallback,
 * closing the connection at the end. The transformers shift data-set ids by a per-file offset so
 * that rows from different files don't collide. Each comes from the caller's map, keyed by
 * absolute path, or else from a running counter.
 */
package com.jalririx.tc.core.mining;

import SQLite.TableResult;

import com.pribelor.analyzer.sqlite.SqliteSqlReader;
import com.jalririx.tc.core.db.JdbcNameNormalizer;
import com.jalririx.tc.core.db.JdbcRawSqlReader;
import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.core.db.SqlReaderFactory;
import com.jalririx.tc.core.db.TcDbException;
import com.jalririx.tc.core.log.Log;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class Consolidator {
	
	private String strConsolidatedDatabase;
	private int iIncrementMultiplier = 1;
	private List<File> listSourceDatabases;
	private Connection conConsolidated;

	private Map<String, IdTransformer> mapIdTransformers
		= new HashMap<String, IdTransformer>();

	public Consolidator( List<File> listSourceDatabases, String strConsolidatedDatabase) 
	{
		this.strConsolidatedDatabase = prepDbName( strConsolidatedDatabase);
		this.listSourceDatabases = listSourceDatabases;
	}
	
	public Consolidator( List<File> listSourceDatabases, String strConsolidatedDatabase, Map<String, IdTransformer> mapIdTransformers) 
	{
		this.strConsolidatedDatabase = prepDbName( strConsolidatedDatabase);
		this.listSourceDatabases = listSourceDatabases;
		this.mapIdTransformers = mapIdTransformers;
	}
	
	private String prepDbName( String strConsolidatedDatabase) 
	{
		String strDbName = strConsolidatedDatabase;
		
		// A name already given as a JDBC URL passes through unchanged; anything else is treated as
		// an H2 file name and turned into an H2 URL with fixed user settings.
		if( !strDbName.startsWith("jdbc")) {
			strDbName = "jdbc:h2:" + JdbcNameNormalizer.h2FileName( strDbName) + ";USER=sa;PASSWORD=";
		}
		
		return strDbName;
	}

	private IdTransformer getIdTransformer( File f) 
	{
		IdTransformer trans = NullIdTransformer.getInstance();
		// The counter advances on every call, even when a map entry later replaces this default:
		// the first file gets an offset of 100000, the second 200000, and so on.
		trans = new IncrementIdTransformer(iIncrementMultiplier++ * DatabaseListFactory.ID_INCREMENT);
		
		if( mapIdTransformers.containsKey(f.getAbsolutePath())) {
			IdTransformer tmpTrans;
			// A path mapped to null keeps the counter-based default.
			if( null != (tmpTrans = mapIdTransformers.get(f.getAbsolutePath()))) {
				trans = tmpTrans;
			}
		} 
		
		return trans;
	}
	
	
	
	private List<String> getSqliteTableNames( SqliteSqlReader sql) 
	{
		String strQuery = "SELECT * FROM sqlite_master WHERE type = 'table'";
		
		List<String> listTables = new LinkedList<String>();
	
		try {
			TableResult tableResult = sql.query( strQuery);
			
			// Rows of sqlite_master come back as string arrays, and only the table name column is
			// kept.
			int iNameCol = sql.findColumnIndexForColumnName(tableResult, "Name");

			for( int ii = 0; ii < tableResult.nrows; ii++)
			{
				String row[] = (String[]) tableResult.rows.get(ii);
				listTables.add( row[iNameCol]);
			}
		}
		catch( TcDbException e) {
			// On a query failure the error is logged and the names gathered so far, often none,
			// are returned, so that file's tables are skipped rather than stopping the run.
			Log.error( "Consolidator unable to determine the tables in the database " + sql);
			Log.write( e);
		}
		
		return listTables;
	}
	
	private List<String> getTableNames( SqlReader sql) 
	{
		List<String> listTableNames = new LinkedList<String>();
		
		// Only SQLite readers are asked for table names; any other reader yields an empty list, so
		// only its indexes get copied.
		if( sql instanceof JdbcRawSqlReader) {
			// Raw JDBC readers yield no table names
		}
		else if( sql instanceof SqliteSqlReader) {
			listTableNames = getSqliteTableNames( (SqliteSqlReader)sql);
		}
		
		return listTableNames;
	}
	
	private void copyTableToConsolidated( SqlReader sql, String strTable, IdTransformer transformer) throws TcDbException
	{
		try {
			String strQuery = "SELECT * FROM " + strTable;

			// The callback creates the target table from the reported columns and types, then
			// inserts each row with its ids shifted by the transformer.
			sql.query( strQuery, CopyCallback.create( conConsolidated, strTable, transformer));
		}
		catch( TcDbException e) {
			Log.error( "Consolidator unable to copy table " + strTable + " from " + sql);
			// Logged here with the table name and rethrown, so one failed table ends the whole
			// consolidation.
			throw e;
		}
		
	}
	
	private void copyIndexesToConsolidated( SqlReader sql) throws TcDbException
	{
		try {
			// Each row is the stored index SQL, which runs unchanged on the consolidated
			// connection.
			String strQuery = "SELECT Sql FROM sqlite_master WHERE type = 'index'";

			sql.query( strQuery, new CreateIndexCallback( conConsolidated) );
		}
		catch( TcDbException e) {
			Log.error( "Consolidator unable to copy index from " + sql);
			throw e;
		}
		
	}
	
	private void addToConsolidated( File f) throws TcDbException
	{
		SqlReader sql = null;
		try {
			sql = SqlReaderFactory.create( f.getPath());
		}
		catch( Exception e ) {
			// Any failure to open the source is reduced to its message text.
			throw new TcDbException( e.toString());
		}
	
		IdTransformer transformer = getIdTransformer( f);
		
		Log.debug( "Adding this DB to the consolidated DB: " + f + " with this transformer: " + transformer);
		
		List<String> listTables = getTableNames( sql);
		
		for( String strTable: listTables) {
			Log.debug( "Copying " + strTable);
			copyTableToConsolidated( sql, strTable, transformer);
		}
		
		// Indexes are copied after all tables because each index needs its table to exist.
		copyIndexesToConsolidated( sql);
		Log.debug( "Done adding this DB to the consolidated DB: " + f + " with this transformer: " + transformer);
	}
	
	public void consolidate( ) throws TcDbException
	{
		String strConn = strConsolidatedDatabase;
		try {
			// One connection serves every source file and the callbacks write through it, so it
			// must be open before addToConsolidated runs.
			conConsolidated = DriverManager.getConnection( strConn);
			
			for( File f: listSourceDatabases)
			{
				addToConsolidated( f);
			}
		} 
		catch (SQLException e) {
			Log.error( "Error opening consolidated DB for writing: " + e);
			throw new TcDbException( e);
		}
		finally {
			// Runs whether or not consolidation succeeded, so a TcDbException from a source file
			// still leaves the connection closed as it propagates.
			if( null != conConsolidated) {
				try {
					conConsolidated.close();
				}
				catch( SQLException ee) {
					Log.error( "Error closing consolidated DB for writing: " + ee);
					throw new TcDbException( ee);
				}
			}
		}
	}
	
	static public Consolidator makeConsolidatorForDbList( List<String> listDatabases,
			String strConsolidatedDatabase)
	{
		List<File> listFiles = new ArrayList<File>( listDatabases.size());
		for( String strDb: listDatabases) {
			listFiles.add( new File( strDb));
			
		}
		
		Map<File, List<File>> mapIterations 
			= new HashMap<File, List<File>>();
		Map<String, IdTransformer> mapIdTransformers 
			= new HashMap<String, IdTransformer>();
	
		// Fills mapIdTransformers with an offset for each listed file and for each iteration
		// database that file names.
		DatabaseListFactory.setupTransformsForDbList(listFiles, mapIdTransformers, mapIterations);
			
		return new Consolidator( listFiles, strConsolidatedDatabase, mapIdTransformers);
	}
	
	/**
	 * Consolidates every database found under the first argument into the database
	 * named by the second argument.
	 * 
	 * @param astrArgs
	 */
	public static void main( String[] astrArgs)
	{
		Map<String, IdTransformer> mapIdTransformers 
			= new HashMap<String, IdTransformer>();
		List<File> listDb = new LinkedList<File>();

		// The first argument is the root directory searched for .db files; the second names the
		// consolidated database.
		DatabaseListFactory.findAllRecursivelyWithTransformer( new File( astrArgs[0]), listDb, mapIdTransformers);
		
		Consolidator consol = new Consolidator( listDb, astrArgs[1], mapIdTransformers);
		
		try {
			consol.consolidate( );
		}
		catch( TcDbException e) {
			Log.message( "Unable to consolidate dbs: " + e);
			Log.write( e);
		}
	}
}
