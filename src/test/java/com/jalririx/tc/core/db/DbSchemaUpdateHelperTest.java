/*
 * Builds a SQLite file in a temporary folder, with a writer and a reader on the same path.
 * DbSchemaUpdateHelper is then run on a table the file lacks and on one that already holds a row.
 * Afterwards the test checks the column names of both tables and the old row's values.
 */
package com.jalririx.tc.core.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import SQLite.TableResult;

import com.pribelor.analyzer.sqlite.SqliteSqlReader;
import com.pribelor.analyzer.sqlite.SqliteWriter;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DbSchemaUpdateHelperTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void createsAnAbsentTableAndAddsMissingColumnsWithDefaults() throws Exception {
        String path = new File(tmp.getRoot(), "schema.db").getPath();
        SqliteWriter writer = new SqliteWriter(path);
        writer.createTable("create table Old (Id INTEGER PRIMARY KEY, Name VARCHAR)");
        // A row that exists before the change, so the columns added later must fill it with their
        // defaults (890).
        writer.execStatement("insert into Old (Name) values ('x')");
        SqlReader reader = SqliteSqlReader.createNew(path);

        // Fresh is not in the file, so apply must create it from the columns added.
        DbSchemaUpdateHelper absent = new DbSchemaUpdateHelper("Fresh", writer, reader);
        assertEquals(false, absent.hasTable());
        absent.addColumn("Id", DbSchemaUpdateHelper.kINTEGER_PRIMARY_KEY, null);
        absent.addColumn("Rate", DbSchemaUpdateHelper.kDOUBLE, "0");
        absent.apply();

        DbSchemaUpdateHelper old = new DbSchemaUpdateHelper("Old", writer, reader);
        assertEquals(true, old.hasTable());
        assertEquals(true, old.hasColumn("Name"));
        // Name already exists; adding it again leaves one Name column, and the row keeps "x".
        old.addColumn("Name", DbSchemaUpdateHelper.kVARCHAR, "", true);
        old.addColumn("Media", DbSchemaUpdateHelper.kVARCHAR, "copper", true);
        old.addColumn("Rate", DbSchemaUpdateHelper.kDOUBLE, "0");
        old.apply();

        assertArrayEquals(new String[] { "Id", "Rate" }, reader.query("select * from Fresh").column);
        TableResult rows = reader.query("select * from Old");
        assertArrayEquals(new String[] { "Id", "Name", "Media", "Rate" }, rows.column);
        // The default "copper" fills the new Media column, and the DOUBLE default "0" reads back
        // as "0.0".
        assertArrayEquals(new String[] { "1", "x", "copper", "0.0" }, (String[]) rows.rows.get(0));
        writer.close();
        reader.close();
    }
}
