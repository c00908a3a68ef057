package com.jalririx.tc.ui.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pribelor.analyzer.sqlite.StcPcAdapter;
import com.pribelor.analyzer.sqlite.TclConsolePanel;
import com.pribelor.analyzer.sqlite.TclInterpreterFactory;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JSplitPane;
import javax.swing.JTextArea;

import org.junit.Test;

/**
 * A command typed into the Tcl workspace's console and entered is evaluated; its result shows in
 * the console, and an stc::create refreshes the viewer's tree above it.
 */
public class TclWorkspaceTest {

	@Test
	public void enteredCreateIsEvaluatedAndShowsInTheViewer() throws Exception {
		// as the workspace's start does, without the dialog
		TclInterpreterFactory.getInterpreter().eval("source t");
		TclWorkspace workspace = new TclWorkspace(new StcPcAdapter("system1"));
		JSplitPane split = (JSplitPane) workspace.getComponent(1);
		PCViewer viewer = (PCViewer) split.getTopComponent();
		JTextArea console = ((TclConsolePanel) split.getBottomComponent()).textArea;
		int children = viewer.nodeRoot.getChildCount();

		// the adapter reads its object again once what it read is over 500 ms old
		Thread.sleep(600);
		console.append("stc::create Port -location //10.1.1.1/1/1");
		// Enter, as the console's key listener gets it (headless, nothing has the keyboard focus)
		KeyEvent enter = new KeyEvent(console, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n');
		for (KeyListener listener : console.getKeyListeners()) {
			listener.keyPressed(enter);
		}

		String text = console.getText();
		assertTrue(text, text.matches("stc::create Port -location //10\\.1\\.1\\.1/1/1\nport\\d+\n% "));
		assertEquals(children + 1, viewer.nodeRoot.getChildCount());
	}
}
