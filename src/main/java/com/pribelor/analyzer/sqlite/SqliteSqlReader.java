/*
 * Reads SQLite databases through the SQLite Java wrapper. Each reader holds one database handle
 * for a trimmed path, opens it at construction and reopens it before a query if it was closed.
 * Each query steps a compiled statement into a Callback such as a TableResult and logs statements
 * slower than five seconds. Helpers turn results into double arrays, statistics or text. The
 * static create keeps one reader per path in a shared map, while createNew opens a fresh, uncached
 * reader each time.
 */
package com.pribelor.analyzer.sqlite;

import SQLite.Callback;
import SQLite.Database;
import SQLite.TableResult;
import SQLite.Vm;

import com.jalririx.tc.core.db.AbstractSqlReader;
import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.core.db.SqlReaderFactory;
import com.jalririx.tc.core.db.TcDbException;
import com.jalririx.tc.core.log.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Handle SQLite SqlReader operations.
 * <p/>
 */
public class SqliteSqlReader extends AbstractSqlReader
{
  /**
   * Cache keyed by the path exactly as passed, untrimmed. A path that fails to open is not stored.
   */
  private static Map mapInstances =  new HashMap( ); // this is static holder of SqliteSqlReader instances

    /**
     * The path to the database
     */
    protected String mPath = null;
    /**
     * The open database handle, or null when the database is not open.
     */
    protected Database mDB = null;

    /**
     * Opens the database at once, so a reader whose open fails is never returned; the failure is
     * thrown.
     */
    public SqliteSqlReader( final String newPath ) throws Exception
    {
        openDB( newPath );
    }

    /**
     * Threshold for sampling in resolveToDouble: only more than twice this many values are
     * sampled, down to between 20001 and 30000 of them.
     */
    private final static  int mSampleRange = 20000;

    /**
     * "jdbc:" URLs go to SqlReaderFactory with empty credentials and are never cached. Any other
     * path shares one reader per path; its open failure is logged and thrown. The class lock
     * guards the map.
     */
    public static synchronized SqlReader create(String a_path) throws Exception {
    	SqlReader reader = null;
    	String path = a_path;
    	// A JDBC open failure is logged and not thrown, so null is returned in that case.
    	if(path.startsWith("jdbc:") )    {
    		Log.message("Opening JDBC DB: "+path);
		    try {
		    	reader = SqlReaderFactory.create(path, "", "");    		
		    } catch (Exception e)	 {
		    	Log.error( "Problem opening JDBC DB" );
		    	Log.write( e );
		    }
    	}	else	{
	    	// The lookup uses the untrimmed argument while the reader stores a trimmed path, so "
	    	// a.db" and "a.db" give two separate readers for one file.
	    	if ( mapInstances.containsKey(a_path))	{
	    		Log.write("Using cached db for "+a_path, "level=debug");
	    		reader = (SqlReader)mapInstances.get(a_path);    		
	    	}	else {
	    		Log.write("Opening new db: "+a_path, "level=debug");
	    	    try {
	    	    	reader = new SqliteSqlReader( a_path );
	    	    } catch (Exception e) {
			        Log.error( "unable to open db: " + a_path );
			        Log.write( e );
			        throw e;
	    	    }
	    	    mapInstances.put(a_path, reader);	    	
	    	}
    	}
    	return reader;
    }
    
    /**
     * Bypasses the cache: each call opens another handle that nothing records, so closing it is
     * left to the caller.
     */
    public static SqlReader createNew(String a_path) throws Exception {
    	Log.write("Opening new db: "+a_path, "level=debug");
    	return new SqliteSqlReader( a_path );
    }
    
    protected void openDB( final String newPath ) throws Exception
    {
        // Trimming happens before open, so getDbName and toString report the trimmed path.
        this.mPath = newPath.trim( );
        open( );
    }

    @Override
    public synchronized void open()	throws TcDbException    {
        // Does nothing when a handle exists, so query can call it on every run; after close it
        // reopens the same path.
        if( mDB == null ) {
            try {
                mDB = new Database();
                mDB.open( this.mPath, 0x124 );
                // Waits up to 1000 ms on a locked database before an operation fails as busy.
                mDB.busy_timeout( 1000 );
            }
            catch ( SQLite.Exception e )
            {
                throw new TcDbException( e );
            }
        }
    }

    @Override
    public String getDbName()   {
        return mPath;
    }

    @Override
    public synchronized void close()   {
        if ( mDB != null )    {
            try {
                mDB.close( );
            } catch ( Exception e ) {
                e.printStackTrace( );
            } finally {
                // Clearing the handle in finally lets a later open reopen it even when close
                // threw.
                mDB = null;
            }
        }
    }

    @Override
    public synchronized void query(String statement, Callback callback)	throws TcDbException  {

        final long beforeQueryTime = System.currentTimeMillis( );
        long queryDuration = 0;
        int rowCount = 0;

        try {
            open( );

            Vm virtualMachine = mDB.compile( statement );
            // Each step hands one result row to the callback until the statement completes;
            // rowCount counts those steps.
            while ( virtualMachine.step( callback ) )    {
                ++rowCount;
            }
        } catch ( SQLite.Exception e ) {
            throw new TcDbException( e );
        }
        final long afterQueryTime = System.currentTimeMillis( );
        queryDuration = afterQueryTime - beforeQueryTime;
        // Only statements taking over 5000 ms are logged, and integer division truncates, so 7400
        // ms is reported as 7 seconds. A statement that throws never reaches this timing.
        if (queryDuration > ( 1000 * 5 )) {
            queryDuration = queryDuration / 1000; // convert to seconds
            Log.write("The following query took "+queryDuration+" seconds to complete and produced "+rowCount+" rows", "level=message" ); //$NON-NLS-1$
            Log.write(statement, "level=message" );
        }
    }

