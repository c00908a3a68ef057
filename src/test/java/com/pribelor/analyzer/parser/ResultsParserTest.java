/*
 * Feeds small inputs of each result format through ResultsParser.parseFile and checks the document
 * type, names and data sections that come back. Inputs are either fixture files under DIR or
 * inline strings read through a BufferedReader. parse and parseText share the mDocs list, so a
 * document parsed earlier in a test can take in a later one, and the merge tests depend on this.
 * parseAlone uses a new list on each call, so its document never merges with anything. Most inline
 * strings start from the CLIENT or REFLECTOR header so that format detection accepts them, and the
 * tail after the header drives the case under test.
 */
package com.pribelor.analyzer.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.pribelor.analyzer.data.HTTPResultsSummaryData;
import com.pribelor.analyzer.data.InterfaceData;
import com.pribelor.analyzer.data.LoadProfileData;
import com.pribelor.analyzer.data.NameValuePairsList;
import com.pribelor.analyzer.data.PvaResultsData;
import com.pribelor.analyzer.data.RealTimeData;
import com.pribelor.analyzer.data.SpreadsheetData;
import com.pribelor.analyzer.data.StepsData;
import com.pribelor.analyzer.data.SubnetData;
import com.pribelor.analyzer.data.UserProfileData;
import com.pribelor.analyzer.data.reflector.ReflectorMM4SummaryData;
import com.pribelor.analyzer.data.slb.HSCBinData;
import com.pribelor.analyzer.data.slb.SLBBinData;
import com.pribelor.analyzer.tree.AvalancheResultDocument;
import com.pribelor.analyzer.tree.Container;
import com.pribelor.analyzer.tree.DocumentList;
import com.pribelor.analyzer.tree.JalririxResultDocument;
import com.pribelor.analyzer.tree.NamedResultsContainer;
import com.pribelor.analyzer.tree.PvaResultDocument;
import com.pribelor.analyzer.tree.ReflectorResultDocument;
import com.pribelor.analyzer.tree.ResultDocument;
import com.pribelor.analyzer.tree.SNMPResultDocument;

import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

/**
 * Reads one small file of each format through ResultsParser.parseFile, as the analyzer does.
 */
public class ResultsParserTest {

    /**
     * The path is relative, so the fixtures are found only when the tests run from the project
     * root.
     */
    private static final String DIR = "src/test/resources/com/pribelor/analyzer/parser/";

    /**
     * JUnit 4 creates a new test-class instance for each test method, so this list starts empty in
     * every test and collects only the documents that the test itself parses.
     */
    private DocumentList mDocs = new DocumentList();

    private ResultDocument parse(String name) throws Exception {
        return ResultsParser.parseFile(new File(DIR + name), mDocs, null);
    }

    /**
     * Inline text goes through the reader overload together with a fixed file name, and it shares
     * mDocs with parse.
     */
    private ResultDocument parseText(String text) throws Exception {
        return ResultsParser.parseFile(new BufferedReader(new StringReader(text)), "text.csv", mDocs, null);
    }

    /**
     * A fresh DocumentList on each call keeps the document apart from every other parse, so no
     * merge can change the result.
     */
    private static ResultDocument parseAlone(String text) throws Exception {
        return ResultsParser.parseFile(new BufferedReader(new StringReader(text)), "text.csv", new DocumentList(), null);
    }

    /** The start of a client results file, long enough for the format check. */
    private static final String CLIENT = "Avalanche Test Results,,\nVersion: 7.0\nID: 1\n\nTest Name: B1\nProtocol: HTTP,\n\n"
            + "Load Profile,,\nStart: 2004/01/02 10:00:00\nEnd: 2004/01/02 10:05:00\n\n"
            + "Results Summary,,\nTotal Attempted Transactions: 10\n\n";

    /**
     * Reflector files separate names from values with " : ", and the header ends with an MM4
     * block, so a test can append any sections after it.
     */
    private static final String REFLECTOR = "Reflector Test Results\nVersion : 7.0\n\nName : r2\n"
            + "Start : 2004/01/02 10:00:00\nEnd : 2004/01/02 10:05:00\n\nMM4 Statistics\nTotal Attempted Sessions:,7\n\n";

    /**
     * Casts whatever data was found to a name-value list and reads one value from it; if no data
     * was found, the cast gives null and the call throws NullPointerException.
     */
    private static String value(Object list, String name) {
        return ((NameValuePairsList) list).getValueForName(name);
    }

