/*
 * Brings the IPS results database schema up to date during database preparation. prepareDb first
 * checks for cancellation, then asks requireUpdate whether the stored version (2.0 to 2.3) and the
 * DBConversionStatus row call for conversion. If so, it adds columns to the RFC 2544 result tables
 * that exist, then creates the frame-length-distribution tables and their indices. It separately
 * adds a port-speed column to the DCB response-time table when that column is missing. The writer,
 * reader and worker fields are shared by every helper and must be set first; the outcome is stored
 * in DBConversionStatus under Content 'IPS'.
 */
package com.jalririx.tc.content.ips;

import SQLite.TableResult;

import com.pribelor.analyzer.CLI;
import com.pribelor.analyzer.sqlite.SqliteWriter;
import com.jalririx.tc.core.db.DbPreparePlugin;
import com.jalririx.tc.core.db.DbSchemaUpdateHelper;
import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.core.db.TcDbException;
import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.ui.progress.NamedWorker;

import java.util.List;

/**
 * to check if the Ips results tables' schema is at the correct level
 */
public class IpsDbPreparePlugin extends DbPreparePlugin {

    /**
     * Set by prepareDb, requireUpdate and requireDcbUpdate; every schema helper and writeToDb
     * executes through it, so one of those must run before any helper.
     */
    private SqliteWriter writer;
    private SqlReader reader;
    /**
     * May be null; every use in this class checks for null first, and with no worker the
     * conversion simply runs without progress or cancellation.
     */
    private NamedWorker worker;

    @Override
    public void prepareDb(SqliteWriter writer, SqlReader reader, NamedWorker worker)
            throws TcDbException {

        /* Initialization */
        this.writer = writer;
        this.reader = reader;
        this.worker = worker;

        Log.message("IPS Results DB Conversion begins");
        // Returning here skips both updateDBConversionStatus and prepareFinished, so the stored
        // IPS status and the worker description are left untouched.
        if (worker!=null && worker.isCancelled()) {    // user cancels the process
            Log.message("User cancelled the process, abort IPS update");
            return;
        }

        // requireUpdate reassigns writer and reader from the same arguments, so the fields stay
        // consistent.
        if (requireUpdate(writer, reader)) {
            // Altering runs before any cancellation check, so a cancel request is only seen after
            // all existing RFC 2544 tables have been altered.
            alterIpsDbTables();
            if (createMissingTables() == false) {
                // Storing false on cancel keeps the IPS flag unset, so on a 2.0 to 2.3 database
                // the next run's requireUpdate returns true and converts again.
                updateDBConversionStatus(false);
                prepareFinished();
                return;
            }
            if (createMissingIndices() == false) {
                updateDBConversionStatus(false);
                prepareFinished();
                return;
            }
        }

        // update Dcb Result tables
        if (requireDcbUpdate(writer, reader)) {
            // Gated only by the DCB table's columns, not by version or the IPS flag, so it also
            // runs when requireUpdate returned false.
            UpdateDcbTables();
        }

        // Reached when no update was needed or all steps ran; SQL failures inside the create steps
        // are only logged by writeToDb, so true is stored even then.
        updateDBConversionStatus(true);
        prepareFinished();

        Log.message("IPS Results DB Conversion Ends");
    }

    /**
     * Advances the worker's processed count.
     * If cancelled then return false.
     */
    private boolean incrementWorker() {
        // Null worker means progress is not tracked and cancellation can never be requested, so
        // the result is always true.
        if (worker != null) {
            // The count is advanced before the cancel check, so the step that just finished is
            // counted even when the method returns false.
            worker.incrementProcessedCount();
            if (worker.isCancelled()) {
                return false;
            }
        }
        return true;
    }

    /* set the worker description to indicate prepare is finished */
    private void prepareFinished() {
        if (worker != null) {
            worker.setDescription("IPS Results DB Conversion finished");
        }
    }

