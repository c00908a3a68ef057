/*
 * Keeps a process-wide registry of database preparation plugins, each supplying SQL statements
 * that prepareDb runs through a SqliteWriter in list order. Registering and copying both lock the
 * shared list, so a copy from getPluginList can be iterated while other threads register.
 */
package com.jalririx.tc.core.db;

import com.pribelor.analyzer.sqlite.SqliteWriter;
import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.ui.progress.NamedWorker;

import java.util.LinkedList;
import java.util.List;

public abstract class DbPreparePlugin {

    private static List<DbPreparePlugin> listPlugins;

    static {
        listPlugins = new LinkedList<DbPreparePlugin>();
    }

    /**
     * Register a plugin to database manager.
     */
    public static void register(DbPreparePlugin plugin) {
        synchronized (listPlugins) {
            listPlugins.add(plugin);
        }
    }

    /**
     * Get a copy of the list of registered plugins.
     */
    public static List<DbPreparePlugin> getPluginList() {
        List<DbPreparePlugin> ret = new LinkedList<DbPreparePlugin>();

        synchronized (listPlugins) {
            ret.addAll(listPlugins);
        }

        return ret;
    }

    protected abstract List<String> getQueries();

    public void prepareDb(SqliteWriter writer, SqlReader sqlReader,
                          NamedWorker namedWorker) throws TcDbException {

        try {
            List<String> listQueries = getQueries();
            for (String query : listQueries) {
                Log.debug("Running this query to prepare the database: "
                        + query);
                // The first failing statement stops the loop and is rethrown as TcDbException;
                // statements already run are not undone here.
                writer.execStatement(query);
            }
        }catch (Exception e){
            throw new TcDbException(e);
        }
    }

    public boolean requireUpdate(SqliteWriter writer, SqlReader sqlReader) {
        // The base behaviour reports that no update is needed.
        boolean ret = false;

        return ret;
    }
}
