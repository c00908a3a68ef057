package com.pribelor.analyzer.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pribelor.analyzer.PreferenceKeys;
import com.pribelor.analyzer.html.ReportEditFrameTest;
import com.pribelor.analyzer.panels.graphs.GraphObject;
import com.pribelor.analyzer.panels.graphs.MultiDocumentMultiSummaryBarGraph;
import com.pribelor.analyzer.parser.ResultsParser;
import com.pribelor.analyzer.tree.DocumentList;
import com.pribelor.analyzer.tree.NamedResultsContainer;
import com.pribelor.analyzer.tree.ResultDocument;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A summary bar graph is drawn in the direction chosen, and editing it keeps its bar type in the
 * preferences that rebuild it. The edit dialog is a window, so that part runs in a child JVM on a
 * virtual screen (xvfb-run).
 */
public class TrendingPanelTest
{
	/** The part that runs on the screen. */
	public static class OnAScreen
	{
		private static JButton find(java.awt.Container c, String text)
		{
			for (Component child : c.getComponents()) {
				if (child instanceof JButton && text.equals(((JButton) child).getText()))
					return (JButton) child;
				JButton found = child instanceof java.awt.Container ? find((java.awt.Container) child, text) : null;
				if (found != null)
					return found;
			}
			return null;
		}

		@Test
		public void editedBarGraphIsSavedAsABarGraph() throws Exception
		{
			File dir = new File("src/test/resources/com/pribelor/analyzer/results");
			DocumentList docs = new DocumentList();
			ResultDocument web1 = ResultsParser.parseFile(new File(dir, "web1.csv"), docs, null);
			ResultDocument web2 = ResultsParser.parseFile(new File(dir, "web2.csv"), docs, null);
			final TrendingPanel panel = new TrendingPanel((NamedResultsContainer) web1.getParentContainer());
			Vector dates = new Vector();
			dates.add(web1);
			dates.add(web2);
			panel.createSummaryGraphAndShow("Bars", new String[] { "Total Attempted Transactions" }, dates,
				ChooseSummaryTrendSettings.HORIZONTAL_BAR_GRAPH);
			final GraphObject graph = (GraphObject) panel.getGraphObjects().get(0);
			// A horizontal bar graph keeps the bars horizontal (the chart's axes are not turned).
			assertTrue(((MultiDocumentMultiSummaryBarGraph) graph).getOrientation());

			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					panel.editTrendingGraphObject(graph);
				}
			});
			ChooseSummaryTrendSettings settings = null;
			for (int i = 0; i < 100 && settings == null; i++) {
				Thread.sleep(100);
				for (Window w : Window.getWindows())
					if (w instanceof ChooseSummaryTrendSettings && w.isShowing())
						settings = (ChooseSummaryTrendSettings) w;
			}
			final JButton ok = find(settings, "OK");
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					ok.doClick();
				}
			});
			// Waits for the rest of the edit, which runs once the dialog has closed.
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
				}
			});

			Preferences trending = Preferences.userNodeForPackage(PreferenceKeys.class).node("trending");
			String[] graphs = trending.childrenNames();
			assertEquals(1, graphs.length);
			assertEquals(ChooseSummaryTrendSettings.HORIZONTAL_BAR_GRAPH, trending.node(graphs[0]).getInt("layout", -1));
		}
	}

	@Test
	public void editedBarGraphIsSavedAsABarGraphOnAVirtualScreen() throws Exception
	{
		File home = Files.createTempDirectory("trending").toFile();
		ProcessBuilder pb = new ProcessBuilder("xvfb-run", "-a",
				System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-Djava.awt.headless=false", "-Duser.home=" + home, "-cp", System.getProperty("java.class.path"),
				"org.junit.runner.JUnitCore", OnAScreen.class.getName());
		ReportEditFrameTest.expectOneTestPassed(pb);
	}
}
