/*
 * Finds SQLite database files under a directory and gives each an IdTransformer so their ids can
 * be merged without collisions. findAllRecursively gathers files ending in .db.
 * setupTransformsForDbList gives each main database its own offset, then reads the iteration
 * databases it lists and gives those the same offset. It can also record which iterations belong
 * to which main database.
 */
package com.jalririx.tc.core.mining;

import SQLite.TableResult;

import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.core.db.SqlReaderFactory;
import com.jalririx.tc.core.log.Log;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DatabaseListFactory {
	/**
	 * Gap between the id offsets given to successive databases.
	 */
	public static final int ID_INCREMENT = 100000;

	public static List<File> findAllRecursively( File d) 
	{
		List<File> listDatabase = new LinkedList<File>();
		
		findAllRecursively( d, listDatabase);
		
		return listDatabase;
	}
	
	private static void findAllRecursively( File d, List<File> listDatabase) 
	{
		if( d.isDirectory()) {
			// Files ending in .db at this level are added before any subdirectory is searched, so
			// each directory's files come before its children's; a path that is not a directory
			// adds nothing.
			listDatabase.addAll( Arrays.asList( d.listFiles( new FileFilter() { 
				public boolean accept( File t) { return t.getName().endsWith(".db"); } })));
			
			 List<File> listDirectories = Arrays.asList( d.listFiles( new FileFilter() { 
					public boolean accept( File t) { return t.isDirectory(); } }));
			
			for( File fileDirectory: listDirectories) {
				findAllRecursively( fileDirectory, listDatabase);
			}
		}
	}
	
	private static List<File> getIterationsFromDatabase( File fileMainDb)
	{
		List<File> listIterationDatabases = new LinkedList<File>();

		try {
			SqlReader sql = SqlReaderFactory.create( fileMainDb.getAbsolutePath());
			
			// A main database names its iteration files in EotResultIterations, and each name is
			// resolved against the main file's directory.
			String strQuery = "SELECT DbFileName FROM EotResultIterations";
			TableResult tableResult = sql.query( strQuery); 

			int iFileNameCol = sql.findColumnIndexForColumnName( tableResult, "DbFileName");

			for( int ii =0; ii < tableResult.nrows; ii++) {
				String row[] = (String[]) tableResult.rows.get(ii);

				File f = new File( fileMainDb.getParent(), row[iFileNameCol]);
				listIterationDatabases.add( f);
				Log.debug( "Added new iteration: " + f);
			}
		}
		catch( Exception e) {
			// Ignored: the database lists no iterations
		}
		// Any failure, including a missing table, leaves the list with the files read so far,
		// usually none.
		return listIterationDatabases;
	}
	
	public static void findAllRecursivelyWithTransformer(File d,
			List<File> listDatabase, Map<String, IdTransformer> mapTransformers) 
	{
		findAllRecursivelyWithTransformer( d, listDatabase, mapTransformers, null);
	}
	
	public static void setupTransformsForDbList( List<File> listFiles,
			Map<String, IdTransformer> mapTransformers, 
			// This map can be null when the iterations aren't needed
			Map<File, List<File>> mapIterations) 
	{
		IdTransformer transf = null;
		int iTransNum = 1;
		for( File fileMainDb: listFiles) {
			// A transformer already in the map for this path is kept; otherwise the next offset is
			// used, counting only newly created ones. For example, with three files where the
			// second is preset, the first gets 100000 and the third 200000.
			transf = mapTransformers.get( fileMainDb.getAbsolutePath());
			
			if( null == transf) {
				transf = new IncrementIdTransformer( ID_INCREMENT * iTransNum++);
				mapTransformers.put( fileMainDb.getAbsolutePath(), transf);
			}
			
			if( null != mapIterations) {
				mapIterations.put(fileMainDb, new ArrayList<File>());
			}
			List<File> listIterations = getIterationsFromDatabase( fileMainDb);
			for( File fileIterDb: listIterations) {
				// Iteration databases share the main database's transformer, replacing any entry
				// they had, so their ids land in the same range.
				mapTransformers.put( fileIterDb.getAbsolutePath(), transf);
				
				if( null != mapIterations) {
					List<File> listMainIter = null;
					if( mapIterations.containsKey( fileMainDb)) {
						listMainIter = mapIterations.get( fileMainDb);
					}
					else {
						listMainIter = new ArrayList<File>();
						mapIterations.put( fileMainDb, listMainIter);
					}
					listMainIter.add( fileIterDb);
				}
			}
		}
	}

	public static void findAllRecursivelyWithTransformer(File d,
			List<File> listDatabase, Map<String, IdTransformer> mapTransformers, 
			Map<File, List<File>> mapIterations) 
	{
		findAllRecursively( d, listDatabase);
		
		// Runs the recursive search and the transformer setup in one call, filling the list and
		// maps in place.
		setupTransformsForDbList( listDatabase, mapTransformers, mapIterations);
	}
	
}
