/*
 * Checks DbPrepare, which prepares SQLite result databases when they are opened: it runs the
 * OneTimeQuery statements once, records that in RunOnceStatus, fills AllDevice and
 * DBConversionStatus, and links received stream rows to their stream blocks. The helpers build
 * small databases with SqliteWriter, and value reads a single cell back with a new
 * SqliteSqlReader. Most tests run DbPrepare.main with one or more "-o" paths, so each database is
 * prepared just as it would be on open.
 */
package com.pribelor.analyzer;

import static org.junit.Assert.assertEquals;

import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.ui.progress.NamedWorker;
import com.pribelor.analyzer.sqlite.SqliteSqlReader;
import com.pribelor.analyzer.sqlite.SqliteWriter;

import java.io.File;
import java.io.FileWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DbPrepareTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds a minimal result database: one Host row (handle 10, name host1) and one OneTimeQuery
     * row that holds two statements, which create and fill Counter.
     */
    private String makeResultDb(String name) throws Exception {
        String path = new File(tmp.getRoot(), name).getPath();
        SqliteWriter writer = new SqliteWriter(path);
        writer.initNewDB();
        writer.createTable("create table Host (Id INTEGER PRIMARY KEY, DataSetId INTEGER, ParentHnd INTEGER, Handle INTEGER, Name VARCHAR)");
        writer.execStatement("insert into Host (DataSetId, ParentHnd, Handle, Name) values (1, 0, 10, 'host1')");
        writer.createTable("create table OneTimeQuery (SqlQuery VARCHAR)");
        // one row holding several statements, as OneTimeQuery rows may
        writer.execStatement("insert into OneTimeQuery values ('create table Counter (N INTEGER); insert into Counter values (1);')");
        writer.close();
        return path;
    }

    /**
     * Returns the first column of the first row as text (counts come back as strings such as "1");
     * the query must return at least one row, and the reader is closed even when the query fails.
     */
    private static String value(String path, String sql) throws Exception {
        SqlReader reader = SqliteSqlReader.createNew(path);
        try {
            return ((String[]) reader.query(sql).rows.get(0))[0];
        } finally {
            reader.close();
        }
    }

    @Test
    public void preparesEachDatabaseOnceAndGoesOnPastABadPath() throws Exception {
        String a = makeResultDb("a.db");
        String b = makeResultDb("b.db");
        // A text file with a .db name gives DbPrepare a path that cannot be prepared.
        File notDb = tmp.newFile("notes.db");
        FileWriter fw = new FileWriter(notDb);
        fw.write("not a database");
        fw.close();

        // The bad file sits between a and b, so b being prepared shows that the run goes on past
        // the failure.
        DbPrepare.main(new String[] { "-o", a, "-o", notDb.getPath(), "-o", b });
        // A second run on a must neither run the one-time query again nor add a RunOnceStatus row.
        DbPrepare.main(new String[] { "-o", a });

        for (String db : new String[] { a, b }) {
            assertEquals("TRUE", value(db, "select AlreadyRun from RunOnceStatus"));
            assertEquals("one-time query ran once", "1", value(db, "select count(*) from Counter"));
            assertEquals("CorePlugin", "1", value(db, "select count(*) from AllDevice"));
            assertEquals("DbConversionStatus", "1", value(db, "select count(*) from DBConversionStatus where Content = 'PPPoX'"));
            assertEquals("DpgPlugin", "0", value(db, "select count(*) from DpgAllPlaylists"));
        }
        // RunOnceStatus still has exactly one row after the second run.
        assertEquals("second run marks nothing again", "1", value(a, "select count(*) from RunOnceStatus"));
    }

    @Test
    public void anEmptyAllDeviceIsBuiltAgainFromTheDeviceTables() throws Exception {
        String db = makeResultDb("device.db");
        SqliteWriter writer = new SqliteWriter(db);
        // AllDevice exists but is empty, so preparing must fill it from Host, giving host1.
        writer.createTable("create table AllDevice (Id INTEGER PRIMARY KEY, DataSetId INTEGER, ParentHnd INTEGER, Handle INTEGER, Name VARCHAR)");
        writer.close();

        DbPrepare.main(new String[] { "-o", db });

        assertEquals("host1", value(db, "select Name from AllDevice"));
    }

    @Test
    public void aCancelledPrepareLeavesTheOneTimeQueriesForTheNextOpen() throws Exception {
        String a = makeResultDb("a.db");
        // A worker with nothing to do, cancelled before prepare uses it, so prepare sees a
        // cancelled task from the start.
        NamedWorker worker = new NamedWorker("open") {
            protected void performTask() {
            }
        };
        worker.cancel(false);

        new DbPrepare(a).prepare(worker, false);
        // The Counter count of 1 after this open shows the one-time queries ran exactly once in
        // total, on this later open and not in the cancelled one.
        DbPrepare.main(new String[] { "-o", a });

        assertEquals("one-time query ran on the next open", "1", value(a, "select count(*) from Counter"));
    }

    @Test
    public void onlyATrueRunOnceStatusMarksADatabasePrepared() throws Exception {
        // No initNewDB here, so the database holds only Port and no RunOnceStatus table.
        String path = new File(tmp.getRoot(), "c.db").getPath();
        SqliteWriter writer = new SqliteWriter(path);
        writer.createTable("create table Port (Id INTEGER PRIMARY KEY)");
        SqlReader reader = SqliteSqlReader.createNew(path);

        assertEquals("no RunOnceStatus table", false, DbPrepare.databasePrepared(reader));
        writer.execStatement("create table RunOnceStatus (AlreadyRun BOOLEAN); insert into RunOnceStatus values ('FALSE')");
        assertEquals(false, DbPrepare.databasePrepared(reader));
        // The table now holds both 'FALSE' and 'TRUE', and one TRUE row is enough to count the
        // database as prepared.
        writer.execStatement("insert into RunOnceStatus values ('TRUE')");
        assertEquals(true, DbPrepare.databasePrepared(reader));
        writer.close();
        reader.close();
    }

    /**
     * A traffic database of data set 1: stream block 10 with the given ranges ("StartIdx, EndIdx,
     * 'RxPort'"), transmitted streams ("StreamId, OffsetInStreamBlock") and received rows
     * ("DataSetId, ParentHnd, Comp32").
     */
    private String makeTrafficDb(String name, String[] ranges, String[] streams, String[] received) throws Exception {
        // Every range row belongs to data set 1 and stream block 10, with the port name 'port' and
        // one expected multicast port; DataSet holds ids 1 and 2.
        String path = new File(tmp.getRoot(), name).getPath();
        SqliteWriter writer = new SqliteWriter(path);
        writer.initNewDB();
        writer.createTable("create table DataSet (Id INTEGER PRIMARY KEY)");
        writer.execStatement("insert into DataSet values (1); insert into DataSet values (2)");
        writer.createTable("create table StreamBlockTrafficTable (DataSetId INTEGER, StreamBlockHandle INTEGER, StartIdx INTEGER, EndIdx INTEGER, RxPort VARCHAR, RxPortName VARCHAR, NumOfMulticastExpectedRxPort INTEGER)");
        writer.createTable("create table TxEotStreamResults (Id INTEGER PRIMARY KEY, DataSetId INTEGER, ParentStreamBlock INTEGER, StreamId INTEGER, OffsetInStreamBlock INTEGER)");
        writer.createTable("create table RxEotStreamResults (Id INTEGER PRIMARY KEY, DataSetId INTEGER, ParentHnd INTEGER, Comp32 INTEGER)");
        for (String range : ranges) {
            // The range text fills the three middle columns, for example "0, 1, '7'" gives
            // StartIdx 0, EndIdx 1 and RxPort '7'.
            writer.execStatement("insert into StreamBlockTrafficTable values (1, 10, " + range + ", 'port', 1)");
        }
        for (String stream : streams) {
            writer.execStatement("insert into TxEotStreamResults (DataSetId, ParentStreamBlock, StreamId, OffsetInStreamBlock) values (1, 10, " + stream + ")");
        }
        for (String row : received) {
            // Comp32 holds the stream id that the received row is matched against.
            writer.execStatement("insert into RxEotStreamResults (DataSetId, ParentHnd, Comp32) values (" + row + ")");
        }
        writer.close();
        return path;
    }

    @Test
    public void aRangeWhoseEndHasNoStreamLeavesTheNextRangeItsStreams() throws Exception {
        // no stream sits at offset 1, where the first range ends
        String db = makeTrafficDb("gap.db", new String[] { "0, 1, '7'", "2, 3, '7'" },
                new String[] { "100, 0", "102, 2", "103, 3" }, new String[] { "1, 7, 102" });

        // Trace: stream 102 sits at offset 2, inside the second range (2 to 3) on port 7, and the
        // received row is on port 7 in data set 1, so it gets block 10 and IsExpectedPort 1 even
        // though the first range ends at an offset with no stream.
        DbPrepare.main(new String[] { "-o", db });

        assertEquals("10", value(db, "select ParentStreamBlock from RxEotStreamResults where Comp32 = 102"));
        assertEquals("1", value(db, "select IsExpectedPort from RxEotStreamResults where Comp32 = 102"));
    }

    @Test
    public void rowsOfOtherStreamsPortsAndDataSetsAreLeftAlone() throws Exception {
        // two expected ports, and stream ids in two runs: 100-101 and 105-106
        String db = makeTrafficDb("runs.db", new String[] { "0, 3, '7 8'" },
                new String[] { "100, 0", "101, 1", "105, 2", "106, 3" },
                new String[] { "1, 7, 100", "1, 8, 200", "2, 9, 105" });

        // Trace: row 100 arrives on port 7 at offset 0 of the range 0 to 3, so it is matched; 200
        // is no stream id, so IsExpectedPort is 0; the data set 2 row is left with a null
        // ParentStreamBlock.
        DbPrepare.main(new String[] { "-o", db });

        assertEquals("1", value(db, "select IsExpectedPort from RxEotStreamResults where Comp32 = 100"));
        assertEquals("10", value(db, "select ParentStreamBlock from RxEotStreamResults where Comp32 = 100"));
        assertEquals("stream 200 on port 8 is in no range", "0",
                value(db, "select IsExpectedPort from RxEotStreamResults where Comp32 = 200"));
        assertEquals("data set 2", "1",
                value(db, "select count(*) from RxEotStreamResults where DataSetId = 2 and ParentStreamBlock is null"));
    }

    @Test
    public void aFailedPppMergeKeepsTheMergedRowsAndIsTriedAgain() throws Exception {
        String db = makeResultDb("ppp.db");
        SqliteWriter writer = new SqliteWriter(db);
        writer.createTable("create table PppClientBlockResults (DataSetId INTEGER, Handle INTEGER, Sessions INTEGER)");
        writer.execStatement("insert into PppClientBlockResults values (1, 5, 20)");
        // a source table without most of the merged columns
        writer.createTable("create table PppoeClientBlockResults (DataSetId INTEGER, Handle INTEGER)");
        writer.close();

        DbPrepare.main(new String[] { "-o", db });

        // The row already in PppClientBlockResults keeps its Sessions value of 20, and Updated
        // stays "false", so the conversion is tried again on the next open.
        assertEquals("20", value(db, "select Sessions from PppClientBlockResults where Handle = 5"));
        assertEquals("false", value(db, "select Updated from DBConversionStatus where Content = 'PPPoX'"));
    }
}
