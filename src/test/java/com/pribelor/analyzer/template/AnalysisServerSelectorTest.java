package com.pribelor.analyzer.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pribelor.analyzer.html.ReportEditFrameTest;

import java.awt.Frame;
import java.io.File;

import javax.jmdns.ServiceEvent;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import org.junit.Test;

/**
 * The dialog that finds analysis servers by mDNS. It is a window and starts discovery, so each part
 * runs in a child JVM on a virtual screen (xvfb-run) in a loopback-only network namespace.
 */
public class AnalysisServerSelectorTest {

	static AnalysisServerSelector open() throws Exception {
		final AnalysisServerSelector[] dialog = new AnalysisServerSelector[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dialog[0] = new AnalysisServerSelector(new Frame());
			}
		});
		return dialog[0];
	}

	/** The part where discovery reports a server, from a thread of its own. */
	public static class ServerFoundOnAScreen {
		@Test
		public void theListChangesOnTheEventThread() throws Exception {
			final AnalysisServerSelector dialog = open();
			final boolean[] onEventThread = { false };
			dialog.mListModel.addListDataListener(new ListDataListener() {
				public void intervalAdded(ListDataEvent e) {
					onEventThread[0] = SwingUtilities.isEventDispatchThread();
				}

				public void intervalRemoved(ListDataEvent e) {
				}

				public void contentsChanged(ListDataEvent e) {
				}
			});
			dialog.serviceAdded(new ServiceEvent(dialog.mDNS_SD, dialog.mTargetServiceType, "Example Analyzer Service",
					null));
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
				}
			});
			assertEquals(1, dialog.mListModel.getSize());
			assertTrue(onEventThread[0]);
			dialog.dispose();
		}
	}

	@Test
	public void serverFoundOnAVirtualScreen() throws Exception {
		runInANamespaceOnAVirtualScreen(ServerFoundOnAScreen.class);
	}

	/**
	 * Runs the class's one test in a child JVM under xvfb-run in a loopback-only namespace. A child
	 * that hangs is killed after two minutes.
	 */
	static void runInANamespaceOnAVirtualScreen(Class<?> testClass) throws Exception {
		ProcessBuilder pb = new ProcessBuilder("unshare", "-rn", "sh", "-c",
				"ip link set lo up; ip link set lo multicast on; ip route add 224.0.0.0/4 dev lo; exec timeout -s KILL 120 \"$@\"", "sh",
				"xvfb-run", "-a", System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-Djava.awt.headless=false", "-cp", System.getProperty("java.class.path"),
				"org.junit.runner.JUnitCore", testClass.getName());
		ReportEditFrameTest.expectOneTestPassed(pb);
	}
}
