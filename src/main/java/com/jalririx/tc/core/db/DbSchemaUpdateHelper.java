/*
 * Adds missing columns to one table, or creates the table when it is absent. The constructor
 * probes the table once to learn its column names. addColumn then queues definitions for names not
 * yet known, and apply turns the queue into SQL. A missing table gets a CREATE TABLE; an existing
 * one gets an ALTER TABLE per column, followed by a single UPDATE that fills in defaults.
 * Statement failures are logged and do not stop the remaining statements.
 */
package com.jalririx.tc.core.db;

import SQLite.TableResult;

import com.pribelor.analyzer.sqlite.SqliteWriter;
import com.jalririx.tc.core.log.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DbSchemaUpdateHelper {

    public static String kVARCHAR = "VARCHAR";
    public static String kDOUBLE = "DOUBLE";
    public static String kINTEGER = "INTEGER";
    public static String kINTEGER_PRIMARY_KEY = "INTEGER PRIMARY KEY";
    public static String kBOOLEAN = "BOOLEAN";


    private String tableName;
    private Set<String> columnSet;
    private List<ColumnDef> addedColumns;
    private SqlReader reader;
    private SqliteWriter writer;
    private boolean tableExists;

    public DbSchemaUpdateHelper( String table, SqliteWriter sqliteWriter, SqlReader sqlReader ){
        this.tableName = table;
        this.reader = sqlReader;
        this.writer = sqliteWriter;
        columnSet = new HashSet<String>();
        addedColumns = null;
        // Only the probe's success decides whether the table counts as existing, so any query
        // error, not just a missing table, makes apply create rather than alter.
        tableExists = getTableColumnSet(columnSet, table);
    }

    public boolean hasTable(){
        return tableExists;
    }

    public boolean hasColumn( String name ){
        if( columnSet == null ) return false;
        // Names compare exactly and case-sensitively, and include both probed columns and ones
        // queued by addColumn.
        return columnSet.contains( name );
    }

    public void addColumn( String name, String type, String defaultValue, boolean isStringConstant){
        // Known names are skipped silently, so a second call with another type or default has no
        // effect.
        if( hasColumn( name )) return;
        ColumnDef def = new ColumnDef();
        def.columnName = name;
        def.columnType = type;
        def.defaultValue = defaultValue;
        def.defaultValueQuoted = isStringConstant;
        if( addedColumns == null )
            addedColumns = new ArrayList<ColumnDef>() ;
        addedColumns.add( def );

        if( columnSet == null )
            columnSet = new HashSet<String>();
        columnSet.add( name );
    }

    public void addColumn( String name, String type, String defaultValue){
        addColumn( name, type, defaultValue, false );
    }

    public void apply(){
        // The queue is dropped afterwards even if some statements failed, and those names stay in
        // columnSet, so a later addColumn and apply will not retry them.
        if( addedColumns == null || addedColumns.size() == 0) return;

        if( tableExists ){
            alterTable();
        }
        else
            createTable();
        addedColumns = null;

    }


    private boolean writeToDb( String statment ){
        try{
            writer.execStatement(statment);
            return true;
        }
        catch (Exception e){
            Log.error( e.getMessage() );
            return false;
        }
    }

    private boolean getTableColumnSet( Set<String> columnSet, String tableName ){
        columnSet.clear();
        try {

            // LIMIT 1 keeps the probe cheap; only the result's column names are used, and
            // tableName goes into the SQL as given.
            String sql = "SELECT * FROM " + tableName + " LIMIT 1";
            TableResult tr = new TableResult();
            reader.query( sql, tr );
            for( int i = 0; i < tr.ncolumns; i++ ){
                columnSet.add( tr.column[i] );
            }
        }
        catch (Exception e){
            Log.warn( e.getMessage() );
            return false;
        }
        return true;
    }

    private void createTable( ){
        if( addedColumns.size() == 0) return;
        StringBuilder sb = new StringBuilder();
        sb.append( "CREATE TABLE IF NOT EXISTS " ).append( tableName );
        sb.append( " ( " );
        for( int i = 0; i < addedColumns.size(); i ++ ){
            ColumnDef def = addedColumns.get(i);
            if( i > 0 ) sb.append( ", " );
            // Only name and type are written, so defaults are not applied to a created table, e.g.
            // "CREATE TABLE IF NOT EXISTS t ( id INTEGER PRIMARY KEY, name VARCHAR )".
            sb.append( def.columnName ).append(" ").append(def.columnType);
        }
        sb.append( " )" );
        writeToDb( sb.toString() );
    }

    private void alterTable(){

        if( addedColumns.size() == 0) return;
        StringBuilder sb = new StringBuilder();
        StringBuilder sbUpdate = new StringBuilder();
        int countUpdate = 0;
        for( int i = 0; i < addedColumns.size(); i ++ ){
            ColumnDef def = addedColumns.get(i);
            sb.setLength( 0 );
            sb.append( "ALTER TABLE " ).append( tableName).append(" ADD " );
            sb.append( def.columnName ).append(" ").append(def.columnType);

            // A default is set only for columns whose ALTER succeeded. With a = 0 and a quoted b =
            // x, the final statement is "UPDATE t SET a = 0, b = 'x'", which has no WHERE clause
            // and so sets every existing row.
            if( writeToDb( sb.toString() ) ){
                if( def.defaultValue != null ){
                    if( countUpdate > 0) sbUpdate.append(", ");
                    else sbUpdate.append( "UPDATE " ).append( tableName ).append( " SET ");
                    sbUpdate.append( def.columnName).append( " = " );

                    if( def.defaultValueQuoted )
                        sbUpdate.append('\'');

                    sbUpdate.append( def.defaultValue );
                    if( def.defaultValueQuoted )
                        sbUpdate.append('\'');
                    countUpdate ++;
                }
            }
        }
        if( countUpdate > 0 )
            writeToDb( sbUpdate.toString() );
    }
    /**
     * One queued column; defaultValueQuoted wraps the default in single quotes in the UPDATE.
     */
    private class ColumnDef{
        public String columnName;
        public  String columnType;
        public String defaultValue;
        public boolean defaultValueQuoted;
    }
}
