package com.jalririx.tc.content.taa.examples;

import com.jalririx.tc.content.taa.ui.TestManagerView;

import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Does the Eclipse workbench's part for TestManagerView: an SWT display and shell, the view's
 * createPartControl on that shell, and the event loop until the shell is closed.
 */
public class TestManagerViewHost {

	public static void main(String[] args) {
		Display display = new Display();
		Shell shell = new Shell(display);
		shell.setText("Test Manager");
		shell.setLayout(new FillLayout());

		TestManagerView view = new TestManagerView();
		view.createPartControl(shell);

		shell.setSize(1100, 750);
		shell.open();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		display.dispose();
		// The Swing side keeps the AWT threads alive after the shell is gone.
		System.exit(0);
	}  // main

}  // TestManagerViewHost
