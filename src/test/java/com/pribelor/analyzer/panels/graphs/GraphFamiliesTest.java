/*
 * Parses sample results files into a DocumentList, finds a data node by class with a depth-first
 * search, asks the document for the graph it offers under a title, and checks both the chart
 * model's series and the pixels of an off-screen image. Pixel checks count the pixels of a series'
 * fill or symbol colour, or the largest non-white colour area, so they test that shapes of the
 * right relative size were drawn rather than exact rendering. The last test walks every node of
 * every parsed document and requires each offered graph to paint something.
 */
package com.pribelor.analyzer.panels.graphs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.klg.jclass.chart.ChartDataModel;
import com.klg.jclass.chart.JCChartStyle;
import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.NetworkDriverStatsData;
import com.pribelor.analyzer.data.RealTimeData;
import com.pribelor.analyzer.data.ResultsSummaryData;
import com.pribelor.analyzer.data.TCPStatisticsData;
import com.pribelor.analyzer.data.slb.SLBBinData;
import com.pribelor.analyzer.panels.graphs.connection.BaseConnectionGraph;
import com.pribelor.analyzer.panels.graphs.slb.SLBBinAllURLStackedGraph;
import com.pribelor.analyzer.parser.ResultsParser;
import com.pribelor.analyzer.tree.Container;
import com.pribelor.analyzer.tree.ContainerInterface;
import com.pribelor.analyzer.tree.DocumentList;
import com.pribelor.analyzer.tree.ResultDocument;

import java.awt.Color;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.junit.Test;

/**
 * One graph of each family, as the analyzer offers it for data parsed from a results file: the
 * model's series come from the file, and the off-screen snapshot paints them.
 */
public class GraphFamiliesTest {

    private static final String DIR = "src/test/resources/com/pribelor/analyzer/panels/graphs/";
    /**
     * The same size is given to the component and to its image, so chart coordinates map straight
     * onto image pixels.
     */
    private static final int W = 600, H = 400;

    /**
     * JUnit creates a new instance for each test, so each test starts with an empty list; files
     * parsed within one test share it.
     */
    private final DocumentList mDocs = new DocumentList();

    private ResultDocument parse(String name) throws Exception {
        return ResultsParser.parseFile(new File(DIR + name), mDocs, null);
    }

    /** The first data item of the given class in the document's tree. */
    private static DataType find(Object node, Class type) {
        // Preorder search: the node itself is tested first, then its children in order, so the
        // first match in tree order wins.
        if (type.isInstance(node))
            return (DataType) node;
        if (node instanceof ContainerInterface) {
            ContainerInterface c = (ContainerInterface) node;
            for (int i = 0; i < c.getChildCount(); i++) {
                DataType d = find(c.getChildAt(i), type);
                if (d != null)
                    return d;
            }
        }
        return null;
    }

    /**
     * Searches the document's children; the document node itself is never returned.
     */
    private static DataType find(ResultDocument doc, Class type) {
        for (int i = 0; i < doc.getChildCount(); i++) {
            DataType d = find(doc.getChildAt(i), type);
            if (d != null)
                return d;
        }
        return null;
    }

    private static GraphObject graph(ResultDocument doc, Object source, String name) {
        // A null result means no graph of that title is offered for the node, and the failure
        // message names the title.
        GraphObject graph = (GraphObject) doc.getGraphObjectWithName(source, name);
        assertNotNull("offered: " + name, graph);
        return graph;
    }

    /** Lays the graph out at W x H and takes its snapshot, so chart and image coordinates agree. */
    private static BufferedImage snapshot(GraphObject graph) {
        // The component is sized and laid out, and its chart separately, before the image is
        // taken; without this the chart has no real size and data-to-pixel conversion would not
        // match the image.
        graph.setSize(W, H);
        graph.doLayout();
        if (graph.getChart() != null)
            graph.getChart().doLayout();
        return graph.createBufferedImage(W, H);
    }

