package com.pribelor.analyzer.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The report editor's Undo takes back what was typed into an opened report, and a close whose save
 * fails keeps the window. The editor is a window, so those parts run in a child JVM on a virtual
 * screen (xvfb-run).
 */
public class ReportEditFrameTest {

	/** The part that runs on the screen. */
	public static class OnAScreen {
		private static Component find(Container c, Class<?> type, String tip) {
			for (Component child : c.getComponents()) {
				if (type.isInstance(child) && (tip == null
						|| tip.equals(((JButton) child).getAction().getValue(Action.SHORT_DESCRIPTION)))) {
					return child;
				}
				Component found = child instanceof Container ? find((Container) child, type, tip) : null;
				if (found != null) {
					return found;
				}
			}
			return null;
		}

		/** Opens the editor on the report, or on no report when it is null. */
		static ReportEditFrame open(final File report) throws Exception {
			final ReportEditFrame[] frame = new ReportEditFrame[1];
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					frame[0] = new ReportEditFrame(report, null);
				}
			});
			return frame[0];
		}

		/** Opens the report in the editor, waits for its text and types "Checked. " at its start. */
		static JTextPane openAndType(final File report, final ReportEditFrame[] frame) throws Exception {
			frame[0] = open(report);
			final JTextPane pane = (JTextPane) find(frame[0].getContentPane(), JTextPane.class, null);
			for (int i = 0; i < 100 && !pane.getText().contains("Total Rx frames"); i++) {
				Thread.sleep(100);
			}

			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					pane.setCaretPosition(1);
					pane.replaceSelection("Checked. ");
				}
			});
			return pane;
		}

		@Test
		public void typedTextIsUndone() throws Exception {
			final File report = File.createTempFile("report", ".html");
			Files.write(report.toPath(), "<html><body><p>Total Rx frames: 4475</p></body></html>".getBytes("UTF-8"));
			final ReportEditFrame[] frame = new ReportEditFrame[1];
			final JTextPane pane = openAndType(report, frame);
			assertTrue(pane.getText(), pane.getText().contains("Checked. Total Rx frames"));
			final JButton undo = (JButton) find(frame[0].getContentPane(), JButton.class, "Undo");
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					undo.doClick();
				}
			});
			assertFalse(pane.getText(), pane.getText().contains("Checked."));
			assertTrue(pane.getText().contains("Total Rx frames: 4475"));
			frame[0].dispose();
			report.delete();
		}
	}

	/** Closing with Yes to save, when the report's folder is gone, keeps the window and its edits. */
	public static class FailedSaveOnAScreen {
		@Test
		public void windowStaysWhenTheSaveFails() throws Exception {
			File dir = Files.createTempDirectory("report").toFile();
			final File report = new File(dir, "index.html");
			Files.write(report.toPath(), "<html><body><p>Total Rx frames: 4475</p></body></html>".getBytes("UTF-8"));
			final ReportEditFrame[] frame = new ReportEditFrame[1];
			final JTextPane pane = OnAScreen.openAndType(report, frame);
			report.delete();
			dir.delete();
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					frame[0].exit();
				}
			});
			JOptionPane question = null;
			for (int i = 0; i < 100 && question == null; i++) {
				Thread.sleep(100);
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing()) {
						question = (JOptionPane) OnAScreen.find((JDialog) w, JOptionPane.class, null);
					}
				}
			}
			final JOptionPane answer = question;
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					answer.setValue(Integer.valueOf(JOptionPane.YES_OPTION));
				}
			});
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
				}
			});
			assertTrue(frame[0].isDisplayable());
			frame[0].dispose();
		}
	}

	/** Undo in an editor opened without a report. */
	public static class NoReportOnAScreen {
		@Test
		public void typedTextIsUndone() throws Exception {
			final ReportEditFrame frame = OnAScreen.open(null);
			final JTextPane pane = (JTextPane) OnAScreen.find(frame.getContentPane(), JTextPane.class, null);
			final JButton undo = (JButton) OnAScreen.find(frame.getContentPane(), JButton.class, "Undo");
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					pane.replaceSelection("Checked.");
					undo.doClick();
				}
			});
			assertFalse(pane.getText(), pane.getText().contains("Checked."));
			frame.dispose();
		}
	}

	/** The file chooser's filter lets the user into a folder. */
	public static class FolderOnAScreen {
		@Test
		public void filterAcceptsAFolder() throws Exception {
			final File dir = Files.createTempDirectory("reports").toFile();
			final ReportEditFrame frame = OnAScreen.open(null);
			assertTrue(frame.new HTMLFileFilter().accept(dir));
			frame.dispose();
			dir.delete();
		}
	}

	/** Text pasted at the caret is left selected, and only that text. */
	public static class PasteOnAScreen {
		@Test
		public void pastedTextIsSelected() throws Exception {
			final ReportEditFrame frame = OnAScreen.open(null);
			final JTextPane pane = (JTextPane) OnAScreen.find(frame.getContentPane(), JTextPane.class, null);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					pane.replaceSelection("Total Rx frames: 4475");
					pane.setCaretPosition(10);
					pane.replaceSelection("hello");
				}
			});
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
				}
			});
			assertEquals(10, pane.getSelectionStart());
			assertEquals("hello", pane.getSelectedText());
			frame.dispose();
		}
	}

	@Test
	public void pasteSelectionOnAVirtualScreen() throws Exception {
		runOnAVirtualScreen(PasteOnAScreen.class);
	}

	@Test
	public void chooserFilterOnAVirtualScreen() throws Exception {
		runOnAVirtualScreen(FolderOnAScreen.class);
	}

	@Test
	public void undoInTheEditorOnAVirtualScreen() throws Exception {
		runOnAVirtualScreen(OnAScreen.class);
	}

	@Test
	public void failedSaveOnCloseOnAVirtualScreen() throws Exception {
		runOnAVirtualScreen(FailedSaveOnAScreen.class);
	}

	@Test
	public void undoWithoutAReportOnAVirtualScreen() throws Exception {
		runOnAVirtualScreen(NoReportOnAScreen.class);
	}

	/** Runs the class's one test in a child JVM under xvfb-run and expects it to pass. */
	public static void runOnAVirtualScreen(Class<?> testClass) throws Exception {
		ProcessBuilder pb = new ProcessBuilder("xvfb-run", "-a",
				System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-Djava.awt.headless=false", "-cp", System.getProperty("java.class.path"),
				"org.junit.runner.JUnitCore", testClass.getName());
		expectOneTestPassed(pb);
	}

	/** Runs the child JVM and expects its one test to pass. */
	public static void expectOneTestPassed(ProcessBuilder pb) throws Exception {
		pb.redirectErrorStream(true);
		Process p = pb.start();
		String out = new String(p.getInputStream().readAllBytes(), "UTF-8");
		p.waitFor();
		assertTrue(out, out.contains("OK (1 test)"));
	}
}