    public synchronized void cancelQuery() {
    }

    
    @Override
    public synchronized boolean queryStatement(String statement, TableResult thisTable, StringBuilder errormsg) throws TcDbException {
        // Reports failure through the return value and errormsg, which receives the exception
        // message, instead of throwing.
        boolean rc = false;
        try {
            query( statement, thisTable );
            rc = true;
        } catch ( TcDbException e ) {
		    errormsg.append(e.getMessage( ));
		    Log.write(e.toString( ), "level=error");
        }
        return rc;
    }
	
    @Override
    public synchronized TableResult query(String statement) throws TcDbException
    {
        TableResult returnValue = new TableResult( );
        try {
            query( statement, returnValue );
        } catch ( TcDbException tde ) {
		    // Errors are logged and not rethrown, so callers get an empty or partly filled
		    // TableResult.
		    Log.write(tde.toString( ), "level=error");
        }
        return returnValue;
    }

    @Override
    public synchronized double[] resolveToDouble(String statement) 	{
        double[] returnValue = null;
        try {
        	TableResult tr = query(statement);
            if ((tr.ncolumns == 0) && (tr.nrows == 0))	{
            	System.out.println("Query returned no data");
            }
            else if ((tr.ncolumns == 1) && (tr.nrows == 1)	) {
            	String[] temp = (String[])tr.rows.get(0);
                returnValue = new double[1];
                returnValue[0] = Double.parseDouble(temp[0]);    } // first cell contains the data
            else if (tr.nrows == 1)	{
            	int sampleSize = 1;
            	int returnSize = tr.ncolumns;
            	if (tr.ncolumns > (mSampleRange * 2)) {
            		// Example: 50000 columns exceed 40000, so sampleSize is 49999/20000 = 2 and
            		// returnSize is 49999/2 + 1 = 25000, reading columns 0, 2, ..., 49998 without
            		// passing the last column.
            		sampleSize = ((tr.ncolumns-1) / mSampleRange);
            		returnSize = ((tr.ncolumns-1) / sampleSize) + 1;
            	}
            	returnValue = new double[returnSize]; // all from first row
            	String[] temp = (String[])tr.rows.get(0);
            	for(int i=0;i<returnSize;i++){
            		returnValue[i] = Double.parseDouble(temp[i*sampleSize]);
            	}
            }
            else if (tr.ncolumns == 1) {
            	Log.debug("Multiple rows, single column");
            	int sampleSize = 1;
            	int returnSize = tr.nrows;
            	if (tr.nrows > (mSampleRange * 2)) {
            		// Same sampling over rows: 50000 rows yield every second row, 25000 values.
            		sampleSize = ((tr.nrows-1) / mSampleRange);
            		returnSize = ((tr.nrows-1) / sampleSize) + 1;
            	}
            	returnValue = new double[returnSize]; // cannot aggregate, return the (sampled) data set
            	for(int i=0;i<returnSize;i++){
            		String[] temp = (String[])tr.rows.get(i*sampleSize);
            		returnValue[i] = Double.parseDouble(temp[0]);
            	}
            }
            else	{
            	Log.debug("Multiple rows, multiple columns");
            	returnValue = new double[tr.ncolumns]; // one value per column, later rows overwrite earlier ones
            	for(int j=0;j< tr.nrows; j++) {
            		String[] temp = (String[])tr.rows.get(j);
                	for(int i=0;i< tr.ncolumns; i++){
                		returnValue[i] = Double.parseDouble(temp[i]);
                	}    			
            	}
            }
        }   catch ( Exception e )   {
        	e.printStackTrace();
            returnValue = null;
        }
        return( returnValue );
    }

    /**
     * A failing query reaches transformTableResult as an empty or partial result, because
     * query(String) logs errors instead of throwing.
     */
    public synchronized Object resolveQueryToStatistics( String query ) throws TcDbException
    {
        final TableResult queryResult;
        queryResult = query( query );
        return transformTableResult( queryResult );
    }

    @Override
    public int findColumnIndexForColumnName( final TableResult tableResult, final String columnName )
    {
        // Matches ignoring case and returns the first match, or -1 when no column has that name.
        for ( int index = 0; index < tableResult.ncolumns; ++index ) {
            if ( tableResult.column[index].equalsIgnoreCase( columnName ) ) {
                return index;
            }
        }
        return -1;
    }

    public static void dumpTableResult(TableResult res) {
    	System.out.println (tableResultToString(res));
    }
    
    /**
     * Writes the column names, then one line per row; each value is preceded by three spaces and
     * each line ends in a newline.
     */
    public static String tableResultToString(TableResult res) {
    	StringBuffer sb = new StringBuffer();
    	
		for(int i = 0; i < res.column.length; i++) {
			sb.append("   " + res.column[i]);
		}
		sb.append("\n");
		
		for(Iterator i = res.rows.iterator(); i.hasNext();) {
			String[] row = (String[])i.next();
			for(int j = 0; j < row.length; j++)
				sb.append("   " + row[j]);
			sb.append("\n");
		}
		return sb.toString();
    }
    
    @Override
    public String toString() {
    	return getDbName();
    }
}