    /**
     * Checks the full client results tree: the test specification container, the summary sections,
     * the statistics tables, and the interface, subnet and user-profile nodes.
     */
    @Test
    public void clientResultsFileGivesTheTestTree() throws Exception {
        ResultDocument doc = parse("client.csv");
        assertTrue(doc instanceof AvalancheResultDocument);
        assertEquals("T1", doc.getDocumentName());
        assertEquals("2004/01/02 10:05:00", doc.getTestEnd());
        Container spec = doc.getContainer(Container.TEST_SPECIFICATION_CONTAINER);
        assertEquals("7.0", value(spec.getDataWithType("Version"), "Version"));
        LoadProfileData profile = doc.getLoadProfile();
        assertEquals("SimUsers", profile.getLoadType());
        assertEquals("Global Load Profile", profile.toString());
        StepsData steps = (StepsData) spec.getDataWithType("Steps");
        assertEquals("flat", value(steps.getSteps().get(0), "Pattern"));
        assertEquals("50", value(spec.getDataWithType("Load Constraints"), "Max. Living SimUsers"));
        assertEquals("3", value(spec.getDataWithType("TCP Parameters"), "Max. Retransmissions"));
        // The summary sections sit directly on the document, not in the specification container,
        // and each one is found by its type name.
        assertEquals("98", value(doc.getDataWithType("ResultsSummary"), "Total Successful Transactions"));
        assertEquals("5", value(doc.getDataWithType("HTTPResultsSummary"), "HTTP: Attempted Transactions/Sec"));
        assertEquals("49", value(doc.getDataWithType("TCPSummary"), "Total Successful TCP Connections"));
        assertEquals("9", value(doc.getDataWithType("ResponseTimeSummary"), "Maximum Time To First Data Byte (ms)"));
        assertEquals("12", value(doc.getDataWithType("PageURLSummary"), "Maximum URL Response Time"));
        SpreadsheetData tcp = (SpreadsheetData) doc.getDataWithType("tcp statistics");
        assertEquals("TCP Statistics", tcp.toString());
        // getRowIndex finds the row whose label is "ACK", and column 2 of that row holds 190.
        assertEquals("190", tcp.getValueAt(tcp.getRowIndex("ACK"), 2));
        SpreadsheetData ip = (SpreadsheetData) doc.getDataWithType("ip Statistics");
        // Column 0 is the first header after the label column: for a row "Sent" header followed by
        // "300", getValueAt(0, 0) is "300".
        assertEquals("Sent", ip.getColumnName(0));
        assertEquals("300", ip.getValueAt(0, 0));

        // the subnet ends at the user profile, which goes both under the subnet and into the
        // user profiles
        InterfaceData iface = (InterfaceData) doc.getContainer(Container.INTERFACES_CONTAINER).getChildAt(0);
        SubnetData subnet = (SubnetData) iface.getChildAt(0);
        assertEquals("lab", subnet.getValueForName("Description"));
        // The subnet holds three children, and its first child is the Browsers user profile.
        assertEquals(3, subnet.size());
        assertEquals("Browsers", subnet.getChildAt(0).toString());
        UserProfileData user = (UserProfileData) doc.getContainer(Container.USER_PROFILES_CONTAINER).getChildAt(0);
        assertEquals("Browsers", user.getProfileName());
        // The user profile table has three rows, one per URL; row 2 is "/logo.gif", and its column
        // 3 reads as the number 10.
        assertEquals(3, user.getRowCount());
        assertEquals("/logo.gif", user.getValueAt(2, UserProfileData.URL_COLUMN));
        assertEquals(10L, user.getNumberValueAt(2, 3).longValue());
    }

    /**
     * Parsing the real-time file after its client results returns the same document object, so the
     * real-time table is added to the open document and no second entry is created.
     */
    @Test
    public void realTimeFileMergesIntoItsClientResults() throws Exception {
        ResultDocument client = parse("client.csv");
        ResultDocument merged = parse("client-rt.csv");
        assertSame(client, merged);
        assertEquals(1, mDocs.size());
        // mDocs holds one named container per test, and here it still has a single child.
        assertEquals(1, ((NamedResultsContainer) mDocs.get(0)).getChildCount());
        RealTimeData rt = (RealTimeData) client.getDataWithType("RealTimeData");
        assertEquals(4, rt.getRowCount());
        // The real-time table has four rows, and "Attempted Transactions" in the fourth row (index
        // 3) is 22.
        assertEquals(22.0, rt.getColumnAsDoubleArray("Attempted Transactions", null)[3], 0.0);
    }

