package com.jalririx.tc.content.iptv;

import SQLite.TableResult;

import com.pribelor.analyzer.CLI;
import com.pribelor.analyzer.sqlite.SqliteWriter;
import com.jalririx.tc.core.db.DbPreparePlugin;
import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.core.db.TcDbException;
import com.jalririx.tc.core.log.Log;
import com.jalririx.tc.ui.progress.NamedWorker;

import java.util.List;

/**
 * IPTV database prepare plugin that generates the helper tables and
 * indexes.
 */

public class IptvDbPreparePlugin extends DbPreparePlugin {
    /**
     * These hold the objects passed to the latest prepareDb or requireUpdate call. They are
     * replaced on each call.
     */
    private SqliteWriter writer;
    private SqlReader reader;
    private NamedWorker worker;

    /**
     * Update the EventResult's summary node and channel summary node from an older
     * version to a newer version
     */
    @Override
    public void prepareDb(SqliteWriter newWriter, SqlReader newReader, NamedWorker newWorker)
            throws TcDbException {
        // Every helper reads these fields, so they must be set before any helper runs.
        writer = newWriter;
        reader = newReader;
        worker = newWorker;

        Log.message("IPTV Event Results DB Conversion begins");
        // A cancel before any work returns without recording conversion status or marking the
        // prepare finished.
        if (worker != null && worker.isCancelled()) {
            Log.message("User cancelled the process, abort IPTV update");
            return;
        }

        if (requireUpdate(newWriter, newReader)) {
            if (worker != null) {
                // The total starts at 3 because the IptvTestResults branch only runs
                // createIndices, which increments three times. The full path raises it below.
                worker.setTotalCount(OTHER_INDICES_COUNT);
            }

            if (isTablePresent("IptvEventResults")) {
                // alterTables must run before createTables. Every create uses CREATE TABLE IF NOT
                // EXISTS, so a table left over with an old column set would otherwise be kept as
                // it is. Dropping it here makes the later create rebuild it with the current
                // columns.
                alterTables();

                // tables, indices and one step for the test summary node
                if (worker != null) {
                    // The worked total is 6 event indices + 13 tables + 1 test summary step + 3
                    // other indices = 23. That matches the incrementWorker calls on this path.
                    // Adding or removing a step without changing a constant throws off the
                    // progress count.
                    worker.setTotalCount(TABLES_COUNT + EVENT_INDICES_COUNT
                            + OTHER_INDICES_COUNT + 1);
                }

                // Event indices are created before the aggregate tables. This way the indices on
                // SetTopIndex and ViewedChannel already exist when the GROUP BY queries read
                // IptvEventResults.
                if (!createEventResultIndices()) {
                    // A step returns false only when the user cancels. SQL errors are swallowed by
                    // writeToDb and never reach here. Recording Updated = 'false' leaves
                    // requireUpdate returning true next time, so an interrupted conversion is
                    // redone.
                    updateDBConversionStatus(false);
                    prepareFinished();
                    // Returning here skips verifyAllCustomTablesExist and the summary node
                    // updates. After a cancel, some custom tables may therefore still be missing
                    // until the next prepare.
                    return;
                }

                if (!createTables()) {
                    updateDBConversionStatus(false);
                    prepareFinished();
                    return;
                }

                if (!updateIptvTestSummaryNode()) {
                    updateDBConversionStatus(false);
                    prepareFinished();
                    return;
                }

            } else if (isTablePresent("IptvTestResults")) {
                // just create the empty IptvEventResults table if Event Results
                // DB is disabled.
                createEmptyIptvEventResults();
            } else {
                // it's odd to reach here, just output the msg.
                Log.message("IPTV Test Results not present.  Test may still be running.");
                // This return writes no conversion status and skips the summary node updates. The
                // next prepare checks again from the start.
                return;
            }

            if (!createIndices()) {
                updateDBConversionStatus(false);
                prepareFinished();
                return;
            }

            // Updated = 'true' is written only when every step finished without cancellation. It
            // does not mean every statement succeeded.
            updateDBConversionStatus(true);
            prepareFinished();
        }

        // verify all table existing
        verifyAllCustomTablesExist();

        // the following need to update even not from the new conversion.
        updateEventResultSummaryNode();
        // These summary updates run on every prepare, converted or not. Each first checks the
        // stored SqlCommand for its target text, so a definition already rewritten is left
        // unchanged.
        updateChannelResultSummaryNode();
        updateProfileResultSummaryNode();
        updateStbResultSummaryNode();
        updatePortResultSummaryNode();

        Log.message("IPTV Event Results DB Conversion Ends");
    }