    /**
     * Any exception from the statement is caught, its message logged and false returned; every
     * caller in this class ignores the result, so a failed statement never stops the sequence.
     */
    private boolean writeToDb(String aQuery) {
        try {
            writer.execStatement(aQuery);
        } catch (Exception e) {
            Log.error(e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Alter existed IpsDb tables
     */
    private void alterIpsDbTables() {

        // Each alter is skipped when its table is absent; the frame-size alter also handles the
        // by-port and theoretical tables, but only when its own table exists.
        Log.message("Altering Ips result tables");
        AlterRfc2544BackToBackPerLoadResultTable();
        AlterRfc2544LatencyPerLoadResultTable();
        AlterRfc2544FrameLossPerLoadResultTable();
        AlterRfc2544ThroughputPerLoadResultTable();
        AlterRfc2544ThroughputPerFrameSizeResultTable();
    }

    /**
     * IPS Theoretical result tables changes
     */
    void AlterTheoMaxRatePerPortTable() {

        // Called only from AlterRfc2544ThroughputPerFrameSizeResultTable, so it runs only when
        // that table exists; it has no hasTable check of its own.
        DbSchemaUpdateHelper dbHelper = new DbSchemaUpdateHelper("TheoreticalMaxLineRatePerPort", writer, reader);

        // Shares the Id, DataSetId, ParentHnd, Active, LocalActive, Handle, Name and AlarmState
        // columns with the by-port table through Result_AddColumns.
        Result_AddColumns(dbHelper);                         // === base result
        dbHelper.addColumn("MbpsLineRate", DbSchemaUpdateHelper.kDOUBLE, "0");
        dbHelper.addColumn("MediaType", DbSchemaUpdateHelper.kVARCHAR, "", true);
        dbHelper.addColumn("FrameSize", DbSchemaUpdateHelper.kDOUBLE, "0");
        dbHelper.addColumn("FrameSizeType", DbSchemaUpdateHelper.kVARCHAR, "", true);
        dbHelper.addColumn("FrameLengthDistribution", DbSchemaUpdateHelper.kVARCHAR, "", true);
        dbHelper.addColumn("RandomMinFrameSize", DbSchemaUpdateHelper.kDOUBLE, "0");
        dbHelper.addColumn("RandomMaxFrameSize", DbSchemaUpdateHelper.kDOUBLE, "0");
        dbHelper.addColumn("FrameRate", DbSchemaUpdateHelper.kDOUBLE, "0");
        dbHelper.addColumn("BpsRateMult", DbSchemaUpdateHelper.kDOUBLE, "0");
        dbHelper.addColumn("Port", DbSchemaUpdateHelper.kVARCHAR, "", true);
        dbHelper.addColumn("PortHnd", DbSchemaUpdateHelper.kINTEGER, "0");             // === Tx port transmits on

        // add/alter the table if it doesn't exists, else alter the table
        dbHelper.apply();
    }

    /**
     * Rfc2544BackToBackPerLoadResult table changes
     */
    void AlterRfc2544BackToBackPerLoadResultTable() {

        DbSchemaUpdateHelper dbHelper = new DbSchemaUpdateHelper("Rfc2544Back2BackPerLoadResult", writer, reader);

        // Without this table the database is left as it is; the columns are never used to create
        // the table from scratch.
        if (dbHelper.hasTable()) {
            AlterRfc2544Common_AddColumns(dbHelper);        // === base rfc2544 results
            // Back-to-back is the only RFC 2544 per-load table that gets DurationInSec on top of
            // the common columns.
            dbHelper.addColumn("DurationInSec", DbSchemaUpdateHelper.kDOUBLE, "0");
            dbHelper.apply();
        }
    }

    /**
     * Rfc2544LatencyPerLoadResult table changes
     */
    void AlterRfc2544LatencyPerLoadResultTable() {

        DbSchemaUpdateHelper dbHelper = new DbSchemaUpdateHelper("Rfc2544LatencyPerLoadResult", writer, reader);

        if (dbHelper.hasTable()) {
            AlterRfc2544Common_AddColumns(dbHelper);        // === base rfc2544 results
            dbHelper.apply();
        }
    }

    /**
     * Rfc2544FrameLossPerLoadResult table changes
     */
    void AlterRfc2544FrameLossPerLoadResultTable() {

        DbSchemaUpdateHelper dbHelper = new DbSchemaUpdateHelper("Rfc2544FrameLossPerLoadResult", writer, reader);

        if (dbHelper.hasTable()) {
            AlterRfc2544Common_AddColumns(dbHelper);        // === base rfc2544 results
            dbHelper.apply();
        }
    }

    /**
     * Rfc2544ThroughputPerLoadResult table changes
     */
    void AlterRfc2544ThroughputPerLoadResultTable() {

        DbSchemaUpdateHelper dbHelper = new DbSchemaUpdateHelper("Rfc2544ThroughputPerLoadResult", writer, reader);

        if (dbHelper.hasTable()) {
            AlterRfc2544Common_AddColumns(dbHelper);        // === base rfc2544 results
            dbHelper.apply();
        }
    }

    /**
     * Rfc2544ThroughputPerFrameSize table changes
     */
    void AlterRfc2544ThroughputPerFrameSizeResultTable() {

        DbSchemaUpdateHelper dbHelper = new DbSchemaUpdateHelper("Rfc2544ThroughputPerFrameSizeResult", writer, reader);

        if (dbHelper.hasTable()) {
            AlterRfc2544Common_AddColumns(dbHelper);        // === base rfc2544 results
            dbHelper.apply();
            // The dependent tables are processed after the parent's apply and only when the parent
            // table exists.
            AlterRfc2544ThroughputPerFrameSizeResultByPortTable();
            AlterTheoMaxRatePerPortTable();
        }
    }

    /**
     * Rfc2544ThroughputPerFrameSizeResultByPort table changes
     */
    void AlterRfc2544ThroughputPerFrameSizeResultByPortTable() {

        // Reached only through AlterRfc2544ThroughputPerFrameSizeResultTable.
        DbSchemaUpdateHelper dbHelper = new DbSchemaUpdateHelper("Rfc2544ThroughputPerFrameSizeResultByPort", writer, reader);

        Result_AddColumns(dbHelper);                         // === base result
         dbHelper.addColumn("PortName", DbSchemaUpdateHelper.kVARCHAR, "", true);
         dbHelper.addColumn("PortHnd", DbSchemaUpdateHelper.kINTEGER, "0");             // === Tx port transmits on
         dbHelper.addColumn("FrameRate", DbSchemaUpdateHelper.kDOUBLE, "0");
         dbHelper.addColumn("MbpsLineRate", DbSchemaUpdateHelper.kDOUBLE, "0");

        // add/alter the table if it doesn't exists, else alter the table
         dbHelper.apply();
    }


    /**
     * Base result columns
     */
    void Result_AddColumns(DbSchemaUpdateHelper dbHelper) {

        // The primary key is the only column given a null default.
        dbHelper.addColumn("Id",            DbSchemaUpdateHelper.kINTEGER_PRIMARY_KEY, null);
        dbHelper.addColumn("DataSetId",     DbSchemaUpdateHelper.kINTEGER, "0");
        dbHelper.addColumn("ParentHnd",     DbSchemaUpdateHelper.kINTEGER, "0");
        dbHelper.addColumn("Active",        DbSchemaUpdateHelper.kBOOLEAN, "false");
        dbHelper.addColumn("LocalActive",   DbSchemaUpdateHelper.kBOOLEAN, "false");
        dbHelper.addColumn("Handle",        DbSchemaUpdateHelper.kINTEGER, "0");
        dbHelper.addColumn("Name",          DbSchemaUpdateHelper.kVARCHAR, "", true);
        dbHelper.addColumn("AlarmState",    DbSchemaUpdateHelper.kVARCHAR, "", true);
   }

    /**
     * Rfc2544 Common changes
     */
    void AlterRfc2544Common_AddColumns(DbSchemaUpdateHelper dbHelper) {

        dbHelper.addColumn("ConfiguredFrameSize",   DbSchemaUpdateHelper.kINTEGER,   "FrameSize");   // == default value is FrameSize
        dbHelper.addColumn("FrameLengthDistribution", DbSchemaUpdateHelper.kVARCHAR, "", true);
        dbHelper.addColumn("MinJitter",             DbSchemaUpdateHelper.kDOUBLE,    "0");
        dbHelper.addColumn("MaxJitter",             DbSchemaUpdateHelper.kDOUBLE,    "0");
        dbHelper.addColumn("AvgJitter",             DbSchemaUpdateHelper.kDOUBLE,    "0");
        dbHelper.addColumn("MbpsLineRate",          DbSchemaUpdateHelper.kDOUBLE,    "0");
    }

    /**
     * Create missing IPS db tables
     * Only create tables that don't exist in the database.
     *
     * @return false if the user requested cancel the process
     */
    private boolean createMissingTables() {

        // create FrameLengthDistribution table
            createFrameLengthDistributionTable();
            // Each created table is one progress step; a cancel after the first step leaves
            // FrameLengthDistributionSlot uncreated.
            if (incrementWorker() == false)
                return false;

        // create FrameLengthDistributionSlot table
            createFrameLengthDistributionSlotTable();
            if (incrementWorker() == false)
                return false;

        // Returns false only on cancellation; a failed CREATE still returns true because writeToDb
        // only logs it.
        return true;
    }

    /**
     * Create missing IPS index
     *
     * @return false if the user requested cancel the process
     */
    private boolean createMissingIndices() {

        Log.message("Create missing IPS Results DB Indices");
        // Under forced conversion all four indices are dropped so the IF NOT EXISTS statements
        // below rebuild them instead of keeping the old ones.
        if (CLI.FORCE_PLUGIN_CONVERSION) {
            writeToDb("DROP INDEX IF EXISTS FrameLengthDistribution_idx");
            writeToDb("DROP INDEX IF EXISTS FrameLengthDistribution_idx1");
            writeToDb("DROP INDEX IF EXISTS FrameLengthDistributionSlot_idx");
            writeToDb("DROP INDEX IF EXISTS FrameLengthDistributionSlot_idx1");
        }

        Log.message("Creating FrameLengthDistribution_idx Index...");
        // IF NOT EXISTS makes a rerun harmless; each table gets one index on (DataSetId, Handle)
        // and one on (DataSetId, ParentHnd).
        writeToDb("CREATE INDEX IF NOT EXISTS FrameLengthDistribution_idx ON FrameLengthDistribution (DataSetId, Handle);");
        Log.message("     ... Done");

        // With the two table steps this gives six progress increments for a full run of the create
        // steps.
        if (incrementWorker() == false)
            return false;

        Log.message("Creating FrameLengthDistribution_idx1 Index...");
        writeToDb("CREATE INDEX IF NOT EXISTS FrameLengthDistribution_idx1 ON FrameLengthDistribution (DataSetId, ParentHnd);");
        Log.message("     ... Done");

        if (incrementWorker() == false)
            return false;

        Log.message("Creating FrameLengthDistributionSLot_idx Index...");
        writeToDb("CREATE INDEX IF NOT EXISTS FrameLengthDistributionSlot_idx ON FrameLengthDistributionSlot (DataSetId, Handle);");
        Log.message("     ... Done");

        if (incrementWorker() == false)
            return false;

        Log.message("Creating FrameLengthDistributionSlot_idx1 Index...");
        writeToDb("CREATE INDEX IF NOT EXISTS FrameLengthDistributionSlot_idx1 ON FrameLengthDistributionSlot (DataSetId, ParentHnd);");
        Log.message("     ... Done");

        if (incrementWorker() == false)
            return false;

        return true;
    }

    private void createFrameLengthDistributionTable() {
        // drop the existing table when forced plugin conversion is on
        if (CLI.FORCE_PLUGIN_CONVERSION) {
            // Forced conversion discards this table with all its rows; otherwise IF NOT EXISTS
            // keeps any existing table as is, even if its columns differ from the ones below.
            writeToDb("DROP TABLE IF EXISTS FrameLengthDistribution");
        }

        Log.message("Creating FrameLengthDistribution Table...");
        writeToDb("CREATE TABLE IF NOT EXISTS FrameLengthDistribution ( " +
                "Id INTEGER PRIMARY KEY, " +
                "DataSetId INTEGER, " +
                "ParentHnd INTEGER, " +
                "Seed INTEGER, " +
                "Active BOOLEAN, " +
                "LocalActive BOOLEAN, " +
                "Handle INTEGER, " +
                "Name VARCHAR, " +
                "AlarmState VARCHAR " +
                ")");
        Log.message("... Done!");
    }

    private void createFrameLengthDistributionSlotTable() {
        // drop the existing table when forced plugin conversion is on
        if (CLI.FORCE_PLUGIN_CONVERSION) {
            // Same drop-then-create rule as FrameLengthDistribution, applied to the slot table.
            writeToDb("DROP TABLE IF EXISTS FrameLengthDistributionSlot");
        }

        Log.message("Creating FrameLengthDistributionslot Table...");
        writeToDb("CREATE TABLE IF NOT EXISTS FrameLengthDistributionSlot ( " +
                "Id INTEGER PRIMARY KEY, " +
                "DataSetId INTEGER, " +
                "ParentHnd INTEGER, " +
                "FrameLengthMode VARCHAR, " +
                "FixedFrameLength INTEGER, " +
                "MinFrameLength INTEGER, " +
                "MaxFrameLength INTEGER, " +
                "Weight INTEGER, " +
                "Active BOOLEAN, " +
                "LocalActive BOOLEAN, " +
                "Handle INTEGER, " +
                "Name VARCHAR, " +
                "AlarmState VARCHAR " +
                ")");
        Log.message("... Done!");
    }

    @Override
    protected List<String> getQueries() {
        return null;
    }

    /**
     * Checks if update is required.
     *
     * @return true if update is required, false otherwise
     */
    @Override
    public boolean requireUpdate(SqliteWriter aWriter, SqlReader aReader) {
        this.writer = aWriter;
        this.reader = aReader;

        boolean requireUpdate = false;
        boolean require01Update = false;

        // Only the first column of the first row is read; any further rows are ignored.
        String chkVersion = "SELECT version FROM StcSystem";
        TableResult tableResult = null;
        try {
            tableResult = reader.query(chkVersion);
            // If the query returns no rows or throws, the version is treated as old and
            // require01Update becomes true.
            if (tableResult.rows.size() > 0) {
                String[] row = (String[])tableResult.rows.get(0);

                String schemaVersion = row[0].trim();  // e.g., 2.00.0000 Build 223

                // A prefix match, so "2.00.0000 Build 223" and "2.30" give true while "2.40" or
                // "3.00" give false; the single | evaluates every test, which does not change the
                // result.
                require01Update = (schemaVersion.startsWith("2.0") | schemaVersion.startsWith("2.1") |
                        schemaVersion.startsWith("2.2") | schemaVersion.startsWith("2.3"));
            } else {
                // no version row found
                require01Update = true;
            }
        } catch (Exception e) {
            // version could not be read
            require01Update = true;
        }

        boolean principleUpdated = false;
        String query = "SELECT Updated FROM DBConversionStatus WHERE Content = 'IPS';";
        try {
            tableResult = reader.query(query);
            // Boolean.parseBoolean accepts only "true" in any case, so a stored "1" or a null
            // value counts as not converted.
            if (tableResult.rows.size() > 0)
                principleUpdated = Boolean.parseBoolean(((String[])tableResult.rows.get(0))[0]);
            else
                principleUpdated = false;
        } catch (Exception e) {
            // DBConversionStatus table / row not found
            principleUpdated = false;
        }

        // only DB versions 2.0 to 2.3 may require an upgrade
        if (!require01Update) {
            // Decision order: version outside 2.0 to 2.3 gives false even with the force option;
            // then the force option gives true; then a stored true flag gives false; otherwise
            // true. Example: version "2.30", flag "true", no force gives false.
            requireUpdate = false;
        }
        // if CLI option is set then assume schema changes are required
        else if (CLI.FORCE_PLUGIN_CONVERSION) {
            requireUpdate = true;
        }
        // otherwise update unless the IPS content is already marked as converted
        else if (principleUpdated) {
            requireUpdate = false;
        } else {
            requireUpdate = true;
        }
        return requireUpdate;
    }

    private void updateDBConversionStatus(boolean updated)
    {
        try {
            // toString yields "true" or "false", the same text requireUpdate parses back.
            Boolean flag = new Boolean(updated);
            String query = "SELECT Updated FROM DBConversionStatus WHERE Content = 'IPS';";
            TableResult tableResult = reader.query(query);

            // With no IPS row one is inserted; otherwise it is rewritten only when the text
            // differs. If the query throws, for example because the table is missing, the message
            // is logged and nothing is written.
            if (tableResult.rows.size() == 0) {
                writeToDb("INSERT INTO DBConversionStatus (Content, Updated)" +
                        " VALUES " + "('IPS','" + flag.toString() + "') ;");
            } else {
                String[] updatedRow = (String[])tableResult.rows.get(0);
                String previsousStatus = updatedRow[0];
                // The comparison is exact text, so a stored "TRUE" differs from "false" and "true"
                // alike and is rewritten.
                if (! previsousStatus.equals(flag.toString())) {
                    writeToDb("UPDATE DBConversionStatus SET Updated = '" + flag.toString() + "' WHERE Content = 'IPS'");
                }
            }
        } catch (Exception e) {
            Log.error(e.getMessage());
        }
    }

    public boolean requireDcbUpdate(SqliteWriter aWriter, SqlReader aReader) {
        this.writer = aWriter;
        this.reader = aReader;

        boolean requireUpdate = false;

        // Requires an update only when the table exists and lacks PortSpeedInBps; an absent table
        // gives false.
        if (isTablePresent("DcbPfcResponseTimePerIterationPerPortResult")) {
            if (!isColumnInTable("PortSpeedInBps", "DcbPfcResponseTimePerIterationPerPortResult")) {
                requireUpdate = true;
            }
        }
        return requireUpdate;
    }

    void UpdateDcbTables()
    {
        Log.message("Updating DcbResponseTimePerIterationPerPortResult table");
        DbSchemaUpdateHelper dbHelper = new DbSchemaUpdateHelper("DcbPfcResponseTimePerIterationPerPortResult", writer, reader);

        if (dbHelper.hasTable()) {
            // Existing rows get a port speed of 1e10 bits per second.
            dbHelper.addColumn("PortSpeedInBps", DbSchemaUpdateHelper.kDOUBLE,   "10000000000.0");
            dbHelper.apply();
        }
    }

    private boolean isColumnInTable(String columnName, String tableName)
    {
        boolean isColumnPresent = false;

        try {
            // Presence is probed by running a SELECT through the writer; any exception, whatever
            // its cause, is read as the column being absent.
            writer.execStatement("SELECT " + columnName + " FROM " + tableName);
            isColumnPresent = true;
        } catch (Exception e) {
            // expects exception
        }

        return isColumnPresent;
    }

    private boolean isTablePresent(String tableName) {
        boolean present = false;
        try {
            // Same probe as isColumnInTable: any exception, not only a missing table, makes the
            // result false.
            writer.execStatement("SELECT COUNT(*) FROM " + tableName);
            present = true;
        } catch (Exception e) {
            // Its not an error condition to violently report.
        }
        return present;
    }
}
