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

	@Test
	public void anErrorShowsOnceAndDownRecallsTheNewerCommand() {
		JTextArea console = new TclConsolePanel().textArea;
		type(console, "nosuchcmd", KeyEvent.VK_ENTER);
		String text = console.getText();
		assertTrue(text, text.matches("nosuchcmd\nException while processing command: [^\n]*\n% "));

		type(console, "set a 1", KeyEvent.VK_ENTER);
		type(console, "set b 2", KeyEvent.VK_ENTER);
		type(console, "", KeyEvent.VK_UP, KeyEvent.VK_UP, KeyEvent.VK_DOWN);
		assertTrue(console.getText(), console.getText().endsWith("\n% set b 2"));
		// recalled inside a continued command, the recalled command replaces it and runs
		type(console, "", KeyEvent.VK_ENTER);
		type(console, "if {1} {", KeyEvent.VK_ENTER, KeyEvent.VK_UP, KeyEvent.VK_ENTER);
		assertTrue(console.getText(), console.getText().endsWith("\n% set b 2\n2\n% "));
	}

	private static void type(JTextArea console, String text, int... keys) {
		console.append(text);
		for (int key : keys) {
			KeyEvent event = new KeyEvent(console, KeyEvent.KEY_PRESSED, 0, 0, key, KeyEvent.CHAR_UNDEFINED);
			for (KeyListener listener : console.getKeyListeners()) {
				listener.keyPressed(event);
			}
		}
	}
}
