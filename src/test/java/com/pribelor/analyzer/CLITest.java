/*
 * Checks the reporter's command line options by running CLI.main in this JVM when only the written
 * file matters, and in a child JVM (runChildIn) when the exit code or console output must be seen.
 * Before each test, makeInputs builds a fresh SQLite results database from results.sql and finds
 * the ports.rtp template, so every test starts from the same four-port data. The child JVM uses
 * this JVM's java binary and class path and returns an Object array of the exit code (an Integer)
 * and the merged console text.
 */
package com.pribelor.analyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The command line options as a user gives them, through CLI.main (in this JVM, or in a child JVM where
 * the program ends the process).
 */
public class CLITest {

    /**
     * Each test gets its own temporary root, which is deleted afterwards, so databases and outputs
     * written by one test are never seen by another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File db;
    private File template;

    @Before
    public void makeInputs() throws Exception {
        db = makeDb("results.db");
        template = resource("ports.rtp");
    }

    /** A results database built from results.sql (Port table with four ports, a grid and a chart node). */
    File makeDb(String name) throws Exception {
        // newFolder makes a new subfolder on every call, so each database gets its own folder and
        // the same file name can be used twice.
        return makeDb(tmp.newFolder(), name);
    }

    static File makeDb(File folder, String name) throws Exception {
        File f = new File(folder, name);
        // The script is split only where a semicolon is directly followed by a newline, so each
        // statement's terminator must end its line; empty pieces, such as the text after the last
        // terminator, are skipped.
        String sql = new String(Files.readAllBytes(resource("results.sql").toPath()), StandardCharsets.UTF_8);
        // The SQLite driver creates the database file when it is absent, so a path that has not
        // been used before gives an empty database to fill.
        Connection c = DriverManager.getConnection("jdbc:sqlite:" + f.getPath());
        Statement st = c.createStatement();
        for (String s : sql.split(";\n")) {
            if (s.trim().length() > 0) {
                st.executeUpdate(s);
            }
        }
        c.close();
        return f;
    }