    private static int count(BufferedImage image, Color color) {
        int n = 0;
        for (int x = 0; x < image.getWidth(); x++)
            for (int y = 0; y < image.getHeight(); y++)
                if ((image.getRGB(x, y) & 0xffffff) == (color.getRGB() & 0xffffff))
                    n++;
        return n;
    }

    /** Pixels of the most used colour other than white. */
    private static int largestColourArea(BufferedImage image) {
        // Maps each RGB value to its pixel count and tracks the highest count; white is skipped as
        // background. With 3 red and 5 blue pixels on white, the result is 5.
        Map counts = new HashMap();
        int best = 0;
        for (int x = 0; x < image.getWidth(); x++)
            for (int y = 0; y < image.getHeight(); y++) {
                int rgb = image.getRGB(x, y) & 0xffffff;
                if (rgb == 0xffffff)
                    continue;
                Integer key = Integer.valueOf(rgb);
                Integer old = (Integer) counts.get(key);
                int n = old == null ? 1 : old.intValue() + 1;
                counts.put(key, Integer.valueOf(n));
                best = Math.max(best, n);
            }
        return best;
    }

    @Test
    public void lineGraphOfRealTimeTrafficPlotsTheTrafficColumns() throws Exception {
        // client.csv is parsed into the same list first; only the real-time document is used
        // below.
        parse("client.csv");
        ResultDocument doc = parse("client-rt.csv");
        RealTimeData rt = (RealTimeData) find(doc, RealTimeData.class);
        BaseLineGraph graph = (BaseLineGraph) graph(doc, rt, "Traffic");

        ChartDataModel model = graph.getModel();
        assertEquals(2, model.getNumSeries());
        // Five samples at 10 second steps, with two traffic columns as the two y series.
        assertArrayEquals(new double[] { 0, 10, 20, 30, 40 }, model.getXSeries(0), 0.0);
        assertArrayEquals(new double[] { 0, 120, 200, 350, 400 }, model.getYSeries(0), 0.0);
        assertArrayEquals(new double[] { 0, 40, 70, 110, 130 }, model.getYSeries(1), 0.0);

        BufferedImage image = snapshot(graph);
        JCChartStyle style = graph.getChart().getDataView(0).getSeries(0).getStyle();
        // The point (30, 350) is the fourth sample of series 0; its pixel must carry that series'
        // symbol colour, and converting the pixel back must give x 30 within half a unit.
        Point p = graph.getChart().getDataView(0).dataCoordToCoord(30, 350);
        assertEquals(style.getSymbolColor().getRGB() & 0xffffff, image.getRGB(p.x, p.y) & 0xffffff);
        assertEquals(30, graph.getChart().getDataView(0).coordToDataCoord(p.x, p.y).getX(), 0.5);
    }

    @Test
    public void barGraphOfTcpStatisticsShowsTheSentCounts() throws Exception {
        ResultDocument doc = parse("client.csv");
        TCPStatisticsData tcp = (TCPStatisticsData) find(doc, TCPStatisticsData.class);
        BaseBarGraph graph = (BaseBarGraph) graph(doc, tcp, "Sent SYN/ACK Stats");

        assertEquals(3, graph.getNumSeries());
        assertEquals(120, graph.getYSeries(0)[1], 0.0);
        assertEquals(0, graph.getYSeries(1)[1], 0.0);
        assertEquals(300, graph.getYSeries(2)[1], 0.0);

        BufferedImage image = snapshot(graph);
        JCChartStyle[] styles = new JCChartStyle[3];
        for (int i = 0; i < 3; i++)
            styles[i] = graph.getChart().getDataView(0).getSeries(i).getStyle();
        int syn = count(image, styles[0].getFillColor());
        int synAck = count(image, styles[1].getFillColor());
        int ack = count(image, styles[2].getFillColor());
        // the zero bar leaves only its legend box; the others are as tall as their values
        assertTrue(synAck < 200);
        assertTrue(syn > 2000);
        // The bars share a width, so their areas scale with height: 300 / 120 = 2.5, allowed
        // within 0.3.
        assertEquals(300.0 / 120.0, (double) ack / syn, 0.3);
    }

