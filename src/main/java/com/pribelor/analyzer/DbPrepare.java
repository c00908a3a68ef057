/*
 * Runs the SQL statements stored in a SQLite result database's OneTimeQuery table, records that in
 * RunOnceStatus, and then passes the database to the plugins listed by DbPreparePlugin. The
 * constructor opens the reader at once. The writer is opened lazily by setupWriter the first time
 * a statement must run. Both are shared fields that prepare closes in its finally block, so
 * prepare is the last call an instance takes. main parses the -o and -h options and prepares each
 * named file with a fresh instance and no progress worker.
 */
package com.pribelor.analyzer;

import SQLite.TableResult;

import com.pribelor.analyzer.sqlite.IterationOpenWorker;
import com.pribelor.analyzer.sqlite.SqliteSqlReader;
import com.pribelor.analyzer.sqlite.SqliteWriter;
import com.jalririx.tc.core.db.DbPreparePlugin;
import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.core.db.TcDbException;
import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.core.plugin.AbstractPlugin;
import com.jalririx.tc.ui.progress.NamedWorker;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionBuilder;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;

/**
 * OneTimeQuery table contains a list of queries to be run whenever this program opens a new database.
 */
public class DbPrepare
{
    /**
     * Short option letters that main registers for help and for open.
     */
    public static final char HELP = 'h';
    public static final char OPEN = 'o';

    /**
     * Opened by the constructor and shared by every query method; closed at the end of prepare.
     */
    private transient SqlReader  reader = null;
    /**
     * Stays null until setupWriter first runs, so a run that executes no statement never opens a
     * writer.
     */
    private transient SqliteWriter writer = null;
    private final transient String strDatabaseName;
	
    public DbPrepare (String strDbName) throws Exception
    {   
    	strDatabaseName = strDbName;
    	reader = SqliteSqlReader.create(strDatabaseName);
    	reader.open();
    }

    /** Returns true or false depending on whether the database at the
     * given path has already been prepared, i.e. whether queries
     * have already been run to transform data. */
    public static boolean databasePrepared(SqlReader reader) throws Exception
    {
        try
        {
            // Any single row with AlreadyRun 'TRUE' counts as prepared. A missing RunOnceStatus
            // table raises TcDbException, which is read as not prepared.
            return reader.query("SELECT * FROM RunOnceStatus WHERE AlreadyRun = 'TRUE'").nrows > 0;
        }
        catch (TcDbException x)
        {
            return false;
        }
    }

    /** Retrieves the list of one-time queries to run from
     * the OneTimeQuery table. @return list of SQL query strings. */
    private List getOneTimeQueries() throws Exception
    {
        List result = new LinkedList();

        try
        {
            // Only the first column of each row is kept. If the table is missing, the error is
            // logged and an empty list is returned, so prepare runs no queries but still marks the
            // database prepared.
            TableResult queryResult = reader.query("SELECT SqlQuery FROM OneTimeQuery");

            for (Iterator i = queryResult.rows.iterator(); i.hasNext();)
            {
                String[] row = (String[]) i.next();
                result.add(row[0]);
            }
        }
        catch (TcDbException e)
        {
            Log.message("Unable to get list of one-time queries.  Assuming none exist");
        }

        return result;
    }

    private void setupWriter() throws Exception
    {
    	// Opens the writer only once; runQuery, markPrepared and prepareWithPlugins all reuse it
    	// afterwards.
    	if (null == writer) {
    		writer = new SqliteWriter(strDatabaseName);
    		writer.open();
    	}
    }

    private void runQuery(String query) throws Exception
    {
    	setupWriter();
        // Errors propagate to prepare, which logs them per query and goes on with the next one.
        writer.execStatement(query);
    }

    private void markPrepared() throws Exception
    {
    	setupWriter();
        // CREATE IF NOT EXISTS lets the first prepare create the table. Each call adds one more
        // 'TRUE' row, and databasePrepared needs only one.
        writer.execStatement("CREATE TABLE IF NOT EXISTS RunOnceStatus (AlreadyRun BOOLEAN)");
        writer.execStatement("INSERT INTO RunOnceStatus VALUES ('TRUE')");
    }

