/*
 * Runs the real confirmation dialog in OnAScreen, which the outer test starts through
 * ReportEditFrameTest.runOnAVirtualScreen. The test opens a template in a new editor node and
 * starts a helper thread, then calls confirmRemovalInteractively on the main thread. The helper
 * looks for a showing dialog and clicks its Continue button on the event thread. The test then
 * checks the return value and the template state.
 */
package com.pribelor.analyzer.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.pribelor.analyzer.html.ReportEditFrameTest;
import com.pribelor.analyzer.template.TemplateData;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;

import org.junit.Test;

/**
 * Closing a template editor node and choosing to continue editing keeps the template in edit
 * mode. The confirmation is a dialog, so that part runs in a child JVM on a virtual screen.
 */
public class TemplateEditorTreeNodeTest {

	/** The part that runs on the screen. */
	public static class OnAScreen {
		/**
		 * Searches the component tree depth-first and returns the first JButton whose text starts
		 * with the prefix, or null if there is none.
		 */
		private static JButton find(Container c, String prefix) {
			for (Component child : c.getComponents()) {
				if (child instanceof JButton && ((JButton) child).getText().startsWith(prefix)) {
					return (JButton) child;
				}
				JButton found = child instanceof Container ? find((Container) child, prefix) : null;
				if (found != null) {
					return found;
				}
			}
			return null;
		}

		@Test
		public void continueEditingKeepsTheTemplateInEditMode() throws Exception {
			TemplateEditorTreeNode node = new TemplateEditorTreeNode(new DefaultTreeModel(null));
			node.getPanel().doOpen("src/test/resources/com/jalririx/tc/ui/template/editor.rtp");
			TemplateData data = node.getPanel().getTemplateData();
			// The helper polls every 100 ms up to 100 times, about ten seconds, and then gives up
			// without clicking.
			new Thread() {
				public void run() {
					try {
						for (int i = 0; i < 100; i++) {
							Thread.sleep(100);
							for (Window w : Window.getWindows()) {
								// Only dialogs that are showing are searched, so a hidden window's
								// Continue button is never clicked.
								final JButton button = w instanceof JDialog && w.isShowing() ? find(w, "Continue") : null;
								if (button != null) {
									// The click is queued on the event dispatch thread, where
									// Swing components must be used.
									SwingUtilities.invokeLater(new Runnable() {
										public void run() {
											button.doClick();
										}
									});
									return;
								}
							}
						}
					} catch (InterruptedException e) {
					}
				}
			}.start();
			// Choosing Continue makes the call return false, so the node is not removed.
			assertFalse(node.confirmRemovalInteractively());
			assertEquals(TemplateData.TemplateState.EDIT_MODE, data.getState());
		}
	}

	@Test
	public void continueEditingOnAVirtualScreen() throws Exception {
		ReportEditFrameTest.runOnAVirtualScreen(OnAScreen.class);
	}
}
