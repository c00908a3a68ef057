package com.jalririx.tc.ui.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalririx.tc.core.pcm.PropertyContainer;
import com.pribelor.analyzer.html.ReportEditFrameTest;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Closing the property viewer's window, as with OK, disposes it and forgets its viewer, so the
 * next container shown opens a new window. The dialog is a window, so that part runs in a child
 * JVM on a virtual screen (xvfb-run).
 */
public class PCViewerDialogTest {

	/** The part that runs on the screen. */
	public static class OnAScreen {
		private static PCViewerDialog showing() {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w instanceof PCViewerDialog) return (PCViewerDialog) w;
			}
			return null;
		}

		@Test
		public void closingTheWindowDisposesItAndTheNextPcOpensAnother() throws Exception {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					PCViewer.showPc(container("system1"));
					PCViewerDialog dialog = showing();
					dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
					assertFalse(dialog.isDisplayable());

					PCViewer.showPc(container("system2"));
					assertTrue(showing() != null);
				}
			});
		}
	}

	@Test
	public void closingTheWindowDisposesItAndTheNextPcOpensAnother() throws Exception {
		ReportEditFrameTest.runOnAVirtualScreen(OnAScreen.class);
	}

	/** A container with a name and no properties or children. */
	private static PropertyContainer container(final String name) {
		return (PropertyContainer) Proxy.newProxyInstance(PropertyContainer.class.getClassLoader(),
				new Class[] { PropertyContainer.class }, new InvocationHandler() {
					public Object invoke(Object p, Method m, Object[] args) {
						String n = m.getName();
						if (n.equals("getName") || n.equals("getType") || n.equals("toString")) return name;
						if (n.equals("getInstanceId")) return 0;
						if (n.endsWith("Iterator")) return new ArrayList<Object>().iterator();
						if (n.equals("hashCode")) return System.identityHashCode(p);
						if (n.equals("equals")) return p == args[0];
						return null;
					}
				});
	}
}