    private void prepareWithPlugins(final NamedWorker worker) throws TcDbException
    {        	        	
        try {
        	setupWriter();
        	// The table is created before the update check and before any plugin runs. A failure
        	// here is rethrown as TcDbException and stops the plugin stage.
        	writer.execStatement("CREATE TABLE IF NOT EXISTS DBConversionStatus (Content VARCHAR PRIMARY KEY DEFAULT '',Updated BOOLEAN DEFAULT 'False');");
        } catch (Exception e) {
        	throw new TcDbException(e);
        }
                
        // Ask before converting an old database when opened through an IterationOpenWorker.
        if(worker!=null&&worker instanceof IterationOpenWorker) {
        	// Only an IterationOpenWorker gets the question. Cancelling the dialog returns before
        	// any plugin's prepareDb runs, while a null worker (the command line, or showProgress
        	// false) always goes straight to the plugins.
        	if (pluginRequireUpdate(writer, reader)) {
        		if(JOptionPane.showConfirmDialog(null, "Conversion is needed to view old db files.  Proceed?", "DB update?", JOptionPane.OK_CANCEL_OPTION)!=JOptionPane.OK_OPTION)
        			return;
        	}
        }
        
        // Plugins run in list order, sharing this instance's writer and reader; the worker is null
        // when progress is off.
        for (Iterator i = DbPreparePlugin.getPluginList().iterator(); i.hasNext();) {
            DbPreparePlugin plugin = (DbPreparePlugin) i.next();

            Log.debug("Preparing database with plugin: " + plugin.getClass().getName());
            plugin.prepareDb(writer, reader, worker);
        }
    }
    
    /**
     * Returns false at once when the stored version matches the application's. Otherwise the first
     * plugin whose requireUpdate is true ends the loop with true. A plugin that throws sets the
     * result to false, and the loop moves on to the next plugin.
     */
    private boolean pluginRequireUpdate(final SqliteWriter writer, final SqlReader reader) {
    	boolean importIt = false;
    	List pluginList = DbPreparePlugin.getPluginList();
    	
    	if(IsRrStcVersionSame())
    		return false;
    	
        for (Iterator i = pluginList.iterator(); i.hasNext();) {
            DbPreparePlugin plugin = (DbPreparePlugin) i.next();
            Log.debug("Check the db requireUpdate for: " + plugin.getClass().getName());
            try {
            	if (plugin.requireUpdate(writer, reader)) {
            		Log.debug(plugin.getClass().getName() + " need update");
            		importIt = true;
            		break;
            	}
            }
            catch (Exception e) {
            	importIt = false;
            }
        }
    	
    	return importIt;
    }
    
    /**
     * Reads the first row of StcSystem and counts it as the same version when the trimmed value
     * starts with the bundle's "version" string, so a longer stored value with that prefix still
     * matches. A missing table or an empty table gives false, which sends the check on to the
     * plugins.
     */
    private boolean IsRrStcVersionSame() {
    	boolean isSame = false;
    	
    	ResourceBundle bundle = ResourceBundle.getBundle("com.pribelor.analyzer.about", Locale.getDefault());
    	String rrVersion = bundle.getString("version");

        try {
        	TableResult result = reader.query("SELECT version FROM StcSystem");
        	if(result.rows.size()>0) {
        		String[] rows = (String[]) result.rows.get(0);
        		isSame = rows[0].trim().startsWith(rrVersion);
        	}
        }
        catch (TcDbException e) {
        	
        }

    	return isSame;
    }
    
