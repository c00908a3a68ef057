package com.jalririx.tc.ui.dynamicresultview;

import static org.junit.Assert.assertEquals;

import com.jalririx.tc.core.proxy.ProxyObject;
import com.jalririx.tc.dynamicresultview.DynamicResultViewNode;
import com.jalririx.tc.dynamicresultview.LaunchDRVWizardAction;
import com.pribelor.analyzer.html.ReportEditFrameTest;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.HashMap;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The Dynamic Result View editor edits a clone of the view. The editor is a window, so it runs in
 * a child JVM on a virtual screen (xvfb-run).
 */
public class DynamicResultViewEditorTest {

	/** The part that runs on the screen. */
	public static class OnAScreen {
		@Test
		public void closingTheWindowDeletesTheClonedQuery() throws Exception {
			DynamicResultViewWizardTest.loadDatabaseIntoSession();
			ProxyObject project = DynamicResultViewWizardTest.session.getProxyModel().projectInstance();

			DRVDataResource drv = new DRVDataResource(null, null);
			new LaunchDRVWizardAction(drv);
			drv.setFromList(Arrays.asList(project.getChildren("base.core.Port").get(0).getHandle()));
			drv.setSelectionListValue(Arrays.asList("Port.Name"), "DynamicResultPropertyPickerPage");
			drv.addToColumnPropertyList("Port Name", "Port.Name");
			new DynamicResultViewWizard(drv).finish(new HashMap());
			DynamicResultViewNode node = new DynamicResultViewNode(null, "");
			node.setDrvObject(drv.getPRQObject().getParent());

			new Thread(() -> {
				for (int i = 0; i < 100; i++) {
					for (Window w : Window.getWindows()) {
						if (w instanceof DynamicResultViewEditor && w.isShowing()) {
							SwingUtilities.invokeLater(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
							return;
						}
					}
					try { Thread.sleep(100); } catch (InterruptedException e) { return; }
				}
			}).start();
			new DynamicResultViewEditor(node);

			// as with Cancel, the query of the clone is gone and the view's own one stays
			assertEquals(1, project.getDescendents("base.core.PresentationResultQuery").size());
		}
	}

	@Test
	public void closeOnAVirtualScreen() throws Exception {
		ReportEditFrameTest.runOnAVirtualScreen(OnAScreen.class);
	}
}
