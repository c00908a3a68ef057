package com.jalririx.tc.ui.core;

import static org.junit.Assert.assertTrue;

import com.jalririx.tc.ui.progress.NamedWorker;
import com.pribelor.analyzer.html.ReportEditFrameTest;
import com.pribelor.analyzer.sqlite.STCExplorerPanel;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.util.PDFTextStripper;
import org.junit.Test;

/**
 * Generate PDF Report with the database root selected in the tree and its template shown (picked
 * in the tool bar's Result Node list) writes that template's report, on a virtual screen as the
 * HTML one.
 */
public class GeneratePdfReportActionTest {

	/** The part that runs on the screen. */
	public static class OnAScreen {
		@Test
		public void dbRootWithItsTemplateShownWritesTheReport() throws Exception {
			NamedWorker[] started = new NamedWorker[1];
			final STCExplorerPanel explorer = GenerateHtmlReportActionTest.templateShownUnderTheDbRoot(started);
			File pdf = new File(Files.createTempDirectory("pdf").toFile(), "report.pdf");
			GenerateHtmlReportActionTest.saveInTheNextChooser(pdf);
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					new GeneratePdfReportAction(explorer).actionPerformed(null);
				}
			});
			// the header/footer options that the worker asks for: Continue
			final Timer timer = new Timer(200, null);
			timer.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					for (Window w : Window.getWindows()) {
						if (w.isShowing() && w instanceof JDialog) {
							timer.stop();
							((JDialog) w).setVisible(false);
						}
					}
				}
			});
			timer.start();
			started[0].run();
			PDDocument doc = PDDocument.load(pdf);
			String text = new PDFTextStripper().getText(doc);
			doc.close();
			assertTrue(text, text.contains("Results"));
		}
	}

	@Test
	public void dbRootWithItsTemplateShownWritesTheReport() throws Exception {
		ReportEditFrameTest.runOnAVirtualScreen(OnAScreen.class);
	}
}