    public void prepare(NamedWorker worker, boolean showProgress) throws Exception {
        try {
            if (!databasePrepared(reader)) {
                List oneTimeQueries = getOneTimeQueries();
                
                // The total is the query count plus three; for 5 queries it is 8. This method
                // advances it at most once per query.
                if(null != worker && showProgress)
                	worker.setTotalCount(oneTimeQueries.size()+3);

                Log.debug("OneTimeQueries list size = " + oneTimeQueries.size());
                int n = 1;
                boolean cancelled = false;

                for (Iterator i = oneTimeQueries.iterator(); i.hasNext();) {
                    // The count advances before the cancel check, so a cancelled run also counts
                    // the query it never started.
                    if(null != worker && showProgress)
                    	worker.incrementProcessedCount();
                    
                	// Cancelling ends the loop, and markPrepared below is skipped.
                	if (null != worker && worker.isCancelled()) {
                        cancelled = true;
                        break;
                    }
                	
                    String queryStr = (String) i.next();

                    Log.debug("Started query number " + n + " : " + queryStr);                    
                    // A failing query is only logged. The remaining queries still run and the
                    // database is still marked prepared.
                    try {
                    	runQuery(queryStr);
                    } catch (Exception e) {
                    	Log.debug("Catch exception : " + e.getMessage() + ", when running query : " + queryStr);
                    }

                    if(null != worker)
                      worker.setDescription("Processed " + n + " of " + oneTimeQueries.size() + " Queries");

                    n++;

                    Log.debug("Completed query.");
                }

                // After a cancel, RunOnceStatus gets no row, so the next open reruns every query,
                // including those that already succeeded.
                if (!cancelled)
                    markPrepared();
            } else {
                Log.message("Database already prepared");
            }

            if(null != worker)
            	worker.setDescription("Adding The Plug-in... Please Wait...");
            
            Log.debug("Preparing database using plugins...");
            // Plugins run even after a cancel or when the database was already prepared. Without
            // showProgress they get a null worker, so no confirmation dialog can appear.
            if (showProgress)
            	prepareWithPlugins(worker);
            else
            	prepareWithPlugins(null);
        } finally {
        	// Both connections are closed even when a query stage or a plugin throws.
        	if (null != reader) {
        		reader.close();
        	}
        	
        	if (null != writer) {
        		writer.close();
        	}
        }
    }

    public static void main(String[] args)
    {        
        // Open a database (-o)
        OptionBuilder.withLongOpt("open");
        OptionBuilder.withArgName("file");
        OptionBuilder.hasArg();
        OptionBuilder.withDescription("open a result database at the given path");
        Option fileOpt = OptionBuilder.create(OPEN);
		
        // Help
        OptionBuilder.withLongOpt("help");
        OptionBuilder.withDescription("print this message");
        Option helpOpt = OptionBuilder.create(HELP);
		
        Options options = new Options();
        options.addOption(fileOpt);
        options.addOption(helpOpt);
		
        CommandLineParser parser = new PosixParser();
        try
        {
            CommandLine line = parser.parse(options, args);
			
            // Help is printed without returning, so -h together with -o still prepares the files.
            if (args.length == 0 || line.hasOption(HELP))
            {
                showUsage(options);
            }
			
            if (line.hasOption(OPEN))
            {
                AbstractPlugin.loadPlugins();
                // Holds every value given with -o. Each file gets its own DbPrepare, and a failure
                // on one file is logged while the loop continues with the next.
                String[] files = line.getOptionValues(OPEN);
				
                for (int i = 0; i < files.length; i++)
                {
                    try
                    {                    	
                        Log.message("Preparing this database: " + files[i]);
                        DbPrepare prepApp;
                        prepApp = new DbPrepare(files[i]);
                        prepApp.prepare(null, false);
                        Log.message("Database prepared: " + files[i]);
                    }
                    catch (Exception x)
                    {
                        Log.error("Exception while preparing the database: " + x);
                        Log.write(x);
                    }
                }

                Log.message("Done preparing databases.");
            }
        }
        catch (ParseException x)
        {
            Log.error("Parsing command-line options failed.  Reason: " + x.getMessage());
            Log.error("");
            showUsage(options);
        }
    }

    protected static void showUsage(Options options)
    {
        HelpFormatter formatter = new HelpFormatter();
        formatter.printHelp("Jalririx TestCenter Database Preparer -- runs one-time queries", options);
    }
}
