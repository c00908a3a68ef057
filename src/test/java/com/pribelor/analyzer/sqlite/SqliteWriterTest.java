/*
 * Checks that SqliteWriter output reads back through SqliteSqlReader, and that the reader's CSV
 * export quotes and replaces values. The remaining tests pin reader behavior on an empty result, a
 * missing file, blank SQL and an insert. Every database lives in the TemporaryFolder, so each test
 * starts with fresh files.
 */
package com.pribelor.analyzer.sqlite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import SQLite.TableResult;

import com.jalririx.tc.core.db.SqlReader;
import com.jalririx.tc.core.db.TcDbException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.StringWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SqliteWriterTest {

    /**
     * JUnit creates this folder before each test and deletes it after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aTableWrittenByTheWriterReadsBackThroughTheReader() throws Exception {
        String path = new File(tmp.getRoot(), "results.db").getPath();
        SqliteWriter writer = new SqliteWriter(path);
        // initNewDB runs first; the assertions then read the rows written next from the Test,
        // TableIndex and EotResultViewDefinition tables.
        writer.initNewDB();
        // The apostrophe in the name has to survive the write, and it is read back below.
        writer.writeTestRow("it's a test", "desc", "2006-02-22 15:12:19", "2006-02-22 16:34:03", "1.0");
        // Descriptor ids start at 1 and rise by one per call, as the later assertions of 1 and 2
        // show.
        int first = writer.addDescriptor("Tx Frames", "frames");
        int second = writer.addDescriptor("Rx Frames", "frames");
        writer.addTableIndex("Port", "Spreadsheet", "O'Brien's ports", "Ports");
        writer.addEotResultViewDefinition(1, 100, "SQL_GRID", 0, "grid", "SELECT Name FROM Port WHERE Name = 'a'", "Ports");
        writer.createTable("create table Port (Id INTEGER PRIMARY KEY, Name TEXT, Rate DOUBLE)");
        // Two statements go in one call, and both rows must arrive; the null Rate reads back as a
        // Java null, not as a string.
        writer.execStatement("insert into Port (Name, Rate) values ('p1', 1.5); insert into Port (Name, Rate) values ('p2', null)");
        writer.close();

        SqlReader reader = SqliteSqlReader.create(path);
        TableResult ports = reader.query("select Name, Rate from Port order by Id");
        assertArrayEquals(new String[] { "Name", "Rate" }, ports.column);
        assertEquals(2, ports.nrows);
        // Rows come back as String arrays, so the double 1.5 reads as "1.5".
        assertArrayEquals(new String[] { "p1", "1.5" }, (String[]) ports.rows.get(0));
        assertArrayEquals(new String[] { "p2", null }, (String[]) ports.rows.get(1));
        assertEquals(1, first);
        assertEquals(2, second);
        // Index 3 of the TableIndex row holds the description with apostrophes.
        assertEquals("O'Brien's ports", ((String[]) reader.query("select * from TableIndex").rows.get(0))[3]);
        assertEquals("it's a test", ((String[]) reader.query("select Name from Test").rows.get(0))[0]);
        TableResult view = reader.query("select SqlCommand, Handle from EotResultViewDefinition");
        assertArrayEquals(new String[] { "SELECT Name FROM Port WHERE Name = 'a'", "100" }, (String[]) view.rows.get(0));
    }

    @Test
    public void csvExportGetsEveryRowAndOneHeader() throws Exception {
        String nl = System.getProperty("line.separator");
        // Traced through the export: the header is "A,B", the null B becomes an empty field, and
        // '1.#QNAN' is written as N/A.
        assertEquals("A,B" + nl + "1,x" + nl + "2," + nl + "3,N/A" + nl,
                csvExportOf("insert into T values (1, 'x'); insert into T values (2, null); insert into T values (3, '1.#QNAN')"));
    }

    /**
     * Both CSV tests use the name csv.db, but each test gets its own temporary folder.
     */
    private String csvExportOf(String inserts) throws Exception {
        String path = new File(tmp.getRoot(), "csv.db").getPath();
        SqliteWriter writer = new SqliteWriter(path);
        writer.createTable("create table T (A INTEGER, B VARCHAR)");
        writer.execStatement(inserts);
        writer.close();

        StringWriter out = new StringWriter();
        BufferedWriter bw = new BufferedWriter(out);
        SqliteSqlReader.createNew(path).query("select A, B from T", new CsvOutputCallback(bw, true));
        // Closing flushes the BufferedWriter into the StringWriter; read before this, the output
        // could be empty.
        bw.close();
        return out.toString();
    }

    @Test
    public void csvExportKeepsAValueWithACommaInOneField() throws Exception {
        String nl = System.getProperty("line.separator");
        // A value that contains a comma is wrapped in double quotes, so it stays in one field.
        assertEquals("A,B" + nl + "1,\"Port 1, Slot 2\"" + nl, csvExportOf("insert into T values (1, 'Port 1, Slot 2')"));
    }

    @Test
    public void emptyResultStillNamesItsColumns() throws Exception {
        String path = new File(tmp.getRoot(), "empty.db").getPath();
        new SqliteWriter(path).createTable("create table E (Id INTEGER PRIMARY KEY, Name VARCHAR)");

        // The table has no rows, yet the result still lists both column names in table order.
        TableResult result = SqliteSqlReader.createNew(path).query("select * from E limit 1");
        assertArrayEquals(new String[] { "Id", "Name" }, result.column);
        assertEquals(0, result.nrows);
    }

    @Test
    public void readerNeverCreatesAMissingDatabaseAndOpensItOnceItIsThere() throws Exception {
        File missing = new File(tmp.getRoot(), "missing.db");
        try {
            SqliteSqlReader.create(missing.getPath());
            // AssertionError is not a TcDbException, so it escapes the catch and fails the test.
            throw new AssertionError("opening a missing database must fail");
        } catch (TcDbException expected) {
            // A failed open must not leave an empty file at that path.
            assertEquals(false, missing.exists());
        }
        // Once the writer has made the file, the same open succeeds and sees the empty table.
        new SqliteWriter(missing.getPath()).createTable("create table T (A INTEGER)");
        assertEquals(0, SqliteSqlReader.create(missing.getPath()).query("select * from T").nrows);
    }

    @Test
    public void blankSqlFailsAsAQueryErrorEachTime() throws Exception {
        String path = new File(tmp.getRoot(), "blank.db").getPath();
        SqliteWriter writer = new SqliteWriter(path);
        writer.createTable("create table T (A INTEGER)");
        writer.execStatement("insert into T values (1)");
        SqlReader reader = SqliteSqlReader.createNew(path);
        // an empty user query, then the spreadsheet export that runs it again: each is logged as
        // a query error and gives an empty result
        assertEquals(0, reader.query("").nrows);
        // Whitespace with a bare semicolon counts as blank too, and the valid query that follows
        // still works on the same reader.
        assertEquals(0, reader.query(" ;").nrows);
        assertEquals(1, reader.query("select * from T").nrows);
    }

    @Test(expected = TcDbException.class)
    public void readerRefusesToWrite() throws Exception {
        String path = new File(tmp.getRoot(), "ro.db").getPath();
        new SqliteWriter(path).createTable("create table T (A INTEGER)");
        // An insert through the reader must raise TcDbException instead of changing the file.
        SqliteSqlReader.createNew(path).query("insert into T values (1)", new TableResult());
    }
}
