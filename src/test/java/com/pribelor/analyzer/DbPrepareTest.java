package com.pribelor.analyzer;

import static org.junit.Assert.assertEquals;

import com.jalririx.tc.core.db.SqlReader;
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
        File notDb = tmp.newFile("notes.db");
        FileWriter fw = new FileWriter(notDb);
        fw.write("not a database");
        fw.close();

        DbPrepare.main(new String[] { "-o", a, "-o", notDb.getPath(), "-o", b });
        DbPrepare.main(new String[] { "-o", a });

        for (String db : new String[] { a, b }) {
            assertEquals("TRUE", value(db, "select AlreadyRun from RunOnceStatus"));
            assertEquals("one-time query ran once", "1", value(db, "select count(*) from Counter"));
            assertEquals("CorePlugin", "1", value(db, "select count(*) from AllDevice"));
            assertEquals("DbConversionStatus", "1", value(db, "select count(*) from DBConversionStatus where Content = 'PPPoX'"));
            assertEquals("DpgPlugin", "0", value(db, "select count(*) from DpgAllPlaylists"));
        }
        assertEquals("second run marks nothing again", "1", value(a, "select count(*) from RunOnceStatus"));
    }

    @Test
    public void anEmptyAllDeviceIsBuiltAgainFromTheDeviceTables() throws Exception {
        String db = makeResultDb("device.db");
        SqliteWriter writer = new SqliteWriter(db);
        writer.createTable("create table AllDevice (Id INTEGER PRIMARY KEY, DataSetId INTEGER, ParentHnd INTEGER, Handle INTEGER, Name VARCHAR)");
        writer.close();

        DbPrepare.main(new String[] { "-o", db });

        assertEquals("host1", value(db, "select Name from AllDevice"));
    }

    @Test
    public void onlyATrueRunOnceStatusMarksADatabasePrepared() throws Exception {
        String path = new File(tmp.getRoot(), "c.db").getPath();
        SqliteWriter writer = new SqliteWriter(path);
        writer.createTable("create table Port (Id INTEGER PRIMARY KEY)");
        SqlReader reader = SqliteSqlReader.createNew(path);

        assertEquals("no RunOnceStatus table", false, DbPrepare.databasePrepared(reader));
        writer.execStatement("create table RunOnceStatus (AlreadyRun BOOLEAN); insert into RunOnceStatus values ('FALSE')");
        assertEquals(false, DbPrepare.databasePrepared(reader));
        writer.execStatement("insert into RunOnceStatus values ('TRUE')");
        assertEquals(true, DbPrepare.databasePrepared(reader));
        writer.close();
        reader.close();
    }
}
