/*
 * Builds a temporary folder with two SQLite result databases, a.db and b.db, plus iteration1.db,
 * which a.db names in EotResultIterations. It then checks four things. Consolidator merges the
 * folder into H2, and each database's DataSetId values are shifted by its own multiple of 100000.
 * A file that is not a database aborts the merge with TcDbException. DatabaseListFactory gives an
 * iteration the same IdTransformer as the database that names it. CopyCallback creates its target
 * table from the source column types and transforms DataSetId values.
 */
package com.jalririx.tc.core.mining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jalririx.tc.core.db.JdbcNameNormalizer;
import com.jalririx.tc.core.db.TcDbException;
import com.pribelor.analyzer.sqlite.SqliteSqlReader;
import com.pribelor.analyzer.sqlite.SqliteWriter;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConsolidatorTest {

    /**
     * JUnit creates a fresh directory for each test and deletes it afterwards, so each test sees
     * only the databases built in makeDatabases.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File folder;
    private File dbA;
    private File dbB;
    private File dbIteration;

    /** Two result databases; a.db names an iteration database in EotResultIterations. */
    @Before
    public void makeDatabases() throws Exception {
        // The folder holds all three databases, so a folder scan also finds iteration1.db; the
        // expected rows show that it is merged under a.db's offset rather than as a database of
        // its own.
        folder = tmp.newFolder("results");
        dbA = makeDb("a.db", "iteration1.db");
        dbB = makeDb("b.db", null);
        dbIteration = new File(folder, "iteration1.db");
        // The iteration database is written without initNewDB and holds one DataSet row (id 1) and
        // one Port row named 'iter' in that DataSet.
        SqliteWriter writer = new SqliteWriter(dbIteration.getPath());
        writer.createTable("create table DataSet (Id INTEGER PRIMARY KEY)");
        writer.createTable("create table Port (Id INTEGER PRIMARY KEY, DataSetId INTEGER, Name VARCHAR, Rate DOUBLE)");
        writer.execStatement("insert into DataSet values (1); insert into Port (DataSetId, Name, Rate) values (1, 'iter', 0.5)");
        writer.close();
    }

    /**
     * Creates a result database with DataSet ids 1 and 2. DataSet 1 gets a Port row named after
     * the file with Rate 1.5; DataSet 2 gets an O'Brien row with a null Rate. It also adds an
     * index and a PortCopy table, and registers the iteration file when one is given.
     */
    private File makeDb(String name, String iteration) throws Exception {
        File f = new File(folder, name);
        SqliteWriter writer = new SqliteWriter(f.getPath());
        writer.initNewDB();
        writer.createTable("create table DataSet (Id INTEGER PRIMARY KEY)");
        writer.createTable("create table Port (Id INTEGER PRIMARY KEY, DataSetId INTEGER, Name VARCHAR, Rate DOUBLE)");
        writer.execStatement("insert into DataSet values (1); insert into DataSet values (2)");
        // The row named after the file is inserted over a plain JDBC connection with a bound
        // parameter; offset() later finds each database's shift through this name.
        Connection con = DriverManager.getConnection("jdbc:sqlite:" + f.getPath());
        PreparedStatement insert = con.prepareStatement("insert into Port (DataSetId, Name, Rate) values (1, ?, 1.5)");
        insert.setString(1, name);
        insert.executeUpdate();
        con.close();
        // The doubled quote stores a single apostrophe. PortCopy is created after both Port rows
        // exist, so it holds two rows per database, each with the constant Note 'N/A'.
        writer.execStatement("insert into Port (DataSetId, Name, Rate) values (2, 'O''Brien', null);"
                + "create index Port_idx on Port (DataSetId);"
                + "create table PortCopy as select DataSetId, Name, 'N/A' as Note from Port");
        // Only a.db registers an iteration, so b.db ends up with an empty iteration list.
        if (iteration != null) {
            writer.addEotResultIteration(1, 0, iteration);
        }
        writer.close();
        return f;
    }

    /**
     * Returns the first column of every row as strings, in result order; SQL NULL becomes a null
     * element.
     */
    private static List<String> column(Connection con, String sql) throws Exception {
        ResultSet rs = con.createStatement().executeQuery(sql);
        List<String> values = new java.util.ArrayList<String>();
        while (rs.next()) {
            values.add(rs.getString(1));
        }
        rs.close();
        return values;
    }

    /** Rows as "first|second" strings. */
    private static List<String> pairs(Connection con, String sql) throws Exception {
        ResultSet rs = con.createStatement().executeQuery(sql);
        List<String> values = new java.util.ArrayList<String>();
        while (rs.next()) {
            values.add(rs.getString(1) + "|" + rs.getString(2));
        }
        rs.close();
        return values;
    }

    /** Every row arrived, each database's DataSet ids moved by its own offset, its iteration's by the same one. */
    private void assertConsolidated(String url) throws Exception {
        Connection con = DriverManager.getConnection(url);
        try {
            List<String> ports = pairs(con, "select Name, DataSetId from Port");
            // the offsets follow the order the folder lists its files in
            int a = offset(ports, "a.db");
            int b = offset(ports, "b.db");
            // For example, 100000 and 200000 pass; which database gets which offset depends on the
            // listing order, so only distinct multiples of 100000 are required.
            assertTrue(a != b && a % 100000 == 0 && b % 100000 == 0);
            // There are two ids per result database, plus the iteration's DataSet 1 moved by
            // a.db's offset, so a+1 is expected twice.
            assertEquals(sorted(Arrays.asList("" + (a + 1), "" + (a + 2), "" + (b + 1), "" + (b + 2), "" + (a + 1))),
                    sorted(column(con, "select Id from DataSet")));
            List<String> expected = sorted(Arrays.asList("a.db|" + (a + 1), "O'Brien|" + (a + 2), "b.db|" + (b + 1),
                    "O'Brien|" + (b + 2)));
            // PortCopy has no iteration rows because iteration1.db has no PortCopy table, yet its
            // DataSetId values are shifted just as in Port.
            assertEquals(expected, sorted(pairs(con, "select Name, DataSetId from PortCopy")));
            // expected comes from sorted(), which returns an ArrayList, so add works here; a list
            // from Arrays.asList would throw.
            expected.add("iter|" + (a + 1));
            assertEquals(sorted(expected), sorted(ports));
            // There are four copied rows, and the constant column keeps its value 'N/A' in every
            // row.
            assertEquals(Arrays.asList("N/A", "N/A", "N/A", "N/A"), column(con, "select Note from PortCopy"));
            // The merged database keeps one iteration entry, with the file name unchanged.
            assertEquals(Arrays.asList("iteration1.db"), column(con, "select DbFileName from EotResultIterations"));
        } finally {
            con.close();
        }
    }

    /**
     * Returns the id after "name|" minus one for the first matching row; for example "a.db|100001"
     * gives 100000. It throws AssertionError when no row carries the name.
     */
    private static int offset(List<String> ports, String name) {
        for (String port : ports) {
            if (port.startsWith(name + "|")) {
                return Integer.parseInt(port.substring(name.length() + 1)) - 1;
            }
        }
        throw new AssertionError(name + " missing from " + ports);
    }

    /**
     * Sorts a copy, so a fixed-size list from Arrays.asList can be passed in, and row order from
     * the database no longer matters.
     */
    private static List<String> sorted(List<String> values) {
        List<String> ret = new java.util.ArrayList<String>(values);
        java.util.Collections.sort(ret);
        return ret;
    }

    @Test
    public void consolidatesAFolderIntoH2ByAPlainName() throws Exception {
        // a plain relative name, as the default "consolidatedResults" is; kept under the build folder
        String name = "target/consolidatedResultsTest";
        try {
            Consolidator.main(new String[] { folder.getPath(), name });
            // H2 stores the database in name + ".mv.db", so this file existing shows the plain
            // name was turned into an H2 target.
            assertTrue(new File(name + ".mv.db").exists());
            assertConsolidated(JdbcNameNormalizer.normalize(name));
        } finally {
            // The files lie under the build folder, not the temporary folder, so they are deleted
            // here even when an assertion fails.
            new File(name + ".mv.db").delete();
            new File(name + ".trace.db").delete();
        }
    }

    @Test(expected = TcDbException.class)
    public void aFileThatIsNoDatabaseStopsTheMergeWithItsError() throws Exception {
        File bad = new File(folder, "0bad.db");
        java.nio.file.Files.write(bad.toPath(), "not a database".getBytes());
        // The merge target lies in the temporary root, outside the folder of inputs.
        String url = "jdbc:sqlite:" + new File(tmp.getRoot(), "merged.db").getPath();
        // The test passes only if TcDbException leaves consolidate(); any other exception, or
        // none, fails it.
        Consolidator.makeConsolidatorForDbList(Arrays.asList(dbA.getPath(), bad.getPath()), url).consolidate();
    }

    @Test
    public void eachDatabaseGetsItsOwnOffsetAndItsIterationsShareIt() {
        Map<String, IdTransformer> transformers = new HashMap<String, IdTransformer>();
        Map<File, List<File>> iterations = new HashMap<File, List<File>>();
        // This call fills both maps: transformers is keyed by absolute path strings, and
        // iterations by the File objects passed in.
        DatabaseListFactory.setupTransformsForDbList(Arrays.asList(dbA, dbB), transformers, iterations);

        IdTransformer a = transformers.get(dbA.getAbsolutePath());
        // The first database in the list gets offset 100000, so id 1 becomes 100001.
        assertEquals(100001, a.transformId(1));
        // The second database gets offset 200000, so id 2 becomes 200002.
        assertEquals(200002, transformers.get(dbB.getAbsolutePath()).transformId(2));
        // The iteration file maps to the very same transformer instance, not an equal copy.
        assertSame(a, transformers.get(dbIteration.getAbsolutePath()));
        // The paths are compared in absolute form, so relative or absolute paths from the factory
        // both match.
        assertEquals(Arrays.asList(dbIteration.getAbsoluteFile()), absolute(iterations.get(dbA)));
        // A database without iterations still gets an entry holding an empty list.
        assertEquals(0, iterations.get(dbB).size());
    }

    private static List<File> absolute(List<File> files) {
        List<File> ret = new java.util.ArrayList<File>();
        for (File f : files) {
            ret.add(f.getAbsoluteFile());
        }
        return ret;
    }

    @Test
    public void copyCallbackCreatesTheTargetTableFromTheSourceTypes() throws Exception {
        // The named in-memory H2 database lasts as long as this connection is open.
        Connection con = DriverManager.getConnection("jdbc:h2:mem:types");
        try {
            SqliteSqlReader reader = (SqliteSqlReader) SqliteSqlReader.createNew(dbA.getPath());
            // Twice is a computed column with no table column behind it; its DOUBLE type comes
            // from the query result.
            reader.query("select Id, DataSetId, Name, Rate, Rate * 2 as Twice from Port",
                    CopyCallback.create(con, "PortTypes", new IncrementIdTransformer(500000)));
            reader.close();

            // H2 stores unquoted table names in upper case, hence 'PORTTYPES'.
            assertEquals(Arrays.asList("INTEGER", "INTEGER", "VARCHAR", "DOUBLE", "DOUBLE"), column(con,
                    "select TYPE_NAME from INFORMATION_SCHEMA.COLUMNS where TABLE_NAME = 'PORTTYPES' order by ORDINAL_POSITION"));
            assertEquals(Arrays.asList("500001", "500002"), column(con, "select DataSetId from PortTypes order by Id"));
            // 1.5 × 2 gives 3.0, and the O'Brien row's null Rate keeps Twice null.
            assertEquals(Arrays.asList("3.0", null), column(con, "select Twice from PortTypes order by Id"));
        } finally {
            con.close();
        }
    }
}
