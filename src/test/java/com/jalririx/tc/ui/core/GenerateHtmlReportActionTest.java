package com.jalririx.tc.ui.core;

import static org.junit.Assert.assertTrue;

import com.jalririx.tc.core.db.SqlReaderFactory;
import com.jalririx.tc.ui.progress.NamedWorker;
import com.pribelor.analyzer.html.ReportEditFrameTest;
import com.pribelor.analyzer.sqlite.DBRootNode;
import com.pribelor.analyzer.sqlite.DatabaseOpenWorker;
import com.pribelor.analyzer.sqlite.ResultTreeTest;
import com.pribelor.analyzer.sqlite.STCExplorerPanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Files;
import java.util.Enumeration;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Test;

/**
 * Generate HTML Report with the database root selected in the tree and its template shown (picked
 * in the tool bar's Result Node list) writes that template's report. The file chooser is a
 * window, so that part runs in a child JVM on a virtual screen (xvfb-run).
 */
public class GenerateHtmlReportActionTest {

	/** The part that runs on the screen. */
	public static class OnAScreen {
		@Test
		public void dbRootWithItsTemplateShownWritesTheReport() throws Exception {
			NamedWorker[] started = new NamedWorker[1];
			final STCExplorerPanel explorer = templateShownUnderTheDbRoot(started);
			File dir = new File(Files.createTempDirectory("html").toFile(), "report");
			saveInTheNextChooser(dir);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					new GenerateHtmlReportAction(explorer).actionPerformed(null);
				}
			});
			started[0].run();
			String html = "";
			for (File f : dir.listFiles()) {
				if (f.getName().endsWith(".html")) html += new String(Files.readAllBytes(f.toPath()), "UTF-8");
			}
			assertTrue(html, html.contains("Frames Graph"));
		}
	}

	@Test
	public void dbRootWithItsTemplateShownWritesTheReport() throws Exception {
		ReportEditFrameTest.runOnAVirtualScreen(OnAScreen.class);
	}

	/**
	 * An explorer holding the sample database, its root selected in the tree and its "Summary
	 * Report" template shown, as the Result Node list shows it. started receives the worker.
	 */
	static STCExplorerPanel templateShownUnderTheDbRoot(final NamedWorker[] started) throws Exception {
		final STCExplorerPanel explorer = new STCExplorerPanel(false, null) {
			public void startBackgroundTask(NamedWorker worker) {
				started[0] = worker;
			}
		};
		File db = ResultTreeTest.makeDb("results-sample.sql");
		final DBRootNode root = DatabaseOpenWorker.buildBrowsingNavigationTree(explorer.getTreeModel(),
				SqlReaderFactory.create(db.getAbsolutePath()), db.getAbsolutePath(), null, false);
		DefaultMutableTreeNode report = null;
		for (Enumeration e = root.preorderEnumeration(); e.hasMoreElements();) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			if ("Summary Report".equals(node.toString())) report = node;
		}
		final DefaultMutableTreeNode shown = report;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				explorer.getTreeModel().insertNodeInto(root, (DefaultMutableTreeNode) explorer.getTreeModel().getRoot(), 0);
				find(explorer, JTree.class).setSelectionPath(new TreePath(root.getPath()));
				explorer.handleTreeSelection(shown);
			}
		});
		return explorer;
	}

	/** Saves to file in the next file chooser that opens. */
	static void saveInTheNextChooser(final File file) {
		final Timer timer = new Timer(200, null);
		timer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				for (Window w : Window.getWindows()) {
					if (w.isShowing() && w instanceof JDialog) {
						JFileChooser chooser = find((JDialog) w, JFileChooser.class);
						if (chooser != null) {
							timer.stop();
							chooser.setSelectedFile(file);
							chooser.approveSelection();
						}
					}
				}
			}
		});
		timer.start();
	}

	static <T> T find(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, type);
				if (found != null) return found;
			}
		}
		return null;
	}
}
