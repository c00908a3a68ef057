package com.pribelor.analyzer.panels;

import static org.junit.Assert.assertTrue;

import com.pribelor.analyzer.html.ReportEditFrameTest;
import com.pribelor.analyzer.panels.graphs.GraphObject;
import com.pribelor.analyzer.parser.ResultsParser;
import com.pribelor.analyzer.tree.Container;
import com.pribelor.analyzer.tree.DocumentList;
import com.pribelor.analyzer.tree.ResultDocument;

import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The CSV export of a line graph writes every point of every series. The file chooser is a window,
 * so that part runs in a child JVM on a virtual screen (xvfb-run).
 */
public class GraphPoupupMenuTest
{
	/** The part that runs on the screen. */
	public static class OnAScreen
	{
		@Test
		public void csvHasEveryPointOfALongerLaterSeries() throws Exception
		{
			// Two steps give the Steps series 5 points, while the Ramp Up series before it has 2.
			String text = "Avalanche Test Results,,\nVersion: 7.0\nID: 1\n\nTest Name: P1\nProtocol: HTTP,\n\n"
					+ "Load Profile,,\nStart: 2004/01/02 10:00:00\nEnd: 2004/01/02 10:05:00\nLoad Specification: SimUsers\n\n"
					+ "Phase 1\nRamp-Up Time (sec): 10\nRamp-Up Height: 100\nStep Ramp Time (sec): 5\nStep Steady Time (sec): 20\n"
					+ "Step Height: 50\nNumber of Steps: 2\nHolding Time: 30\nMax. Finishing Time (sec): 15\n\n"
					+ "Load Constraints,,\nMax. Living SimUsers: 50\n";
			ResultDocument doc = ResultsParser.parseFile(new BufferedReader(new StringReader(text)), "phases.csv", new DocumentList(), null);
			final GraphObject graph = (GraphObject) doc.getGraphObjectWithName(
					doc.getContainer(Container.TEST_SPECIFICATION_CONTAINER), "Phases Profile");
			final File csv = new File(Files.createTempDirectory("csv").toFile(), "profile.csv");

			SwingUtilities.invokeLater(() -> new GraphPoupupMenu(graph).exportGraphObjectToCSV(graph));
			JFileChooser chooser = null;
			for (int i = 0; i < 100 && chooser == null; i++) {
				Thread.sleep(100);
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing())
						chooser = (JFileChooser) ((JDialog) w).getContentPane().getComponent(0);
			}
			final JFileChooser save = chooser;
			SwingUtilities.invokeAndWait(() -> {
				save.setSelectedFile(csv);
				save.approveSelection();
			});
			// Waits for the export, which writes once the chooser has closed.
			SwingUtilities.invokeAndWait(() -> {});

			String written = new String(Files.readAllBytes(csv.toPath()), "UTF-8");
			// The last step point, after the Ramp Up series has run out.
			assertTrue(written, written.contains("\n,,60.0,200.0,"));
		}
	}

	@Test
	public void csvHasEveryPointOnAVirtualScreen() throws Exception
	{
		ReportEditFrameTest.runOnAVirtualScreen(OnAScreen.class);
	}
}
