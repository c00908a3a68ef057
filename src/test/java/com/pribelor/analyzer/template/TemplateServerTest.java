/*
 * Runs CLI.main with -s and a port on its own thread, then drives the running server over HTTP.
 * Unknown URIs get a usage text, and a template and a database are opened by path. The template is
 * updated and rendered as JPEG, PDF and CSV, and a row inserted into the database shows after the
 * next update. Finally /server/stop ends the CLI thread. The port is found by binding a loopback
 * ServerSocket to port 0 and closing it. A second test expects the TemplateServer constructor to
 * reject port 70000 with an IOException within 10 seconds.
 */
package com.pribelor.analyzer.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pribelor.analyzer.CLI;
import com.jalririx.tc.ui.service.RrClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The HTTP server as CLI -s starts it, on a loopback port, driven like a browser, a Tcl script and RrClient.
 */
public class TemplateServerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Set only by the server test, before any call to get or text.
     */
    private int port;

    private File db() throws Exception {
        // The temporary file is created and then deleted, so SQLite creates a new database at that
        // path. The statements of results.sql are split where a semicolon ends a line, and blank
        // pieces are skipped.
        File f = tmp.newFile("results.db");
        f.delete();
        String sql = new String(Files.readAllBytes(resource("results.sql").toPath()), StandardCharsets.UTF_8);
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

    private static File resource(String name) throws Exception {
        // The resource is turned into a File through its URI, so it has to be a plain file on the
        // classpath rather than an entry in a jar.
        return new File(TemplateServerTest.class.getResource("/com/pribelor/analyzer/cli/" + name).toURI());
    }

    /** GET on the server; returns {status, content type, body bytes}. */
    private Object[] get(String pathAndQuery) throws Exception {
        // Returns the status as an Integer, so assertEquals(500, ...) compares it with a boxed
        // 500.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + pathAndQuery).openConnection();
        int code = c.getResponseCode();
        // From status 400 upward HttpURLConnection throws on getInputStream, so the body is read
        // from the error stream. That stream can be null, which gives an empty body.
        InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; in != null && (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new Object[] { Integer.valueOf(code), c.getContentType(), out.toByteArray() };
    }

    private String text(String pathAndQuery) throws Exception {
        return new String((byte[]) get(pathAndQuery)[2], StandardCharsets.UTF_8);
    }

    /** CLI -s 70000: the server refuses the port, as for a busy one, instead of waiting for ever. */
    @Test(timeout = 10000, expected = java.io.IOException.class)
    public void portOutOfRangeIsRefused() throws Exception {
        new TemplateServer(70000, null);
    }

    @Test
    public void serverAnswersTemplateDbAndFileRequestsUntilStopped() throws Exception {
        ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        port = free.getLocalPort();
        // The port is released here so the CLI's server can bind it.
        free.close();
        final File db = db();
        Thread cli = new Thread() {
            public void run() {
                CLI.main(new String[] { "-s", "" + port });
            }
        };
        cli.start();
        // Tries to connect up to 100 times, 100 ms apart (about 10 seconds). If the server never
        // comes up, the loop just ends and the first request fails.
        for (int i = 0; i < 100; i++) {
            try {
                new Socket(InetAddress.getLoopbackAddress(), port).close();
                break;
            } catch (java.io.IOException notYet) {
                Thread.sleep(100);
            }
        }

        String usage = text("/anything");
        assertTrue(usage, usage.contains("URI \"/anything\" not understood"));
        assertTrue(usage.contains("/template/render"));
        assertFalse(usage.contains("Open DB Unit Test"));
        // The unit test page is reachable at /unittest but is not listed in the usage text.
        assertTrue(text("/unittest").contains("Open DB Unit Test"));

        String path = URLEncoder.encode(resource("ports.rtp").getPath(), "UTF-8");
        assertTrue(text("/template/open?path=" + path).startsWith("Opened template"));

        // RrClient opens the database in the running server, as a Tcl script or the test centre would
        RrClient.main(new String[] { db.getPath(), "" + port });
        assertTrue(text("/db/open?path=" + URLEncoder.encode(db.getPath(), "UTF-8")).startsWith("Opened db"));
        // A path to a database that does not exist must give HTTP 500.
        Object[] failed = get("/db/open?path=" + URLEncoder.encode(new File(tmp.getRoot(), "none.db").getPath(), "UTF-8"));
        assertEquals(500, failed[0]);
        // RrClient reports the failed open to its caller
        try {
            // RrClient has to turn the 500 into an IOException whose message contains the status.
            RrClient.main(new String[] { new File(tmp.getRoot(), "none.db").getPath(), "" + port });
            fail("RrClient returned normally on HTTP 500");
        } catch (java.io.IOException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("500"));
        }

        assertEquals("Template updated", text("/template/update"));
        Object[] jpeg = get("/template/render?format=jpeg");
        assertEquals(200, jpeg[0]);
        assertEquals("image/jpeg", jpeg[1]);
        assertNotNull(ImageIO.read(new java.io.ByteArrayInputStream((byte[]) jpeg[2])));
        Object[] pdf = get("/template/render?format=pdf");
        assertEquals("application/pdf", pdf[1]);
        assertTrue(new String((byte[]) pdf[2], "ISO-8859-1").startsWith("%PDF"));
        Object[] csv = get("/template/render?format=csv");
        assertEquals("text/csv", csv[1]);
        assertTrue(new String((byte[]) csv[2], "UTF-8").contains("Port 4"));
        // a row added to the open db shows after /template/update
        Connection c = DriverManager.getConnection("jdbc:sqlite:" + db.getPath());
        // The row is written through a separate connection while the server holds the database
        // open.
        c.createStatement().executeUpdate("INSERT INTO Port(DataSetId,Name,TxFrames,RxFrames) VALUES(1,'Port 5',5000,4970)");
        c.close();
        assertEquals("Template updated", text("/template/update"));
        assertTrue(text("/template/render?format=csv").contains("Port 5"));
        // With interval=3 the server answers with an HTML page that reloads the image every 3000
        // ms and asks for update=true.
        String page = text("/template/render?format=jpeg&interval=3");
        assertTrue(page, page.contains("setTimeout('reloadImage()',3000)"));
        assertTrue(page, page.contains("<img src=\"/template/render?update=true&format=jpeg\""));

        assertEquals("Closed all dbs", text("/db/close"));

        // A file missing under /lib gives 404.
        assertEquals(404, get("/lib/nothing-here.js")[0]);

        assertEquals("Server stopping", text("/server/stop"));
        // Waits up to 15 seconds for CLI.main to return after the stop request.
        cli.join(15000);
        assertFalse(cli.isAlive());
    }
}
