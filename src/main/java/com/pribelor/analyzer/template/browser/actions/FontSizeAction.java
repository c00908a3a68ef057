/*
 * Swing action that changes the font size of the browser panel's view: each instance is bound to
 * one direction constant, and actionPerformed calls the matching decrement, increment or reset
 * method on root.panel.view.
 */
package com.pribelor.analyzer.template.browser.actions;

import com.pribelor.analyzer.template.browser.BrowserStartup;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class FontSizeAction extends AbstractAction {

	protected BrowserStartup root;
	public static final int DECREMENT = 0;
	public static final int INCREMENT = 1;
	public static final int RESET = 2;
	private int whichDirection;

	public FontSizeAction(BrowserStartup root, int whichDirection) {

		super("FontSize");
		this.root = root;
		this.whichDirection = whichDirection;

	}

	public FontSizeAction(BrowserStartup root, float scalingFactor,
			int whichDirection) {
		this(root, whichDirection);
		// The scaling factor is applied to the shared view when the action is built, not when it
		// fires.
		this.root.panel.view.setFontScalingFactor(scalingFactor);
	}

	public void actionPerformed(ActionEvent e) {

		switch (whichDirection) {
		case DECREMENT:
			root.panel.view.decrementFontSize();
			break;
		case INCREMENT:
			root.panel.view.incrementFontSize();
			break;
		case RESET:
			root.panel.view.resetFontSize();
			break;
		}

	}

}