    /**
     * update the worker progress
     *
     * @return false if the user cancelled the process; otherwise true
     */
    private boolean incrementWorker() {
        // Without a worker, progress is not tracked and cancellation is never reported.
        if (worker != null) {
            // The finished step is counted before the cancel check, so the processed count
            // includes it even when cancel is then reported.
            worker.incrementProcessedCount();
            if (worker.isCancelled()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Report the conversion is ended, only for tracking the user cancel
     * the extraction on the GUI
     */
    private void prepareFinished() {
        // This only changes the description text. The processed count is left as it is.
        if (worker != null) {
            worker.setDescription("IPTV Event Results DB Conversion finished");
        }
    }

    /**
     * Write query to the DB
     *
     * @param sqlCmd SQL command
     */
    private void writeToDb(String sqlCmd) {
        try {
            // Errors are logged and swallowed, so one failed statement never stops the sequence
            // and callers cannot detect it. Step results reflect only cancellation.
            writer.execStatement(sqlCmd);
        } catch (Exception e) {
            Log.error(e.getMessage());
        }
    }

    /**
     * Create the IptvEventResultsGroupByViewedChannel table
     * <p/>
     * This table groups IptvEventResults by VC.
     * Then it selects a subset of the columns to be included by the view
     * namely the ones that have their values summed.
     * It creates the count column as well
     */
    private void createIptvEventResultsGroupByViewedChannel() {
        // Creating indices are done at the end of the prepare DB
        if (CLI.FORCE_PLUGIN_CONVERSION) {
            // Without the force flag, an existing table is kept as it is, even with stale data.
            writeToDb("DROP TABLE IF EXISTS IptvEventResultsGroupByViewedChannel");
        }

        Log.message("Creating IptvEventResultsGroupByViewedChannel Table...");
        // CREATE TABLE AS SELECT stores a snapshot. Later rows in IptvEventResults are not
        // reflected until the table is dropped and rebuilt.
        String sqlCmd = "CREATE TABLE IF NOT EXISTS IptvEventResultsGroupByViewedChannel AS SELECT ";
        // Handle and the address columns are not aggregated. SQLite fills them from one row of
        // each channel group.
        sqlCmd = sqlCmd.concat("DataSetId, Handle, ViewedChannel, ViewedIpv4Addr, ViewedIpv6Addr, ");
        // COUNT(SetTopIndex) counts events with a non-null SetTopIndex in each channel group.
        // Example: three events on one channel with DroppedFrameCount 2, 0 and 1 give
        // SetTopIndexCount 3 and DroppedFrameCountSum 3.
        sqlCmd = sqlCmd.concat("COUNT(SetTopIndex) as SetTopIndexCount, ");
        sqlCmd = sqlCmd.concat("SUM(DroppedFrameCount) as DroppedFrameCountSum, ");
        sqlCmd = sqlCmd.concat("SUM(ReorderedFrameCount) as ReorderedFrameCountSum, ");
        sqlCmd = sqlCmd.concat("SUM(DuplicateFrameCount) as DuplicateFrameCountSum, ");
        sqlCmd = sqlCmd.concat("SUM(TotalPkts) as TotalPktsSum, ");
        sqlCmd = sqlCmd.concat("SUM(PrbsErrorCount) as PrbsErrorCountSum, ");
        sqlCmd = sqlCmd.concat("SUM(FailedJoin) as FailedJoinSum, ");
        sqlCmd = sqlCmd.concat("SUM(DuplicateJoin) as DuplicateJoinSum, ");
        sqlCmd = sqlCmd.concat("SUM(LateFrameCount) as LateFrameCountSum ");
        sqlCmd = sqlCmd.concat("FROM IptvEventResults ");
        // Only data set 1 is aggregated. Rows of other data sets never reach this table.
        sqlCmd = sqlCmd.concat("WHERE IptvEventResults.DataSetId = 1 ");
        sqlCmd = sqlCmd.concat("GROUP BY IptvEventResults.ViewedChannel;");

        writeToDb(sqlCmd);
        Log.message("... Done!");
    }

    /**
     * Create the IptvEventResultsGroupBySetTopIndex table
     * <p/>
     * This table groups IptvEventResults by STI.
     * Then it selects a subset of the columns to be included by the view
     * namely the ones that have their values summed.
     * It creates the count column as well
     */
    private void createIptvEventResultsGroupBySetTopIndex() {
        // Creating indices are done at the end of the prepare DB
        if (CLI.FORCE_PLUGIN_CONVERSION) {
            writeToDb("DROP TABLE IF EXISTS IptvEventResultsGroupBySetTopIndex");
        }

        Log.message("Creating IptvEventResultsGroupBySetTopIndex Table...");

        String sqlCmd = "CREATE TABLE IF NOT EXISTS IptvEventResultsGroupBySetTopIndex AS SELECT DataSetId, SetTopIndex, ParentHnd, ";
        sqlCmd += "Ipv4Addr, Ipv6Addr, VlanTag, VlanInnerTag, ";
        sqlCmd += "COUNT(SetTopIndex) as SetTopIndexCount, SUM(DroppedFrameCount) as DroppedFrameCountSum, ";
        sqlCmd += "SUM(ReorderedFrameCount) as ReorderedFrameCountSum, SUM(DuplicateFrameCount) as DuplicateFrameCountSum, ";
        sqlCmd += "SUM(TotalPkts) as TotalPktsSum, ";
        sqlCmd += "SUM(PrbsErrorCount) as PrbsErrorCountSum, SUM(FailedJoin) as FailedJoinSum, ";
        sqlCmd += "SUM(DuplicateJoin) as DuplicateJoinSum, SUM(LateFrameCount) as LateFrameCountSum, ";
        // When the flags are stored as 0 or 1, these sums give the number of events with the flag
        // set.
        sqlCmd += "SUM(JoinLatencyFlag) as JoinLatencyFlagSum, SUM(LeaveLatencyFlag) as LeaveLatencyFlagSum ";
        sqlCmd += "FROM IptvEventResults ";
        sqlCmd += "WHERE IptvEventResults.DataSetId = 1 ";
        sqlCmd += "GROUP BY IptvEventResults.SetTopIndex;";

        //Verify that the IptvEventResults table contains Vpi and Vci columns
        if (isColumnInTable("Vpi", "IptvEventResults") && isColumnInTable("Vci", "IptvEventResults")) {
            String tempVpiVci = "Vpi, Vci, ";
            // Vpi and Vci are spliced in right after "VlanInnerTag, ", which appears once in the
            // query. That gives the same column order as the empty table in
            // verifyAllCustomTablesExist. The probe comes first because selecting columns
            // IptvEventResults lacks would make the whole statement fail.
            sqlCmd = sqlCmd.replace("VlanInnerTag, ", "VlanInnerTag, ".concat(tempVpiVci));
        }
        writeToDb(sqlCmd);
        Log.message("... Done!");
    }

    /**
     * Create the IptvEventResultsAggGapLatencyGroupBySetTopIndex table
     * <p/>
     * This table groups IptvEventResults by STI for positive GapLatency values.
     * Then it selects a subset of the columns to be included by the view
     * namely the ones that have their values aggregated MIN, MAX, AVG
     */
    private void createIptvEventResultsAggGapLatencyGroupBySetTopIndex() {
        // Creating indices are done at the end of the prepare DB
        if (CLI.FORCE_PLUGIN_CONVERSION) {
            writeToDb("DROP TABLE IF EXISTS IptvEventResultsAggGapLatencyGroupBySetTopIndex");
        }

        Log.message("Creating IptvEventResultsAggGapLatencyGroupBySetTopIndex Table...");
        String sqlCmd = "CREATE TABLE IF NOT EXISTS IptvEventResultsAggGapLatencyGroupBySetTopIndex AS SELECT ";
        sqlCmd = sqlCmd.concat("DataSetId, SetTopIndex, ");
        sqlCmd = sqlCmd.concat("MIN(GapLatency) as MinGapL, MAX(GapLatency) as MaxGapL, ");
        sqlCmd = sqlCmd.concat("AVG(GapLatency) as AvgGapL ");
        sqlCmd = sqlCmd.concat("FROM IptvEventResults ");
        // GapLatency > 0 excludes zero, negative and NULL values, so the aggregates cover positive
        // latencies only. Example: values 0, 4 and 8 give MinGapL 4, MaxGapL 8 and AvgGapL 6. A
        // set-top with no positive value gets no row.
        sqlCmd = sqlCmd.concat("WHERE GapLatency > 0 ");
        sqlCmd = sqlCmd.concat("AND IptvEventResults.DataSetId = 1 ");
        sqlCmd = sqlCmd.concat("GROUP BY IptvEventResults.SetTopIndex;");

        writeToDb(sqlCmd);
        Log.message("... Done!");
    }

    /**
     * Create the IptvEventResultsAggOverlapLatencyGroupBySetTopIndex table
     * <p/>
     * This table groups IptvEventResults by STI for positive OverlapLatency values.
     * Then it selects a subset of the columns to be included by the view
     * namely the ones that have their values aggregated MIN, MAX, AVG
     */
    private void createIptvEventResultsAggOverlapLatencyGroupBySetTopIndex() {
        // Creating indices are done at the end of the prepare DB
        if (CLI.FORCE_PLUGIN_CONVERSION) {
            writeToDb("DROP TABLE IF EXISTS IptvEventResultsAggOverlapLatencyGroupBySetTopIndex");
        }

        Log.message("Creating IptvEventResultsAggOverlapLatencyGroupBySetTopIndex Table...");
        String sqlCmd = "CREATE TABLE IF NOT EXISTS IptvEventResultsAggOverlapLatencyGroupBySetTopIndex AS SELECT ";
        sqlCmd = sqlCmd.concat("DataSetId, SetTopIndex, ");
        sqlCmd = sqlCmd.concat("MIN(OverlapLatency) as MinOverLapL, MAX(OverlapLatency) as MaxOverLapL, ");
        sqlCmd = sqlCmd.concat("AVG(OverlapLatency) as AvgOverLapL ");
        sqlCmd = sqlCmd.concat("FROM IptvEventResults ");
        sqlCmd = sqlCmd.concat("WHERE OverlapLatency > 0 ");
        sqlCmd = sqlCmd.concat("AND IptvEventResults.DataSetId = 1 ");
        sqlCmd = sqlCmd.concat("GROUP BY IptvEventResults.SetTopIndex;");

        writeToDb(sqlCmd);
        Log.message("... Done!");
    }

    /**
     * Create the IptvEventResultsAggChangeLatency table
     * <p/>
     * This table filters IptvEventResults for positive ChangeLatency values.
     * Then it selects a subset of the columns to be included by the view
     * namely the ones that have their values aggregated MIN, MAX, AVG
     */
    private void createIptvEventResultsAggChangeLatency() {
        // Creating indices are done at the end of the prepare DB
        if (CLI.FORCE_PLUGIN_CONVERSION) {
            writeToDb("DROP TABLE IF EXISTS IptvEventResultsAggChangeLatency");
            writeToDb("DROP INDEX IF EXISTS IptvEventResultsAggChangeLatency_STI_idx");
        }

        Log.message("Creating IptvEventResultsAggChangeLatency Table...");
        String sqlCmd = "CREATE TABLE IF NOT EXISTS IptvEventResultsAggChangeLatency AS SELECT ";
        sqlCmd = sqlCmd.concat("DataSetId, SetTopIndex, ");
        sqlCmd = sqlCmd.concat("MIN(ChangeLatency) as MinChgLat, MAX(ChangeLatency) as MaxChgLat, ");
        sqlCmd = sqlCmd.concat("AVG(ChangeLatency) as AvgChgLat ");
        sqlCmd = sqlCmd.concat("FROM IptvEventResults ");
        sqlCmd = sqlCmd.concat("WHERE ChangeLatency > 0 ");
        // Without GROUP BY, this yields exactly one row over all matching events. Its SetTopIndex
        // comes from one of those rows. With no positive ChangeLatency, the row still exists, with
        // NULL in every column.
        sqlCmd = sqlCmd.concat("AND IptvEventResults.DataSetId = 1;");

        writeToDb(sqlCmd);
        Log.message("... Done!");
    }

    /**
     * Create the IptvEventResultsAggJoinLatency table
     * <p/>
     * This table filters IptvEventResults for positive JoinLatency values.
     * Then it selects a subset of the columns to be included by the view
     * namely the ones that have their values aggregated MIN, MAX, AVG
     */
    private void createIptvEventResultsAggJoinLatency() {
        // Creating indices are done at the end of the prepare DB
        if (CLI.FORCE_PLUGIN_CONVERSION) {
            writeToDb("DROP TABLE IF EXISTS IptvEventResultsAggJoinLatency");
            writeToDb("DROP INDEX IF EXISTS IptvEventResultsAggJoinLatency_VC_idx");
            writeToDb("DROP INDEX IF EXISTS IptvEventResultsAggJoinLatency_STI_idx");
        }

        Log.message("Creating IptvEventResultsAggJoinLatency Table...");
        String sqlCmd = "CREATE TABLE IF NOT EXISTS IptvEventResultsAggJoinLatency AS SELECT ";
        sqlCmd = sqlCmd.concat("DataSetId, SetTopIndex, ViewedChannel, ");
        sqlCmd = sqlCmd.concat("MIN(JoinLatency) as MinJLat, MAX(JoinLatency) as MaxJLat, ");
        sqlCmd = sqlCmd.concat("AVG(JoinLatency) as AvgJLat ");
        sqlCmd = sqlCmd.concat("FROM IptvEventResults ");
        sqlCmd = sqlCmd.concat("WHERE JoinLatency > 0 ");
        // No GROUP BY, so one row over all positive JoinLatency events. With no match, the single
        // row holds NULLs.
        sqlCmd = sqlCmd.concat("AND IptvEventResults.DataSetId = 1;");

        writeToDb(sqlCmd);
        Log.message("... Done!");
    }

    /**
     * Create the IptvEventResultsAggLeaveLatency table
     * <p/>
     * This table filters IptvEventResults for positive LeaveLatency values.
     * Then it selects a subset of the columns to be included by the view
     * namely the ones that have their values aggregated MIN, MAX, AVG
     */
    private void createIptvEventResultsAggLeaveLatency() {
        // Creating indices are done at the end of the prepare DB
        if (CLI.FORCE_PLUGIN_CONVERSION) {
            writeToDb("DROP TABLE IF EXISTS IptvEventResultsAggLeaveLatency");
            writeToDb("DROP INDEX IF EXISTS IptvEventResultsAggLeaveLatency_VC_idx");
            writeToDb("DROP INDEX IF EXISTS IptvEventResultsAggLeaveLatency_STI_idx");
        }

        Log.message("Creating IptvEventResultsAggLeaveLatency Table...");
        String sqlCmd = "CREATE TABLE IF NOT EXISTS IptvEventResultsAggLeaveLatency AS SELECT ";
        sqlCmd = sqlCmd.concat("DataSetId, SetTopIndex, ViewedChannel, ");
        sqlCmd = sqlCmd.concat("MIN(LeaveLatency) as MinLLat, MAX(LeaveLatency) as MaxLLat, ");
        sqlCmd = sqlCmd.concat("AVG(LeaveLatency) as AvgLLat ");
        sqlCmd = sqlCmd.concat("FROM IptvEventResults ");
        sqlCmd = sqlCmd.concat("WHERE LeaveLatency > 0 ");
        // No GROUP BY, so one row over all positive LeaveLatency events. With no match, the single
        // row holds NULLs.
        sqlCmd = sqlCmd.concat("AND IptvEventResults.DataSetId = 1;");

        writeToDb(sqlCmd);
        Log.message("... Done!");
    }

    /**
     * Create the SetTopTableGroupBySetTopIndex table
     * <p/>
     * This table groups IptvEventResults by STI
     */
    private void createSetTopTableGroupBySetTopIndex() {
        // Creating indices are done at the end of the prepare DB
        if (CLI.FORCE_PLUGIN_CONVERSION) {
            writeToDb("DROP TABLE IF EXISTS SetTopTableGroupBySetTopIndex");
        }

        Log.message("Creating SetTopTableGroupBySetTopIndex Table...");

        String sqlCmd = "CREATE TABLE IF NOT EXISTS SetTopTableGroupBySetTopIndex AS SELECT ";
        // requireUpdate and alterTables probe for the StbParentHnd alias. Renaming it makes every
        // prepare rebuild this table.
        sqlCmd += "IptvStbBlockConfig.DataSetId as DataSetId, IptvStbBlockConfig.ParentHnd as StbParentHnd, ";
        sqlCmd += "IptvStbBlockConfig.Name as stbname, IptvEventResults.SetTopIndex, ";
        sqlCmd += "IptvStbBlockConfig.Handle, IptvEventResults.ParentHnd FROM IptvStbBlockConfig, IptvEventResults ";
        // Unlike the other tables, this join has no DataSetId filter. It keeps one row per
        // SetTopIndex whose ParentHnd matches a block handle. If IptvStbBlockConfig is missing,
        // the statement fails and is only logged.
        sqlCmd += "WHERE IptvEventResults.ParentHnd = IptvStbBlockConfig.handle GROUP BY IptvEventResults.SetTopIndex;";

        writeToDb(sqlCmd);
        Log.message("... Done!");
    }

    /**
     * Create the IptvEventResultsAggLeaveLatencyGroupBySetTopIndex table
     * <p/>
     * This table groups IptvEventResults by STI for positive LeaveLatency values.
     * Then it selects a subset of the columns to be included by the view
     * namely the ones that have their values aggregated MIN, MAX, AVG
     */
    private void createIptvEventResultsAggLeaveLatencyGroupBySetTopIndex() {
        // Creating indices are done at the end of the prepare DB
        if (CLI.FORCE_PLUGIN_CONVERSION) {
            writeToDb("DROP TABLE IF EXISTS IptvEventResultsAggLeaveLatencyGroupBySetTopIndex");
        }

        Log.message("Creating IptvEventResultsAggLeaveLatencyGroupBySetTopIndex Table...");
        String sqlCmd = "CREATE TABLE IF NOT EXISTS IptvEventResultsAggLeaveLatencyGroupBySetTopIndex AS SELECT ";
        sqlCmd = sqlCmd.concat("DataSetId, SetTopIndex, ");
        sqlCmd = sqlCmd.concat("MIN(LeaveLatency) as MinLLat, MAX(LeaveLatency) as MaxLLat, ");
        sqlCmd = sqlCmd.concat("AVG(LeaveLatency) as AvgLLat ");
        sqlCmd = sqlCmd.concat("FROM IptvEventResults ");
        sqlCmd = sqlCmd.concat("WHERE LeaveLatency > 0 ");
        sqlCmd = sqlCmd.concat("AND IptvEventResults.DataSetId = 1 ");
        sqlCmd = sqlCmd.concat("GROUP BY IptvEventResults.SetTopIndex;");

        writeToDb(sqlCmd);
        Log.message("... Done!");
    }

    /**
     * Create the IptvEventResultsAggLeaveLatencyGroupByViewedChannel table
     * <p/>
     * This table groups IptvEventResults by VC for positive LeaveLatency values.
     * Then it selects a subset of the columns to be included by the view
     * namely the ones that have their values aggregated MIN, MAX, AVG
     */
    private void createIptvEventResultsAggLeaveLatencyGroupByViewedChannel() {
        // Creating indices are done at the end of the prepare DB
        if (CLI.FORCE_PLUGIN_CONVERSION) {
            writeToDb("DROP TABLE IF EXISTS IptvEventResultsAggLeaveLatencyGroupByViewedChannel");
        }

        Log.message("Creating IptvEventResultsAggLeaveLatencyGroupByViewedChannel Table...");
        String sqlCmd = "CREATE TABLE IF NOT EXISTS IptvEventResultsAggLeaveLatencyGroupByViewedChannel AS SELECT ";
        sqlCmd = sqlCmd.concat("DataSetId, ViewedChannel, ");
        sqlCmd = sqlCmd.concat("MIN(LeaveLatency) as MinLLat, MAX(LeaveLatency) as MaxLLat, ");
        sqlCmd = sqlCmd.concat("AVG(LeaveLatency) as AvgLLat ");
        sqlCmd = sqlCmd.concat("FROM IptvEventResults ");
        sqlCmd = sqlCmd.concat("WHERE LeaveLatency > 0 ");
        sqlCmd = sqlCmd.concat("AND IptvEventResults.DataSetId = 1 ");
        sqlCmd = sqlCmd.concat("GROUP BY IptvEventResults.ViewedChannel;");

        writeToDb(sqlCmd);
        Log.message("... Done!");
    }

    /**
     * Create the IptvEventResultsAggJoinLatencyGroupBySetTopIndex table
     * <p/>
     * This table groups IptvEventResults by STI for positive JoinLatency values.
     * Then it selects a subset of the columns to be included by the view
     * namely the ones that have their values aggregated MIN, MAX, AVG
     */
    private void createIptvEventResultsAggJoinLatencyGroupBySetTopIndex() {
        // Creating indices are done at the end of the prepare DB
        if (CLI.FORCE_PLUGIN_CONVERSION) {
            writeToDb("DROP TABLE IF EXISTS IptvEventResultsAggJoinLatencyGroupBySetTopIndex");
        }

        Log.message("Creating IptvEventResultsAggJoinLatencyGroupBySetTopIndex Table...");
        String sqlCmd = "CREATE TABLE IF NOT EXISTS IptvEventResultsAggJoinLatencyGroupBySetTopIndex AS SELECT ";
        sqlCmd = sqlCmd.concat("DataSetId, SetTopIndex, ");
        sqlCmd = sqlCmd.concat("MIN(JoinLatency) as MinJLat, MAX(JoinLatency) as MaxJLat, ");
        sqlCmd = sqlCmd.concat("AVG(JoinLatency) as AvgJLat ");
        sqlCmd = sqlCmd.concat("FROM IptvEventResults ");
        sqlCmd = sqlCmd.concat("WHERE JoinLatency > 0 ");
        sqlCmd = sqlCmd.concat("AND IptvEventResults.DataSetId = 1 ");
        sqlCmd = sqlCmd.concat("GROUP BY IptvEventResults.SetTopIndex;");

        writeToDb(sqlCmd);
        Log.message("... Done!");
    }

    /**
     * Create the IptvEventResultsAggJoinLatencyGroupByViewedChannel table
     * <p/>
     * This table groups IptvEventResults by VC for positive JoinLatency values.
     * Then it selects a subset of the columns to be included by the view
     * namely the ones that have their values aggregated MIN, MAX, AVG
     */
    private void createIptvEventResultsAggJoinLatencyGroupByViewedChannel() {
        // Creating indices are done at the end of the prepare DB
        if (CLI.FORCE_PLUGIN_CONVERSION) {
            writeToDb("DROP TABLE IF EXISTS IptvEventResultsAggJoinLatencyGroupByViewedChannel");
        }

        Log.message("Creating IptvEventResultsAggJoinLatencyGroupByViewedChannel Table...");
        String sqlCmd = "CREATE TABLE IF NOT EXISTS IptvEventResultsAggJoinLatencyGroupByViewedChannel AS SELECT ";
        sqlCmd = sqlCmd.concat("DataSetId, ViewedChannel, ");
        sqlCmd = sqlCmd.concat("MIN(JoinLatency) as MinJLat, MAX(JoinLatency) as MaxJLat, ");
        sqlCmd = sqlCmd.concat("AVG(JoinLatency) as AvgJLat ");
        sqlCmd = sqlCmd.concat("FROM IptvEventResults ");
        sqlCmd = sqlCmd.concat("WHERE JoinLatency > 0 ");
        sqlCmd = sqlCmd.concat("AND IptvEventResults.DataSetId = 1 ");
        sqlCmd = sqlCmd.concat("GROUP BY IptvEventResults.ViewedChannel;");

        writeToDb(sqlCmd);
        Log.message("... Done!");
    }

    /**
     * Create the IptvEventResultsAggChangeLatencyGroupBySetTopIndex table
     * <p/>
     * This table groups IptvEventResults by STI for positive ChangeLatency values.
     * Then it selects a subset of the columns to be included by the view
     * namely the ones that have their values aggregated MIN, MAX, AVG
     */
    private void createIptvEventResultsAggChangeLatencyGroupBySetTopIndex() {
        // Creating indices are done at the end of the prepare DB
        if (CLI.FORCE_PLUGIN_CONVERSION) {
            writeToDb("DROP TABLE IF EXISTS IptvEventResultsAggChangeLatencyGroupBySetTopIndex");
        }

        Log.message("Creating IptvEventResultsAggChangeLatencyGroupBySetTopIndex Table...");
        String sqlCmd = "CREATE TABLE IF NOT EXISTS IptvEventResultsAggChangeLatencyGroupBySetTopIndex AS SELECT ";
        sqlCmd = sqlCmd.concat("DataSetId, SetTopIndex, ");
        sqlCmd = sqlCmd.concat("MIN(ChangeLatency) as MinChgLat, MAX(ChangeLatency) as MaxChgLat, ");
        sqlCmd = sqlCmd.concat("AVG(ChangeLatency) as AvgChgLat ");
        sqlCmd = sqlCmd.concat("FROM IptvEventResults ");
        sqlCmd = sqlCmd.concat("WHERE ChangeLatency > 0 ");
        sqlCmd = sqlCmd.concat("AND IptvEventResults.DataSetId = 1 ");
        sqlCmd = sqlCmd.concat("GROUP BY IptvEventResults.SetTopIndex;");

        writeToDb(sqlCmd);
        Log.message("... Done!");
    }

    /**
     * Verify each of the custom tables exist in the DB.
     * If it doesn't, create an empty table with the column names
     * based on the associated view that appears in the view menu on the UI
     */
    private void verifyAllCustomTablesExist() {
        // Each column list below must match what the corresponding create method selects. The UI
        // views then find the same columns whether a table was built from data or created empty.
        Log.message("Verifying IptvEventResultsGroupBySetTopIndex table exists...");
        if (!isTablePresent("IptvEventResultsGroupBySetTopIndex")) {
            // SQLite accepts single-quoted names in a column definition and uses them as column
            // names.
            String sti = "('DataSetId' INTEGER, 'SetTopIndex' INTEGER, 'ParentHnd' INTEGER,";
            sti += " 'Ipv4Addr' VARCHAR, 'Ipv6Addr' VARCHAR, 'VlanTag' INTEGER,";
            // Vpi and Vci are always included here. An empty table therefore passes the Vpi/Vci
            // probe in requireUpdate and is not rebuilt on every run.
            sti += " 'VlanInnerTag' INTEGER, 'Vpi' INTEGER, 'Vci' INTEGER,";
            sti += " 'SetTopIndexCount' INTEGER, 'DroppedFrameCountSum' INTEGER,";
            sti += " 'ReorderedFrameCountSum' INTEGER, 'DuplicateFrameCountSum' INTEGER,";
            sti += " 'TotalPktsSum' INTEGER, 'PrbsErrorCountSum' INTEGER,";
            sti += " 'FailedJoinSum' INTEGER, 'DuplicateJoinSum' INTEGER,";
            sti += " 'LateFrameCountSum' INTEGER, 'JoinLatencyFlagSum' INTEGER,";
            sti += " 'LeaveLatencyFlagSum' INTEGER );";

            Log.message("IptvEventResultsGroupBySetTopIndex table doesn't exist. Creating empty table...");
            writeToDb("CREATE TABLE IptvEventResultsGroupBySetTopIndex " + sti);
        }

        Log.message("Verifying IptvEventResultsGroupByViewedChannel table exists...");
        if (!isTablePresent("IptvEventResultsGroupByViewedChannel")) {
            String vc = "('DataSetId' INTEGER, 'Handle' INTEGER, 'ViewedChannel' INTEGER,";
            vc += " 'ViewedIpv4Addr' VARCHAR, 'ViewedIpv6Addr' VARCHAR, 'SetTopIndexCount' INTEGER,";
            vc += " 'DroppedFrameCountSum' INTEGER, 'ReorderedFrameCountSum' INTEGER,";
            vc += " 'DuplicateFrameCountSum' INTEGER, 'TotalPktsSum' INTEGER,";
            vc += " 'PrbsErrorCountSum' INTEGER, 'FailedJoinSum' INTEGER,";
            vc += " 'DuplicateJoinSum' INTEGER, 'LateFrameCountSum' INTEGER );";

            Log.message("IptvEventResultsGroupByViewedChannel table doesn't exist. Creating empty table...");
            writeToDb("CREATE TABLE IptvEventResultsGroupByViewedChannel " + vc);
        }

        Log.message("Verifying IptvEventResultsAggGapLatencyGroupBySetTopIndex table exists...");
        if (!isTablePresent("IptvEventResultsAggGapLatencyGroupBySetTopIndex")) {
            String lat = "('DataSetId' INTEGER, 'SetTopIndex' INTEGER, 'MinGapL' INTEGER, 'MaxGapL' INTEGER, ";
            lat += "'AvgGapL' INTEGER );";

            Log.message("IptvEventResultsAggGapLatencyGroupBySetTopIndex table doesn't exist. Creating empty table...");
            writeToDb("CREATE TABLE IptvEventResultsAggGapLatencyGroupBySetTopIndex " + lat);
        }

        Log.message("Verifying IptvEventResultsAggOverlapLatencyGroupBySetTopIndex table exists...");
        if (!isTablePresent("IptvEventResultsAggOverlapLatencyGroupBySetTopIndex")) {
            String lat = "('DataSetId' INTEGER, 'SetTopIndex' INTEGER, 'MinOverLapL' INTEGER,";
            lat += " 'MaxOverLapL' INTEGER, 'AvgOverLapL' INTEGER );";

            Log.message("IptvEventResultsAggOverlapLatencyGroupBySetTopIndex table doesn't exist. Creating empty table...");
            writeToDb("CREATE TABLE IptvEventResultsAggOverlapLatencyGroupBySetTopIndex " + lat);
        }

        Log.message("Verifying IptvEventResultsAggChangeLatency table exists...");
        if (!isTablePresent("IptvEventResultsAggChangeLatency")) {
            String lat = "('DataSetId' INTEGER, 'SetTopIndex' INTEGER, 'MinChgLat' INTEGER,";
            lat += " 'MaxChgLat' INTEGER, 'AvgChgLat' INTEGER );";

            Log.message("IptvEventResultsAggChangeLatency table doesn't exist. Creating empty table...");
            writeToDb("CREATE TABLE IptvEventResultsAggChangeLatency " + lat);
        }

        Log.message("Verifying IptvEventResultsAggJoinLatency table exists...");
        if (!isTablePresent("IptvEventResultsAggJoinLatency")) {
            String lat = "('DataSetId' INTEGER, 'SetTopIndex' INTEGER, 'ViewedChannel' INTEGER,";
            lat += " 'MinJLat' INTEGER, 'MaxJLat' INTEGER, 'AvgJLat' INTEGER );";

            Log.message("IptvEventResultsAggJoinLatency table doesn't exist. Creating empty table...");
            writeToDb("CREATE TABLE IptvEventResultsAggJoinLatency " + lat);
        }

        Log.message("Verifying IptvEventResultsAggLeaveLatency table exists...");
        if (!isTablePresent("IptvEventResultsAggLeaveLatency")) {
            String lat = "('DataSetId' INTEGER, 'SetTopIndex' INTEGER, 'ViewedChannel' INTEGER,";
            lat += " 'MinLLat' INTEGER, 'MaxLLat' INTEGER, 'AvgLLat' INTEGER );";

            Log.message("IptvEventResultsAggLeaveLatency table doesn't exist. Creating empty table...");
            writeToDb("CREATE TABLE IptvEventResultsAggLeaveLatency " + lat);
        }

        Log.message("Verifying SetTopTableGroupBySetTopIndex table exists...");
        if (!isTablePresent("SetTopTableGroupBySetTopIndex")) {
            String stbGB = "('DataSetId' INTEGER, 'StbParentHnd' INTEGER, 'stbname' VARCHAR, 'SetTopIndex' INTEGER,";
            stbGB += " 'Handle' INTEGER, 'ParentHnd' INTEGER );";

            Log.message("SetTopTableGroupBySetTopIndex table doesn't exist. Creating empty table...");
            writeToDb("CREATE TABLE SetTopTableGroupBySetTopIndex " + stbGB);
        }


        Log.message("Verifying IptvEventResultsAggLeaveLatencyGroupByViewedChannel table exists...");
        if (!isTablePresent("IptvEventResultsAggLeaveLatencyGroupByViewedChannel")) {
            String lat = "('DataSetId' INTEGER, 'ViewedChannel' INTEGER, 'MinLLat' INTEGER,";
            lat = lat.concat(" 'MaxLLat' INTEGER, 'AvgLLat' INTEGER );");

            Log.message("IptvEventResultsAggLeaveLatencyGroupByViewedChannel table doesn't exist. Creating empty table...");
            writeToDb("CREATE TABLE IptvEventResultsAggLeaveLatencyGroupByViewedChannel " + lat);
        }

        Log.message("Verifying IptvEventResultsAggLeaveLatencyGroupBySetTopIndex table exists...");
        if (!isTablePresent("IptvEventResultsAggLeaveLatencyGroupBySetTopIndex")) {
            String lat = "('DataSetId' INTEGER, 'SetTopIndex' INTEGER, 'MinLLat' INTEGER,";
            lat = lat.concat(" 'MaxLLat' INTEGER, 'AvgLLat' INTEGER );");

            Log.message("IptvEventResultsAggLeaveLatencyGroupBySetTopIndex table doesn't exist. Creating empty table...");
            writeToDb("CREATE TABLE IptvEventResultsAggLeaveLatencyGroupBySetTopIndex " + lat);
        }

        Log.message("Verifying IptvEventResultsAggJoinLatencyGroupByViewedChannel table exists...");
        if (!isTablePresent("IptvEventResultsAggJoinLatencyGroupByViewedChannel")) {
            String lat = "('DataSetId' INTEGER, 'ViewedChannel' INTEGER, 'MinJLat' INTEGER,";
            lat = lat.concat(" 'MaxJLat' INTEGER, 'AvgJLat' INTEGER );");

            Log.message("IptvEventResultsAggJoinLatencyGroupByViewedChannel table doesn't exist. Creating empty table...");
            writeToDb("CREATE TABLE IptvEventResultsAggJoinLatencyGroupByViewedChannel " + lat);
        }

        Log.message("Verifying IptvEventResultsAggJoinLatencyGroupBySetTopIndex table exists...");
        if (!isTablePresent("IptvEventResultsAggJoinLatencyGroupBySetTopIndex")) {
            String lat = "('DataSetId' INTEGER, 'SetTopIndex' INTEGER, 'MinJLat' INTEGER,";
            lat = lat.concat(" 'MaxJLat' INTEGER, 'AvgJLat' INTEGER );");

            Log.message("IptvEventResultsAggJoinLatencyGroupBySetTopIndex table doesn't exist. Creating empty table...");
            writeToDb("CREATE TABLE IptvEventResultsAggJoinLatencyGroupBySetTopIndex " + lat);
        }

        Log.message("Verifying IptvEventResultsAggChangeLatencyGroupBySetTopIndex table exists...");
        if (!isTablePresent("IptvEventResultsAggChangeLatencyGroupBySetTopIndex")) {
            String lat = "('DataSetId' INTEGER, 'SetTopIndex' INTEGER, 'MinChgLat' INTEGER,";
            lat = lat.concat(" 'MaxChgLat' INTEGER, 'AvgChgLat' INTEGER );");

            Log.message("IptvEventResultsAggChangeLatencyGroupBySetTopIndex table doesn't exist. Creating empty table...");
            writeToDb("CREATE TABLE IptvEventResultsAggChangeLatencyGroupBySetTopIndex " + lat);
        }

        Log.message("... Done!");
    }

    /**
     * Create an empty IPTV event results table
     */
    private void createEmptyIptvEventResults() {
        // Prepare never replaces an existing results table.
        if (isTablePresent("IptvEventResults")) {
            return;
        }

        Log.message("Creating empty IptvEventResults Table...");

        // The schema includes every column the create methods and indices use, including Vpi and
        // Vci. Later queries against the empty table then succeed and return no rows.
        String iptvevents = "CREATE TABLE IptvEventResults (Id INTEGER PRIMARY KEY, 'DataSetId' INTEGER, 'ParentHnd' INTEGER,";
        iptvevents += " 'LeaveTs' VARCHAR, 'LastMcastPktTs' VARCHAR,";
        iptvevents += " 'LastLeaveTs' VARCHAR, 'LastLastMcastPktTs' VARCHAR,";
        iptvevents += " 'JoinTs' VARCHAR, 'FirstMcastPktTs' VARCHAR,";
        iptvevents += " 'TotalTime' DOUBLE, 'TotalPkts' INTEGER,";
        iptvevents += " 'JoinLatencyFlag' BOOLEAN, 'LeaveLatencyFlag' BOOLEAN,";
        iptvevents += " 'JoinLatency' DOUBLE, 'LeaveLatency' DOUBLE,";
        iptvevents += " 'DuplicateJoin' BOOLEAN, 'FailedJoin' BOOLEAN,";
        iptvevents += " 'ChangeLatency' DOUBLE, 'GapLatency' DOUBLE,";
        iptvevents += " 'OverlapLatency' DOUBLE, 'LeaveToLeaveInterval' DOUBLE,";
        iptvevents += " 'MulticastPktToLeaveInterval' DOUBLE, 'LeaveJoinDelay' DOUBLE,";
        iptvevents += " 'DroppedFrameCount' INTEGER, 'ReorderedFrameCount' INTEGER,";
        iptvevents += " 'DuplicateFrameCount' INTEGER, 'LateFrameCount' INTEGER,";
        iptvevents += " 'PrbsErrorCount' INTEGER, 'InvalidFirstPktTs' BOOLEAN,";
        iptvevents += " 'InvalidLastPktTs' BOOLEAN, 'UnderflowEvent' BOOLEAN,";
        iptvevents += " 'DroppedUnicastFrameCount' INTEGER, 'ReorderedUnicastFrameCount' INTEGER,";
        iptvevents += " 'DuplicateUnicastFrameCount' INTEGER, 'LateUnicastFrameCount' INTEGER,";
        iptvevents += " 'UnicastPrbsErrorCount' INTEGER, 'UnicastJoinTs' VARCHAR,";
        iptvevents += " 'FirstUnicastNosbPktTs' VARCHAR, 'FirstUnicastSbitPktTs' VARCHAR,";
        iptvevents += " 'UnicastJoinLatencyFlag' BOOLEAN, 'UnicastLeaveTs' VARCHAR,";
        iptvevents += " 'LastUnicastNosbPktTs' VARCHAR, 'LastUnicastSbitPktTs' VARCHAR,";
        iptvevents += " 'UnicastLeaveLatencyFlag' BOOLEAN, 'TotalUnicastPktsSbit' INTEGER,";
        iptvevents += " 'TotalUnicastPktsNosb' INTEGER, 'UnicastMulticastPktOverlapCount' INTEGER,";
        iptvevents += " 'UnicastMulticastPktGapCount' INTEGER, 'ExtensionHeaderError' INTEGER,";
        iptvevents += " 'SbitFailure' INTEGER, 'UnicastPktToLeaveInterval' DOUBLE,";
        iptvevents += " 'UnicastJoinLatency' DOUBLE, 'FailedUnicastJoin' BOOLEAN,";
        iptvevents += " 'UnicastLeaveLatency' DOUBLE, 'TotalUnicastTimeSbit' DOUBLE,";
        iptvevents += " 'TotalUnicastTimeNosb' DOUBLE, 'UnicastPktRateSbit' DOUBLE,";
        iptvevents += " 'UnicastPktRateNosb' DOUBLE, 'DuplicateUnicastJoin' BOOLEAN,";
        iptvevents += " 'EventNum' INTEGER, 'SetTopIndex' INTEGER,";
        iptvevents += " 'Ipv4Addr' VARCHAR, 'Ipv6Addr' VARCHAR,";
        iptvevents += " 'Port' INTEGER, 'ViewedChannel' INTEGER,";
        iptvevents += " 'ViewedIpv4Addr' VARCHAR, 'ViewedIpv6Addr' VARCHAR,";
        iptvevents += " 'VlanTag' INTEGER, 'VlanInnerTag' INTEGER,";
        iptvevents += " 'PppIndex' INTEGER, 'Vci' INTEGER,";
        iptvevents += " 'Vpi' INTEGER, 'ResultState' VARCHAR,";
        iptvevents += " 'PcTimestamp' DOUBLE, 'PortUiName' VARCHAR,";
        iptvevents += " 'Active' BOOLEAN, 'LocalActive' BOOLEAN,";
        iptvevents += " 'Handle' INTEGER, 'Name' VARCHAR,";
        iptvevents += " 'AlarmState' VARCHAR);";

        writeToDb(iptvevents);
        Log.message("... Done!");
    }

    /**
     * check whether the specified table exists
     *
     * @param tableName table name
     * @return true if the table exists; otherwise false
     */
    private boolean isTablePresent(String tableName) {
        boolean result = true;

        try {
            // A table counts as present only if MAX(DataSetId) can be selected from it. Any
            // exception, including a table without a DataSetId column, reads as absent. Callers
            // here pass only fixed names, which are concatenated unquoted.
            String dbQuery = "SELECT MAX(DataSetId) FROM " + tableName;
            writer.execStatement(dbQuery);
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    /**
     * check whether the specified column exists in the table
     *
     * @param columnName column name
     * @param tableName  table name
     * @return true if the column can be selected from the table; otherwise false
     */
    private boolean isColumnInTable(String columnName, String tableName) {
        boolean result = true;

        try {
            // This selects the whole column, so the probe reads every row. Any exception gives
            // false, including when the table itself is missing.
            String dbQuery = "SELECT " + columnName + " FROM " + tableName;
            writer.execStatement(dbQuery);
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    /**
     * Statements are executed directly through the writer, so no queries are returned.
     */
    @Override
    protected List<String> getQueries() {
        return null;
    }

    /**
     * check if update is necessary.
     *
     * @param writeTo specify where the plugin should write the generated
     *                Data into. Please use the SqliteWriter#execStatement to perform
     *                SQL statements for writing into DB.
     * @param reader  reader for querying the DB
     * @return true to start updating; otherwise false
     */
    @Override
    public boolean requireUpdate(SqliteWriter writeTo, SqlReader reader) {
        // Probes such as isColumnInTable read the fields, so they are set here as well as in
        // prepareDb.
        this.writer = writeTo;
        this.reader = reader;

        // Conversion is the default. A missing DBConversionStatus table, no IPTV row, or any value
        // other than "true" all lead to a conversion.
        boolean convert = true;
        boolean iptvDbConverted = false;

        try {
            String query = "SELECT Updated FROM DBConversionStatus WHERE Content = 'IPTV';";
            TableResult info = reader.query(query);

            if (info.rows.size() > 0) {
                String[] row = (String[]) info.rows.get(0);
                String value = row[0];
                // parseBoolean gives true only for "true" in any letter case. A null cell gives
                // false.
                iptvDbConverted = Boolean.parseBoolean(value);
            }
        } catch (Exception e) {
            iptvDbConverted = false;
        }

        // With the force flag, conversion always runs. The create methods then drop and rebuild
        // their tables instead of keeping existing ones.
        if (CLI.FORCE_PLUGIN_CONVERSION) {
            convert = true;
        } else if (iptvDbConverted) {
            // quick check to see if the given table or column names are present in DB

            // The table is already marked converted, but an existing SetTopTableGroupBySetTopIndex
            // without StbParentHnd forces a rebuild. A missing table also counts, because the
            // probe fails on it.
            convert = (!isColumnInTable("StbParentHnd", "SetTopTableGroupBySetTopIndex"));

            // when IptvEventResults contains Vpi/Vci columns, IptvEventResultsGroupBySetTopIndex must contain them too
            if (isColumnInTable("Vpi", "IptvEventResults") && isColumnInTable("Vci", "IptvEventResults")) {
                // Example: the table is marked converted and IptvEventResults has Vpi and Vci. If
                // IptvEventResultsGroupBySetTopIndex lacks Vci, convert becomes true.
                convert = convert || (!isColumnInTable("Vpi", "IptvEventResultsGroupBySetTopIndex")) || (!isColumnInTable("Vci", "IptvEventResultsGroupBySetTopIndex"));
            }
        }

        return convert;
    }

    /**
     * Drop the SetTopTableGroupBySetTopIndex and IptvEventResultsGroupBySetTopIndex tables
     * if they were not created with the expected columns, so they get recreated.
     * 1). SetTopTableGroupBySetTopIndex must contain the "StbParentHnd" column.
     * 2). IptvEventResultsGroupBySetTopIndex must contain the "Vpi" and "Vci" columns
     * when IptvEventResults has them.
     */
    private void alterTables() {
        Log.message("Altering tables...");
        // A dropped table is rebuilt by createIptvEventResultsGroupBySetTopIndex, which is what
        // adds StbParentHnd.
        if (isTablePresent("SetTopTableGroupBySetTopIndex") && (!isColumnInTable("StbParentHnd", "SetTopTableGroupBySetTopIndex"))) {
            String dbQuery = "DROP TABLE SetTopTableGroupBySetTopIndex";
            writeToDb(dbQuery);
        }

        if (isTablePresent("IptvEventResultsGroupBySetTopIndex")) {
            if ((!isColumnInTable("Vpi", "IptvEventResultsGroupBySetTopIndex")) || (!isColumnInTable("Vci", "IptvEventResultsGroupBySetTopIndex"))) {
                // The table is dropped only when the source has both columns. Otherwise a rebuild
                // would produce the same columns again.
                if (isColumnInTable("Vpi", "IptvEventResults") && isColumnInTable("Vci", "IptvEventResults")) {
                    String dbQuery = "DROP TABLE IptvEventResultsGroupBySetTopIndex";
                    writeToDb(dbQuery);

                } else {
                    Log.message("     ... Table not dropped because Vpi/Vci columns not found in IptvEventResults.");
                }
            }
        }
        Log.message("     ... Done");
    }

    /**
     * update the DB to remember the update status
     */
    private void updateDBConversionStatus(boolean status) {
        try {
            String query = "SELECT Updated FROM DBConversionStatus WHERE Content = 'IPTV';";
            // toString yields "true" or "false", which parseBoolean in requireUpdate reads back.
            Boolean value = new Boolean(status);
            TableResult info = reader.query(query);

            // if the row for IPTV is not existing in the DB
            if (info.rows.size() == 0) {
                query = "INSERT INTO DBConversionStatus (Content, Updated) VALUES ('IPTV','" + value.toString() + "') ;";
            } else {
                query = "UPDATE DBConversionStatus SET Updated = '" + value.toString() + "' WHERE Content = 'IPTV'";
            }

            writeToDb(query);
        } catch (Exception e) {
            Log.error(e.getMessage());
        }
    }

    /**
     * Update the IPTV's test result summary node
     */
    private boolean updateIptvTestSummaryNode() {
        boolean result = true;
        Log.message("Updating IPTV Test Summary Node...");

        try {
            // Only the data set 1 definition is read, but the UPDATE below has no DataSetId filter
            // and rewrites every row with this name.
            String query = "SELECT SqlCommand from EotResultViewDefinition WHERE Name='Test Result Summary' and DataSetId=1";
            TableResult definition = reader.query(query);

            if (definition.rows.size() > 0) {
                String[] sqlCommand = (String[]) definition.rows.get(0);
                String test = sqlCommand[0].trim();

                // Only the old SELECT * form is rewritten. Any other text is left alone, so a
                // rerun changes nothing.
                if (test.startsWith("SELECT * FROM IptvTestResults")) {
                    String updateSummary = "UPDATE EotResultViewDefinition SET SqlCommand = '";
                    // The new command contains no single quote, so it fits inside the quoted
                    // literal.
                    updateSummary = updateSummary.concat("SELECT TestResult, TestName, TestStartTime, TestEndTime, Name FROM IptvTestResults WHERE DataSetId = @DataSetId'");
                    updateSummary = updateSummary.concat(" WHERE Name = 'Test Result Summary'");

                    writeToDb(updateSummary);
                } else {
                    // no need to update again
                    Log.message("... No changes necessary for IPTV Test Summary Node");
                }
            }
        } catch (Exception e) {
            // just ignore it
            result = true;
        }

        Log.message("... Done!");

        // The step is counted whether or not anything changed. This method returns false only on
        // cancel.
        if (!incrementWorker()) {
            result = false;
        }

        return result;
    }

    /**
     * Update the IPTV's event result summary node
     */
    private void updateEventResultSummaryNode() {
        Log.message("Updating IPTV Event Result Summary Node...");

        try {
            String query = "SELECT SqlCommand from EotResultViewDefinition WHERE Name='Event Result Summary'";
            TableResult definition = reader.query(query);

            if (definition.rows.size() > 0) {
                String[] sqlCommand = (String[]) definition.rows.get(0);
                String test = sqlCommand[0].trim();
                // A command that already mentions AllDevice.Name counts as updated. Running this
                // on every prepare rewrites a definition at most once.
                if (test.indexOf("AllDevice.Name") == (-1)) {
                    // The new command is wrapped in double quotes, which SQLite reads as a string
                    // literal when no identifier of that name exists. The stored command must not
                    // contain a double quote itself.
                    String updateSummary = "UPDATE EotResultViewDefinition SET SqlCommand = \"";
                    String marker = "IptvStbBlockConfig.Name as";
                    int findMarker = test.indexOf(marker);
                    // indexOf finds the first "WHERE", matching case. If it lies before the split
                    // point, substring throws. The exception is caught and logged below, and the
                    // definition stays unchanged.
                    int findWhere = test.indexOf("WHERE");

                    if ((findMarker != -1) && (findWhere != -1)) {
                        // The split point is the end of the marker plus the fixed alias text "
                        // 'STB Block Name',". The stored command must carry exactly that alias
                        // right after the marker. With the marker at index 100, the split lands at
                        // 100 + 26 + 18 = 144, just past the comma.
                        int indexLoc = findMarker + marker.length() + " 'STB Block Name',".length();
                        String first = test.substring(0, indexLoc).trim();
                        String second = test.substring(indexLoc, findWhere).trim();
                        String third = test.substring(findWhere).trim();

                        // The text between the new column and WHERE must end with the FROM list,
                        // because AllDevice is added to it as one more comma-separated table.
                        second = second.concat(", AllDevice ");
                        // The join condition is appended at the very end. The stored command must
                        // therefore end with its WHERE clause, or the condition lands after
                        // whatever clause follows it.
                        third = third.concat(" and AllDevice.Handle=IptvStbBlockConfig.ParentHnd");
                        first = first.concat(" AllDevice.Name as 'Device Name', "); // notice the lead space. So each element in the UI will be separated.
                        updateSummary = updateSummary.concat(first).concat(second).concat(third);
                        updateSummary = updateSummary.concat("\" WHERE Name = 'Event Result Summary'");
                        writeToDb(updateSummary);
                    } else {
                        Log.message("... Unable to find markers in stored SqlCommand. Aborted!");
                    }
                } else {
                    // no need to update again
                    Log.message("... No changes necessary for IPTV Event Result Summary Node");
                }
            }
        } catch (Exception e) {
            Log.error(e.getMessage());
        }

        Log.message("... Done!");
    }

    /**
     * Update the IPTV's channel result summary node
     */
    private void updateChannelResultSummaryNode() {
        Log.message("Updating IPTV Channel Result Summary Node...");

        try {
            String query = "SELECT SqlCommand from EotResultViewDefinition WHERE Name='IPTV CHANNEL RESULT'";
            TableResult definition = reader.query(query);

            if (definition.rows.size() > 0) {
                String[] sqlCommand = (String[]) definition.rows.get(0);
                String solution = sqlCommand[0].trim();
                // A command that already names IptvViewedChannels.Name counts as updated.
                if (solution.indexOf("IptvViewedChannels.Name") == (-1)) {
                    String updateSummary = "UPDATE EotResultViewDefinition SET SqlCommand = \"";
                    // replaceAll takes a regex, but this pattern holds no special characters, so
                    // it matches literally. The marker check below fails if this rename found
                    // nothing.
                    solution = solution.replaceAll("Name as 'Name',", "IptvViewedChannels.Name as 'VC Config Name',");
                    // Only this exact mixed-case spelling is replaced.
                    solution = solution.replaceAll("DataSETID = @DataSetId", "IptvChannelResults.DataSetId = @DataSetId");

                    String marker = "IptvViewedChannels.Name as";
                    int markerIndex = solution.indexOf(marker);
                    int whereIndex = solution.indexOf("WHERE");

                    if ((markerIndex != -1) && (whereIndex != -1)) {
                        // The split is at the first "WHERE". The text before it must end with the
                        // FROM list, and the text after it must end with the last condition.
                        String first = solution.substring(0, whereIndex).trim();
                        String second = solution.substring(whereIndex).trim();

                        first = first.concat(", IptvViewedChannels ");
                        second = second.concat(" and IptvViewedChannels.Handle=IptvChannelResults.ParentHnd");
                        updateSummary = updateSummary.concat(first).concat(second);
                        updateSummary = updateSummary.concat("\" WHERE Name = 'IPTV CHANNEL RESULT'");
                        writeToDb(updateSummary);
                    } else {
                        Log.message("... Unable to find markers in stored SqlCommand. Aborted!");
                    }
                } else {
                    // no need to update again
                    Log.message("... No changes necessary for IPTV Channel Result Summary Node");
                }
            }
        } catch (Exception e) {
            Log.error(e.getMessage());
        }

        Log.message("... Done!");
    }

    /**
     * Update the IPTV's profile result summary node
     */
    private void updateProfileResultSummaryNode() {
        Log.message("Updating IPTV Viewing Profile Result Summary Node...");

        try {
            String query = "SELECT SqlCommand from EotResultViewDefinition WHERE Name='IPTV PROFILE RESULT'";
            TableResult definition = reader.query(query);

            if (definition.rows.size() > 0) {
                String[] sqlCommand = (String[]) definition.rows.get(0);
                String solution = sqlCommand[0].trim();
                // The presence of the qualified Name column marks the definition as not yet
                // updated.
                if (solution.indexOf("IptvViewingProfileResults.Name") != (-1)) {
                    // The '.' in the pattern is a regex wildcard, which also matches the literal
                    // dot.
                    solution = solution.replaceAll("IptvViewingProfileResults.Name as 'Name',", "");

                    // The command is written only if no other alias of the column remains.
                    // Otherwise it is logged and left unchanged.
                    if (solution.indexOf("IptvViewingProfileResults.Name as") == (-1)) {
                        String updateSummary = "UPDATE EotResultViewDefinition SET SqlCommand = \"";
                        updateSummary = updateSummary.concat(solution).concat("\" WHERE Name = 'IPTV PROFILE RESULT'");
                        writeToDb(updateSummary);
                    } else {
                        Log.message("... Unable to remove profile results name column from the query.");
                    }
                } else {
                    // no need to update again
                    Log.message("... No changes necessary for IPTV Viewing Profile Result Summary Node");
                }
            }
        } catch (Exception e) {
            Log.error(e.getMessage());
        }

        Log.message("... Done!");
    }

    /**
     * Update the IPTV's STB result summary node
     */
    private void updateStbResultSummaryNode() {
        Log.message("Updating IPTV STB Result Summary Node...");

        try {
            String query = "SELECT SqlCommand from EotResultViewDefinition WHERE Name='IPTV STB RESULT'";
            TableResult definition = reader.query(query);

            if (definition.rows.size() > 0) {
                String[] sqlCommand = (String[]) definition.rows.get(0);
                String solution = sqlCommand[0].trim();
                // The same rule as the profile node applies: remove the qualified Name column,
                // then write only if no other alias of it remains.
                if (solution.indexOf("IptvStbBlockResults.Name") != (-1)) {
                    solution = solution.replaceAll("IptvStbBlockResults.Name as 'Name',", "");

                    if (solution.indexOf("IptvStbBlockResults.Name as") == (-1)) {
                        String updateSummary = "UPDATE EotResultViewDefinition SET SqlCommand = \"";
                        updateSummary = updateSummary.concat(solution).concat("\" WHERE Name = 'IPTV STB RESULT'");
                        writeToDb(updateSummary);
                    } else {
                        Log.message("... Unable to remove profile results name column from the query.");
                    }
                } else {
                    // no need to update again
                    Log.message("... No changes necessary for IPTV STB Result Summary Node");
                }
            }
        } catch (Exception e) {
            Log.error(e.getMessage());
        }

        Log.message("... Done!");
    }

    /**
     * Update the IPTV's port result summary node
     */
    private void updatePortResultSummaryNode() {
        Log.message("Updating IPTV Port Result Summary Node...");

        try {
            String query = "SELECT SqlCommand from EotResultViewDefinition WHERE Name='IPTV PORT RESULT'";
            TableResult definition = reader.query(query);

            if (definition.rows.size() > 0) {
                String[] sqlCommand = (String[]) definition.rows.get(0);
                String solution = sqlCommand[0].trim();
                // The same rule applies for the port results Name column.
                if (solution.indexOf("IptvPortResults.Name") != (-1)) {
                    solution = solution.replaceAll("IptvPortResults.Name as 'Name',", "");

                    if (solution.indexOf("IptvPortResults.Name as") == (-1)) {
                        String updateSummary = "UPDATE EotResultViewDefinition SET SqlCommand = \"";
                        updateSummary = updateSummary.concat(solution).concat("\" WHERE Name = 'IPTV PORT RESULT'");
                        writeToDb(updateSummary);
                    } else {
                        Log.message("... Unable to remove profile results name column from the query.");
                    }
                } else {
                    // no need to update again
                    Log.message("... No changes necessary for IPTV Port Result Summary Node");
                }
            }
        } catch (Exception e) {
            Log.error(e.getMessage());
        }

        Log.message("... Done!");
    }

    /**
     * Create DB tables according to IPTV view menu items.
     *
     * @return true if it is done successfully, otherwise false
     */
    private boolean createTables() {
        // Each of the 13 creates is followed by one increment, matching TABLES_COUNT. A cancel
        // stops before the next table, and tables already built are kept.
        createIptvEventResultsGroupByViewedChannel();

        if (!incrementWorker()) {
            return false;
        }

        createIptvEventResultsAggGapLatencyGroupBySetTopIndex();

        if (!incrementWorker()) {
            return false;
        }

        createIptvEventResultsAggOverlapLatencyGroupBySetTopIndex();

        if (!incrementWorker()) {
            return false;
        }

        createIptvEventResultsGroupBySetTopIndex();

        if (!incrementWorker()) {
            return false;
        }

        createIptvEventResultsAggChangeLatency();

        if (!incrementWorker()) {
            return false;
        }

        createIptvEventResultsAggChangeLatencyGroupBySetTopIndex();

        if (!incrementWorker()) {
            return false;
        }

        createIptvEventResultsAggJoinLatency();

        if (!incrementWorker()) {
            return false;
        }

        createIptvEventResultsAggJoinLatencyGroupByViewedChannel();

        if (!incrementWorker()) {
            return false;
        }

        createIptvEventResultsAggJoinLatencyGroupBySetTopIndex();

        if (!incrementWorker()) {
            return false;
        }

        createIptvEventResultsAggLeaveLatency();

        if (!incrementWorker()) {
            return false;
        }

        createIptvEventResultsAggLeaveLatencyGroupByViewedChannel();

        if (!incrementWorker()) {
            return false;
        }

        createIptvEventResultsAggLeaveLatencyGroupBySetTopIndex();

        if (!incrementWorker()) {
            return false;
        }

        createSetTopTableGroupBySetTopIndex();

        if (!incrementWorker()) {
            return false;
        }

        return true;
    }

    /**
     * Create DB indices for IPTV tables.
     *
     * @return true if it is done successfully, otherwise false
     */
    private boolean createIndices() {
        Log.message("Creating Indices");
        // Drop old indices if they are already present.
        if (CLI.FORCE_PLUGIN_CONVERSION) {
            // Under the force flag, the indices are dropped so they are rebuilt. Otherwise IF NOT
            // EXISTS keeps any existing index of the same name.
            writeToDb("DROP INDEX IF EXISTS IptvStbBlockConfig_HandleIdx");
            writeToDb("DROP INDEX IF EXISTS IptvStbBlockConfig_DataSetHandleIdx");
            writeToDb("DROP INDEX IF EXISTS RelationTable_SourceHndIdx");
        }

        // Create Indices
        Log.message("Creating IptvStbBlockConfig_HandleIdx Index...");
        // The three increments in this method match OTHER_INDICES_COUNT.
        writeToDb("CREATE INDEX IF NOT EXISTS IptvStbBlockConfig_HandleIdx ON IptvStbBlockConfig (Handle);");
        Log.message("     ... Done");

        if (!incrementWorker()) {
            return false;
        }

        Log.message("Creating IptvStbBlockConfig_DataSetHandleIdx Index...");
        writeToDb("CREATE INDEX IF NOT EXISTS IptvStbBlockConfig_DataSetHandleIdx ON IptvStbBlockConfig (DataSetId, Handle, ParentHnd);");
        Log.message("     ... Done");

        if (!incrementWorker()) {
            return false;
        }

        Log.message("Creating RelationTable_SourceHndIdx Index...");
        writeToDb("CREATE INDEX IF NOT EXISTS RelationTable_SourceHndIdx ON RelationTable (SourceHnd);");
        Log.message("     ... Done");

        if (!incrementWorker()) {
            return false;
        }

        return true;
    }

    /**
     * Create DB indices for IptvEventResults tables.
     *
     * @return true if it is done successfully, otherwise false
     */
    private boolean createEventResultIndices() {
        Log.message("Creating IptvEventResults Indices");
        // Drop old indices if they are already present.
        if (CLI.FORCE_PLUGIN_CONVERSION) {
            // Dropping these under the force flag lets the CREATE INDEX IF NOT EXISTS statements
            // below rebuild them.
            writeToDb("DROP INDEX IF EXISTS IptvEventResults_FailedJoinIdx");
            writeToDb("DROP INDEX IF EXISTS IptvEventResults_StiIdx");
            writeToDb("DROP INDEX IF EXISTS IptvEventResults_VcIdx");
            writeToDb("DROP INDEX IF EXISTS IptvEventResults_EventNumIdx");
            writeToDb("DROP INDEX IF EXISTS IptvEventResults_ParentHndIdx");
            writeToDb("DROP INDEX IF EXISTS IptvEventResults_DataSetParentHndSTI_Idx");
        }

        // Create Indices
        Log.message("Creating IptvEventResults_FailedJoinIdx Index...");
        // The six increments in this method match EVENT_INDICES_COUNT.
        writeToDb("CREATE INDEX IF NOT EXISTS IptvEventResults_FailedJoinIdx ON IptvEventResults (FailedJoin, DataSetId);");
        Log.message("     ... Done");

        if (!incrementWorker()) {
            return false;
        }

        Log.message("Creating IptvEventResults_StiIdx Index...");
        writeToDb("CREATE INDEX IF NOT EXISTS IptvEventResults_StiIdx ON IptvEventResults (SetTopIndex, DataSetId);");
        Log.message("     ... Done");

        if (!incrementWorker()) {
            return false;
        }

        Log.message("Creating IptvEventResults_VcIdx Index...");
        writeToDb("CREATE INDEX IF NOT EXISTS IptvEventResults_VcIdx ON IptvEventResults (ViewedChannel, DataSetId);");
        Log.message("     ... Done");

        if (!incrementWorker()) {
            return false;
        }

        Log.message("Creating IptvEventResults_EventNumIdx Index...");
        writeToDb("CREATE INDEX IF NOT EXISTS IptvEventResults_EventNumIdx ON IptvEventResults (SetTopIndex, EventNum);");
        Log.message("     ... Done");

        if (!incrementWorker()) {
            return false;
        }

        Log.message("Creating IptvEventResults_ParentHndIdx Index...");
        writeToDb("CREATE INDEX IF NOT EXISTS IptvEventResults_ParentHndIdx ON IptvEventResults (SetTopIndex, ParentHnd);");
        Log.message("     ... Done");

        if (!incrementWorker()) {
            return false;
        }

        Log.message("Creating IptvEventResults_DataSetParentHndSTI_Idx Index...");
        writeToDb("CREATE INDEX IF NOT EXISTS IptvEventResults_DataSetParentHndSTI_Idx ON IptvEventResults (DataSetId, ParentHnd, SetTopIndex);");
        Log.message("     ... Done");

        if (!incrementWorker()) {
            return false;
        }

        return true;
    }

    // number of tables created from the event results
    private static final int TABLES_COUNT = 13;
    // number of indices created on IptvEventResults
    private static final int EVENT_INDICES_COUNT = 6;
    // number of indices created on the other tables
    private static final int OTHER_INDICES_COUNT = 3;
}