    /**
     * In the reverse order, the client parse returns a new document that holds both the client
     * statistics and the earlier real-time data, and it takes the real-time document's place as
     * the container's only child.
     */
    @Test
    public void clientResultsMergeIntoAnOpenRealTimeFile() throws Exception {
        ResultDocument rt = parse("client-rt.csv");
        ResultDocument client = parse("client.csv");
        assertNotNull(client.getDataWithType("tcp statistics"));
        assertNotNull(client.getDataWithType("RealTimeData"));
        NamedResultsContainer named = (NamedResultsContainer) mDocs.get(0);
        assertEquals(1, named.getChildCount());
        assertSame(client, named.getChildAt(0));
        assertTrue(rt != client);
    }

    /**
     * This real-time text has the same test name, T1, but carries ID 42 and times on a different
     * day, so it is kept as a separate document.
     */
    @Test
    public void realTimeFileOfAnotherRunIsNotMerged() throws Exception {
        parse("client.csv");
        String rt = "Avalanche Real-Time Statistics,,\nVersion: 7.0\nID: 42\n\nTest Name: T1\nProtocol: HTTP,\n\n"
                + "Load Profile,,\nStart: 2004/01/03 10:00:00\nEnd: 2004/01/03 10:05:00\n\n"
                + "Seconds Elapsed,Desired Load\n0,0\n4,5\n";
        ResultDocument doc = parseText(rt);
        // The new document has no client statistics, and the named container now holds two
        // children.
        assertNull(doc.getDataWithType("tcp statistics"));
        assertEquals(2, ((NamedResultsContainer) mDocs.get(0)).getChildCount());
    }

    /**
     * Reflector files produce their own document type, with HTTP, TCP connection and MM4
     * summaries, a server statistics container and a three-row real-time table.
     */
    @Test
    public void reflectorFileGivesItsSections() throws Exception {
        ResultDocument doc = parse("reflector.csv");
        assertTrue(doc instanceof ReflectorResultDocument);
        assertEquals("r1", doc.getDocumentName());
        assertEquals("98", value(doc.getDataWithType("ReflectorHTTPSummaryData"), "Total Successful Transactions"));
        assertEquals("120", value(doc.getDataWithType("TCPConnectionStatsData"), "Packets Received"));
        // The MM4 summary is looked up through the constants of its data class, not through inline
        // strings.
        ReflectorMM4SummaryData mm4 = (ReflectorMM4SummaryData) doc.getDataWithType(ReflectorMM4SummaryData.DATATYPE);
        assertEquals("7", mm4.getValueForName(ReflectorMM4SummaryData.TOTAL_ATTEMPTED));
        // Server statistics tables go into their own container, not onto the document.
        SpreadsheetData server = (SpreadsheetData) doc.getContainer(Container.SERVER_STATS_CONTAINER).getChildAt(0);
        assertEquals("HTTP Server Statistics", server.toString());
        assertEquals(3, ((SpreadsheetData) doc.getDataWithType("RealTimeData")).getRowCount());
    }

    /**
     * SLB and HSC binning files report the same file type and differ only in the data class they
     * hold.
     */
    @Test
    public void slbAndHscBinFilesGiveTheirOwnData() throws Exception {
        ResultDocument slb = parse("slb.csv");
        assertEquals(ResultDocument.SLB_BINNING_FILE, slb.getFileType());
        assertEquals("s1", slb.getDocumentName());
        SLBBinData slbData = (SLBBinData) slb.getDataWithType("SLB Binning Data");
        // The values show that column indexes count from Url, so index 1 is Method, with "POST" in
        // row 1.
        assertEquals("POST", slbData.getValueAt(1, 1));

        ResultDocument hsc = parse("hsc.csv");
        assertEquals(ResultDocument.SLB_BINNING_FILE, hsc.getFileType());
        HSCBinData hscData = (HSCBinData) hsc.getChildAt(0);
        assertEquals("HSC Binning Data", hscData.getType());
        // With the same indexing, column 2 is Status Code, and row 1 has 404.
        assertEquals("404", hscData.getValueAt(1, 2));
    }

    /**
     * An SNMP file gets a version entry in the test specification and a real-time polling table;
     * cell (2, 2) reads as 1700.
     */
    @Test
    public void snmpFileGivesItsPollingTable() throws Exception {
        ResultDocument doc = parse("snmp.csv");
        assertTrue(doc instanceof SNMPResultDocument);
        assertEquals("poll1", doc.getDocumentName());
        Container spec = doc.getContainer(Container.TEST_SPECIFICATION_CONTAINER);
        assertEquals("1.0", value(spec.getDataWithType("Version"), "Version"));
        SpreadsheetData rt = (SpreadsheetData) doc.getDataWithType("RealTimeData");
        assertEquals(1700L, rt.getNumberValueAt(2, 2).longValue());
    }