    @Test
    public void multiBarGraphOfNetworkDriverShowsPacketsPerDevice() throws Exception {
        ResultDocument doc = parse("client.csv");
        NetworkDriverStatsData nd = (NetworkDriverStatsData) find(doc, NetworkDriverStatsData.class);
        BaseMultiBarGraph graph = (BaseMultiBarGraph) graph(doc, nd, "Packet Analysis");

        assertArrayEquals(new String[] { "0", "1" }, graph.getPointLabels());
        assertArrayEquals(new double[] { 500, 300 }, graph.getYSeries(0), 0.0);
        assertArrayEquals(new double[] { 450, 320 }, graph.getYSeries(1), 0.0);

        BufferedImage image = snapshot(graph);
        Color transmit = graph.getChart().getDataView(0).getSeries(0).getStyle().getFillColor();
        Color receive = graph.getChart().getDataView(0).getSeries(1).getStyle().getFillColor();
        // Transmit totals 500 + 300 = 800 and receive 450 + 320 = 770, so their areas should be
        // near 1.04, within 0.15.
        assertEquals(800.0 / 770.0, (double) count(image, transmit) / count(image, receive), 0.15);
    }

    @Test
    public void stackedBarGraphOfSlbBinsStacksTheServerCounts() throws Exception {
        ResultDocument doc = parse("slb.csv");
        SLBBinData slb = (SLBBinData) find(doc, SLBBinData.class);
        BaseStackedBarGraph graph = (BaseStackedBarGraph) graph(doc, slb, SLBBinAllURLStackedGraph.CHART_TITLE);

        // Series are per URL and points per bin: /a.html has 10, 20 and 30.
        assertEquals("/a.html", graph.getSeriesLabels()[0]);
        assertArrayEquals(new double[] { 10, 20, 30 }, graph.getYSeries(0), 0.0);

        // More than 5000 pixels of one colour shows the stacked bars were filled, not just
        // outlined.
        assertTrue(largestColourArea(snapshot(graph)) > 5000);
    }

    @Test
    public void lastSlbUrlGetsItsOwnBarGraph() throws Exception {
        ResultDocument doc = parse("slb.csv");
        SLBBinData slb = (SLBBinData) find(doc, SLBBinData.class);
        // The graph offered under the URL's own title; its third series holds 15 at point 1.
        BaseBarGraph graph = (BaseBarGraph) graph(doc, slb, "/b.html");

        assertEquals(15, graph.getYSeries(2)[1], 0.0);
    }

    @Test
    public void pieGraphOfTransactionStatisticsSplitsTheTotals() throws Exception {
        ResultDocument doc = parse("client.csv");
        ResultsSummaryData summary = (ResultsSummaryData) find(doc, ResultsSummaryData.class);
        BasePieGraph graph = (BasePieGraph) graph(doc, summary, TransactionStatisticsGraphObject.CHART_TITLE);

        // The three totals 5, 80 and 15 add to 100, so slice 1 is 80 percent.
        assertEquals(5, graph.getYSeries(0)[0], 0.0);
        assertEquals(80, graph.getYSeries(1)[0], 0.0);
        assertEquals(15, graph.getYSeries(2)[0], 0.0);
        assertEquals(80.0, graph.calculateSlicePercentage(1), 1e-9);

        BufferedImage image = snapshot(graph);
        int aborted = count(image, graph.getChart().getDataView(0).getSeries(0).getStyle().getFillColor());
        int successful = count(image, graph.getChart().getDataView(0).getSeries(1).getStyle().getFillColor());
        // The slice areas follow the values: 80 / 5 = 16, allowed within 3.
        assertEquals(16.0, (double) successful / aborted, 3.0);
    }