    static File resource(String name) throws Exception {
        // The lookup starts at the class path root; toURI then needs the resource to be a plain
        // file on disk, and a missing resource leaves u null.
        URL u = CLITest.class.getResource("/com/pribelor/analyzer/cli/" + name);
        return new File(u.toURI());
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    /** Runs CLI in a child JVM from the repository root; returns the exit code and the console output. */
    static Object[] runChild(String... args) throws Exception {
        return runChildIn(null, args);
    }

    /** As runChild, from the given working directory (null: the repository root). */
    static Object[] runChildIn(File dir, String... args) throws Exception {
        List<String> cmd = new ArrayList<String>();
        // Uses the same Java installation as the running tests, so the child behaves like this
        // JVM.
        cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        // Headless mode lets the child run where there is no display.
        cmd.add("-Djava.awt.headless=true");
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.add(CLI.class.getName());
        cmd.addAll(Arrays.asList(args));
        ProcessBuilder pb = new ProcessBuilder(cmd);
        // A null directory makes the child inherit this process's working directory.
        pb.directory(dir);
        // Standard error goes into the same stream, so reading one stream collects all the output,
        // and the child never blocks on a second pipe that nobody reads.
        pb.redirectErrorStream(true);
        Process p = pb.start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = p.getInputStream();
        byte[] buf = new byte[8192];
        // The stream is read to its end before waitFor, so a child that writes more than the pipe
        // can buffer still finishes; with a non-empty buffer, read returns -1 only at the end.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new Object[] { Integer.valueOf(p.waitFor()), out.toString("UTF-8") };
    }

    @Test
    public void helpAndNoArgumentsPrintTheUsageOnTheConsole() throws Exception {
        // Runs once with -h and once with no arguments at all; both must exit with 0 and show the
        // usage.
        for (String[] args : new String[][] { { "-h" }, {} }) {
            Object[] r = runChild(args);
            assertEquals(0, r[0]);
            String out = (String) r[1];
            assertTrue(out, out.contains("Results Reporter CLI"));
            assertTrue(out, out.contains("--template <file>"));
            assertTrue(out, out.contains("--merge"));
        }
    }

    /** Started from a folder without rrSettings.ini, the log keeps its destination and the usage still shows. */
    @Test
    public void helpWorksWithoutASettingsFile() throws Exception {
        // The new folder is empty, so the child starts with no settings file in its working
        // directory; the output is passed as the failure message.
        Object[] r = runChildIn(tmp.newFolder("noini"), "-h");
        assertEquals(r[1].toString(), 0, r[0]);
        assertTrue(r[1].toString(), r[1].toString().contains("Results Reporter CLI"));
    }

    @Test
    public void csvGivesTheRowCountOrTheRowWindow() throws Exception {
        File count = new File(tmp.getRoot(), "count.csv");
        // With -x, the CSV holds only the table name and its row count, which is 4 for the four
        // ports in results.sql.
        CLI.main(new String[] { "-o", db.getPath(), "-t", template.getPath(), "-f", "csv", "-x", "-d", count.getPath() });
        // Carriage returns are removed, so the check does not depend on the platform's line
        // separator.
        assertEquals("PortTable\nTotalRowCount\n4\n\n", read(count).replace("\r", ""));

        File window = new File(tmp.getRoot(), "window.csv");
        // Row index 1 with count 2 selects the second and third rows (index 0 is Port 1), so Port
        // 2 and Port 3 appear, and Port 1 and Port 4 do not.
        CLI.main(new String[] { "-o", db.getPath(), "-t", template.getPath(), "-f", "csv", "-i", "1", "-n", "2",
                "-d", window.getPath() });
        String text = read(window);
        assertTrue(text, text.contains("Port,Rx Frames"));
        assertTrue(text, text.contains("Port 2,1995\nPort 3,2990\n"));
        assertFalse(text, text.contains("Port 1,990"));
        assertFalse(text, text.contains("Port 4,3980"));

        File past = new File(tmp.getRoot(), "past.csv");
        // Index 9 lies past the four rows, so the file holds a message instead of data.
        CLI.main(new String[] { "-o", db.getPath(), "-t", template.getPath(), "-f", "csv", "-i", "9",
                "-d", past.getPath() });
        assertTrue(read(past).contains("No Data was found starting from row Index: 9"));
    }

    @Test
    public void treeFormatsExportTheWholeDatabase() throws Exception {
        File pdf = new File(tmp.getRoot(), "tree.pdf");
        // Tree formats take no template; the PDF is checked only by its "%PDF" header.
        CLI.main(new String[] { "-o", db.getPath(), "-f", "pdf-tree", "-d", pdf.getPath() });
        assertTrue(read(pdf).startsWith("%PDF"));

        File csv = new File(tmp.getRoot(), "tree.csv");
        CLI.main(new String[] { "-o", db.getPath(), "-f", "csv-tree", "-d", csv.getPath() });
        String text = read(csv);
        assertTrue(text, text.contains("Port 3"));
        assertTrue(text, text.contains("2990"));
    }

    @Test
    public void anUnknownFormatOrAMissingFileWritesNothing() throws Exception {
        File bad = new File(tmp.getRoot(), "bad.out");
        // "doc" is not one of the known formats, so no file may appear.
        CLI.main(new String[] { "-o", db.getPath(), "-t", template.getPath(), "-f", "doc", "-d", bad.getPath() });
        assertFalse(bad.exists());

        File none = new File(tmp.getRoot(), "none.pdf");
        CLI.main(new String[] { "-o", new File(tmp.getRoot(), "missing.db").getPath(), "-f", "pdf-tree",
                "-d", none.getPath() });
        assertFalse(none.exists());

        // a tree format and a destination without -o: the usage is shown and nothing is written
        File noOpen = new File(tmp.getRoot(), "no-open.csv");
        CLI.main(new String[] { "-f", "csv-tree", "-d", noOpen.getPath() });
        assertFalse(noOpen.exists());
    }

    /** -o opens a database as a database, parses a result CSV (the single-file path of CLI) and parses a folder. */
    @Test
    public void openTakesADatabaseOrParsesAResultFile() throws Exception {
        Embedded embedded = new Embedded();
        assertNull(embedded.loadResults(db));
        assertNotNull(embedded.getSqlReader());

        Embedded embedded2 = new Embedded();
        // The path is relative, so this test needs the repository root as its working directory.
        File parsed = new File("src/test/resources/com/pribelor/analyzer/parser");
        assertNotNull(embedded2.loadResults(new File(parsed, "jalririx.csv")));
        assertNull(embedded2.getSqlReader());
        assertEquals(1, Embedded.getDocumentList().size());
        assertFalse(embedded2.openDB(new File(tmp.getRoot(), "missing.db").getPath()));

        // a folder of result files, reported through a template over the parsed documents
        File folder = tmp.newFolder("results");
        Files.copy(new File(parsed, "client.csv").toPath(), new File(folder, "client.csv").toPath());
        Files.copy(new File(parsed, "client-rt.csv").toPath(), new File(folder, "client-rt.csv").toPath());
        File csv = new File(tmp.getRoot(), "clients.csv");
        CLI.main(new String[] { "-o", folder.getPath(), "-t", resource("clients.rtp").getPath(), "-f", "csv",
                "-d", csv.getPath() });
        // The two client result files are parsed together and reported through clients.rtp, giving
        // one header row and one value row.
        assertEquals("Transactions\nAttempted,Peak per second\n100,22\n\n", read(csv).replace("\r", ""));
    }

    @Test
    public void mergeEndsWithZeroOrOneOnFailure() throws Exception {
        File folder = tmp.newFolder("merge");
        File a = makeDb(folder, "a.db");
        File b = makeDb(folder, "b.db");
        File merged = new File(folder, "merged");
        // Merges the two copies of the database; success means exit code 0 and more entries in the
        // folder than the two inputs.
        Object[] r = runChild("-m", a.getPath(), b.getPath(), "-d", merged.getPath());
        assertEquals(r[1].toString(), 0, r[0]);
        assertTrue(Arrays.toString(folder.list()), folder.list().length > 2);

        // A database that does not exist makes the child exit with 1.
        r = runChild("-m", new File(folder, "missing.db").getPath(), "-d", new File(folder, "m2").getPath());
        assertEquals(r[1].toString(), 1, r[0]);

        // the option takes no databases as well
        r = runChild("-m", "-d", new File(folder, "m3").getPath());
        assertEquals(r[1].toString(), 0, r[0]);
    }
}