    /**
     * In a Jalririx file, the ID is filed under the "Version" data, frame counts under "Frames",
     * and the table is titled "Latency", with 3.5 at (1, 2).
     */
    @Test
    public void jalririxFileGivesSummaryAndTable() throws Exception {
        ResultDocument doc = parse("jalririx.csv");
        assertTrue(doc instanceof JalririxResultDocument);
        assertEquals("n1", doc.getDocumentName());
        assertEquals("JX-42", value(doc.getDataWithType("Version"), "ID"));
        assertEquals("3", value(doc.getDataWithType("Frames"), "Lost"));
        SpreadsheetData table = (SpreadsheetData) doc.getDataWithType("RealTimeData");
        assertEquals("Latency", table.toString());
        assertEquals(3.5, table.getNumberValueAt(1, 2).doubleValue(), 0.0);
    }

    /**
     * The PVA data keeps the frame size as text together with its unit, "20 ms", and MOS is column
     * 1 of the results table.
     */
    @Test
    public void pvaFileGivesItsResultsTable() throws Exception {
        ResultDocument doc = parse("pva.txt");
        assertTrue(doc instanceof PvaResultDocument);
        PvaResultsData data = (PvaResultsData) doc.getDataWithType(ResultDocument.FILE_TYPES[5]);
        assertEquals("20 ms", data.getFrameSize());
        assertEquals("deg.wav", data.getDegFile());
        assertEquals("MOS", data.getColumnName(1));
        assertEquals(125, data.getNumberValueAt(2, 2).intValue());
    }

    /**
     * An unrecognised file gives null and adds nothing to the document list.
     */
    @Test
    public void fileInNoKnownFormatGivesNull() throws Exception {
        assertNull(parse("unknown.txt"));
        assertEquals(0, mDocs.size());
    }

    @Test
    public void detectionNeedsEnoughLinesAndTakesTheFirstFormatThatMatches() throws Exception {
        // twelve lines hold the client tags but the client test reads thirteen
        String shortClient = "Avalanche Test Results,,\nVersion: 7.0\n\nTest Name: T1\nProtocol: HTTP,\n\n"
                + "Load Profile,,\nStart: 2004/01/02 10:00:00\nEnd: 2004/01/02 10:05:00\n\nA,1\nB,2\n";
        // Too short for the client check and matching no other format, this text gives null.
        assertNull(parseText(shortClient));
        // "Version:" and "Name:" win over the Reflector tags
        String both = "Reflector Test Results,,\nVersion: 7.0\nVersion : 7.0\n\nTest Name: T2\nName : r2\n\n"
                + "Load Profile,,\nStart: 2004/01/02 10:00:00\nEnd: 2004/01/02 10:05:00\n\nA,1\nB,2\nC,3\n";
        ResultDocument doc = parseText(both);
        assertTrue(doc instanceof AvalancheResultDocument);
        // The document name comes from "Test Name: T2", not from the Reflector "Name : r2" line.
        assertEquals("T2", doc.getDocumentName());
        // PVA is tried before Jalririx
        String pva = "Psytechnics Ltd - Jalririx Product Test Results\nID,1\nFrame size: 20\nModel: x\nDeg: y\nx\n,T,M\n0,1\n";
        // This text opens with a Jalririx-style title, yet the PVA check claims it first, because
        // that check runs earlier.
        assertTrue(parseText(pva) instanceof PvaResultDocument);
    }