    @Test
    public void connectionGraphOfTcpSetupDrawsTheHandshake() throws Exception {
        ResultDocument doc = parse("client.csv");
        TCPStatisticsData tcp = (TCPStatisticsData) find(doc, TCPStatisticsData.class);
        BaseConnectionGraph graph = (BaseConnectionGraph) graph(doc, tcp, "Connection Setup");

        assertEquals(3, graph.getConnectionCount());
        assertEquals(120, graph.getConnection(0).mValue, 0.0);
        // The second handshake count is read as 118, between the 120 and 300 of the first and
        // third.
        assertEquals(118, graph.getConnection(1).mValue, 0.0);
        assertEquals(300, graph.getConnection(2).mValue, 0.0);

        // Painted at W x H without the snapshot layout, yet it must still fill a colour area above
        // 2000 pixels.
        assertTrue(largestColourArea(graph.createBufferedImage(W, H)) > 2000);
    }

    @Test
    public void phasesProfileWithoutStepsGoesFromRampUpToHolding() throws Exception {
        // The phase has no step lines, so the profile runs from ramp-up straight to holding.
        String text = "Avalanche Test Results,,\nVersion: 7.0\nID: 1\n\nTest Name: P1\nProtocol: HTTP,\n\n"
                + "Load Profile,,\nStart: 2004/01/02 10:00:00\nEnd: 2004/01/02 10:05:00\nLoad Specification: SimUsers\n\n"
                + "Phase 1\nRamp-Up Time (sec): 10\nRamp-Up Height: 100\nHolding Time: 30\nMax. Finishing Time (sec): 15\n\n"
                + "Load Constraints,,\nMax. Living SimUsers: 50\n";
        ResultDocument doc = ResultsParser.parseFile(new BufferedReader(new StringReader(text)), "phases.csv", mDocs, null);
        GraphObject graph = graph(doc, doc.getContainer(Container.TEST_SPECIFICATION_CONTAINER), "Phases Profile");
        ChartDataModel model = ((BaseLineGraph) graph).getModel();
        // Series 1 holds only the ramp-up end at 10 seconds, and series 2 stays at the ramp-up
        // height of 100 for both of its points.
        assertArrayEquals(new double[] { 10 }, model.getXSeries(1), 0.0);
        assertArrayEquals(new double[] { 100, 100 }, model.getYSeries(2), 0.0);
    }

    @Test
    public void everyOfferedGraphOfTheFilesPaintsOffScreen() throws Exception {
        parse("client.csv");
        parse("client-rt.csv");
        parse("reflector.csv");
        parse("slb.csv");
        int graphs = 0;
        for (int d = 0; d < mDocs.size(); d++) {
            // Each list entry is a named container whose children are the parsed ResultDocuments.
            ContainerInterface named = (ContainerInterface) mDocs.get(d);
            for (int k = 0; k < named.getChildCount(); k++) {
                ResultDocument doc = (ResultDocument) named.getChildAt(k);
                ArrayList nodes = new ArrayList();
                for (int i = 0; i < doc.getChildCount(); i++)
                    collect(doc.getChildAt(i), nodes);
                for (Iterator it = nodes.iterator(); it.hasNext();) {
                    ArrayList list = doc.getGraphObjects(it.next());
                    // A null list means the node offers no graphs.
                    if (list == null)
                        continue;
                    for (Iterator g = list.iterator(); g.hasNext();) {
                        // Painted at 300 x 200 without laying out first; any non-white pixel
                        // counts as painted.
                        BufferedImage image = ((GraphObject) g.next()).createBufferedImage(300, 200);
                        assertTrue(largestColourArea(image) > 0);
                        graphs++;
                    }
                }
            }
        }
        // The four files together must offer more than 40 graphs, so an empty walk cannot pass.
        assertTrue("graphs offered: " + graphs, graphs > 40);
    }

    /**
     * Preorder collection that includes container nodes as well as data, so graphs offered on
     * containers are reached too.
     */
    private static void collect(Object node, ArrayList into) {
        into.add(node);
        if (node instanceof ContainerInterface) {
            ContainerInterface c = (ContainerInterface) node;
            for (int i = 0; i < c.getChildCount(); i++)
                collect(c.getChildAt(i), into);
        }
    }
}