    /**
     * In an FTP run, the line "HTTP: Attempted Transactions/Sec: 5" stays in ResultsSummary and is
     * split at its first colon into the name "HTTP" and the value "Attempted Transactions/Sec: 5",
     * so no HTTP summary is created.
     */
    @Test
    public void resultsSummaryEndsAtTheFirstTcpLineWithoutHttp() throws Exception {
        String text = "Avalanche Test Results,,\nVersion: 7.0\nID: 1\n\nTest Name: F1\nProtocol: FTP,\n\n"
                + "Load Profile,,\nStart: 2004/01/02 10:00:00\nEnd: 2004/01/02 10:05:00\n\n"
                + "Results Summary,,\nTotal Attempted Transactions: 10\nHTTP: Attempted Transactions/Sec: 5\n"
                + "Total Attempted TCP Connections: 50\nMinimum Time To First Data Byte (ms): 2\n";
        ResultDocument doc = parseText(text);
        assertEquals("Attempted Transactions/Sec: 5", value(doc.getDataWithType("ResultsSummary"), "HTTP"));
        assertNull(doc.getDataWithType(HTTPResultsSummaryData.DATATYPE));
        // The first TCP line starts the TCP summary, and the time-to-first-byte line then starts
        // the response time summary.
        assertEquals("50", value(doc.getDataWithType("TCPSummary"), "Total Attempted TCP Connections"));
        assertEquals("2", value(doc.getDataWithType("ResponseTimeSummary"), "Minimum Time To First Data Byte (ms)"));
    }

    @Test
    public void pvaNamesComeFromTheDirectories() throws Exception {
        // The fixture is copied to tmp/pva…/run1/device7/x/results.txt, so that the names can be
        // read from the directories above it.
        Path dir = Files.createTempDirectory("pva").resolve("run1").resolve("device7").resolve("x");
        Files.createDirectories(dir);
        File file = Files.copy(new File(DIR + "pva.txt").toPath(), dir.resolve("results.txt")).toFile();
        ResultDocument doc = ResultsParser.parseFile(file, mDocs, null);
        // The document name is the directory three levels up from the file, "run1", and the
        // display name is the one two levels up, "device7".
        assertEquals("run1", doc.getDocumentName());
        assertEquals("device7", doc.getDisplayName());
    }

    /**
     * A statistics title on the last line of the file still creates its data object, and the parse
     * does not fail.
     */
    @Test
    public void statisticsTitleAtTheEndOfTheFileKeepsTheFile() throws Exception {
        ResultDocument doc = parseAlone(CLIENT + "Network Driver:,,\n");
        assertNotNull(doc);
        assertNotNull(doc.getDataWithType("NetworkDriverStatsData"));
        assertNotNull(parseAlone(CLIENT + "AfterBurner Statistics:,,\n").getDataWithType("AfterBurnerStatsData"));
    }

    /**
     * In each case, the last line is a bare row label with only commas after it and no lines
     * following; the rows already read stay in the table, so cell (0, 0) keeps 300, 4 and 2.
     */
    @Test
    public void subTableTitleAtTheEndOfTheFileKeepsTheTablesBefore() throws Exception {
        SpreadsheetData ip = (SpreadsheetData) parseAlone(CLIENT + "IP Statistics,,\n,Sent\nPackets,300\nFragments,,\n")
                .getDataWithType("ip Statistics");
        assertEquals("300", ip.getValueAt(0, 0));
        SpreadsheetData igmp = (SpreadsheetData) parseAlone(CLIENT + "Igmp Statistics,,\n,Sent\nReports,4\nQueries,,\n")
                .getDataWithType("Igmp Statistics");
        assertEquals("4", igmp.getValueAt(0, 0));
        SpreadsheetData ipcp = (SpreadsheetData) parseAlone(CLIENT + "PPP IPCP Statistics,,\n,Sent\nRequests,2\nAcks,,\n")
                .getDataWithType("PPP IPCP Statistics");
        assertEquals("2", ipcp.getValueAt(0, 0));
    }

    /**
     * A statistics title followed directly by a blank line gives an empty block that ends there,
     * and the next block, Load Constraints, is still parsed and gives 50.
     */
    @Test
    public void statisticsTitleOverABlankLineEndsItsBlock() throws Exception {
        String next = "Load Constraints,,\nMax. Living SimUsers: 50\n";
        ResultDocument doc = parseAlone(CLIENT + "PPP CHAP Statistics,,\n\n" + next);
        assertNotNull(doc.getDataWithType("PPP CHAP Statistics"));
        Container spec = doc.getContainer(Container.TEST_SPECIFICATION_CONTAINER);
        assertEquals("50", value(spec.getDataWithType("Load Constraints"), "Max. Living SimUsers"));
        doc = parseAlone(CLIENT + "IPv6 Statistics,,\n\n" + next);
        assertNotNull(doc.getDataWithType("IPv6 Statistics"));
        spec = doc.getContainer(Container.TEST_SPECIFICATION_CONTAINER);
        assertEquals("50", value(spec.getDataWithType("Load Constraints"), "Max. Living SimUsers"));

        // The Reflector case is the same: the server table still gets its title, and the HTTP
        // Statistics block after the blank line still gives 98.
        doc = parseAlone(REFLECTOR + "HTTP Server Statistics,,\n\nHTTP Statistics\nTotal Successful Transactions:,98\n");
        assertEquals("HTTP Server Statistics", doc.getContainer(Container.SERVER_STATS_CONTAINER).getChildAt(0).toString());
        assertEquals("98", value(doc.getDataWithType("ReflectorHTTPSummaryData"), "Total Successful Transactions"));
    }

    /**
     * The ",,," line between the two data rows is dropped, so the table has two rows and row 1
     * holds the Tx Replies value, 6.
     */
    @Test
    public void rowOfCommasOnlyIsSkipped() throws Exception {
        SpreadsheetData arp = (SpreadsheetData) parseAlone(CLIENT + "Arp Statistics,t1,,\n,t1\nTotal Tx Requests,5\n,,,\nTotal Tx Replies,6\n")
                .getDataWithType("arp statistics");
        // The data is looked up as "arp statistics" even though the title reads "Arp Statistics".
        assertEquals(2, arp.getRowCount());
        assertEquals("6", arp.getValueAt(1, 0));
    }

    /**
     * The first data row "0," has an empty second field, and the next row "4,5" has more fields;
     * both rows are kept.
     */
    @Test
    public void laterRowWithMoreFieldsThanTheFirstKeepsTheFile() throws Exception {
        String rt = "Avalanche Real-Time Statistics,,\nVersion: 7.0\nID: 42\n\nTest Name: T9\nProtocol: HTTP,\n\n"
                + "Load Profile,,\nStart: 2004/01/03 10:00:00\nEnd: 2004/01/03 10:05:00\n\n"
                + "Seconds Elapsed,Desired Load\n0,\n4,5\n";
        RealTimeData data = (RealTimeData) parseAlone(rt).getDataWithType("RealTimeData");
        assertEquals(2, data.getRowCount());
        // Row 1 of "Seconds Elapsed" is 4, which shows that the second row was read whole.
        assertEquals(4.0, data.getColumnAsDoubleArray("Seconds Elapsed", null)[1], 0.0);
    }

    /**
     * Each "note" line has no name-value separator and is skipped, and the lines after it still go
     * into the same block.
     */
    @Test
    public void nameValueLineWithoutSeparatorIsSkipped() throws Exception {
        ResultDocument doc = parseAlone(CLIENT + "Load Constraints,,\nnote\nMax. Living SimUsers: 50\n\n"
                + "Detailed Reporting,,\nnote\nInterval: 4\n\nSip Total Attempted Sessions: 5\nnote\nSip Total Answered Sessions: 4\n");
        Container spec = doc.getContainer(Container.TEST_SPECIFICATION_CONTAINER);
        assertEquals("50", value(spec.getDataWithType("Load Constraints"), "Max. Living SimUsers"));
        assertEquals("4", value(spec.getDataWithType("Detailed Reporting"), "Interval"));
        assertEquals("4", value(doc.getDataWithType("SipSummary"), "Sip Total Answered Sessions"));
    }

    /**
     * "Pattern: none" comes before any "Step" line and belongs to no step, so only the flat step
     * is recorded.
     */
    @Test
    public void stepsValueBeforeTheFirstStepIsSkipped() throws Exception {
        ResultDocument doc = parseAlone(CLIENT + "Steps\nPattern: none\nStep\nPattern: flat\n");
        StepsData steps = (StepsData) doc.getContainer(Container.TEST_SPECIFICATION_CONTAINER).getDataWithType("Steps");
        assertEquals(1, steps.getSteps().size());
        assertEquals("flat", value(steps.getSteps().get(0), "Pattern"));
    }

    /**
     * Lines without a separator, a header with an unbalanced quote, and a header-only table are
     * all tolerated: the parse still returns a document, and its Version entry reads 7.0.
     */
    @Test
    public void reflectorSectionsWithStrayLinesKeepTheFile() throws Exception {
        ResultDocument doc = parseAlone("Reflector Test Results\nVersion : 7.0\nno colon\n\nName : r3\n"
                + "Start : 2004/01/02 10:00:00\nEnd : 2004/01/02 10:05:00\n\n"
                + "Alpha Section\nnote\nPackets:,12\n\nBeta Section\n,\"Sent,Received,Lost\nKeys:,1,2\n\nGamma Section\n,A,B,C\n");
        assertNotNull(doc);
        assertEquals("7.0", value(doc.getContainer(Container.TEST_SPECIFICATION_CONTAINER).getDataWithType("Version"), "Version"));
    }
}
