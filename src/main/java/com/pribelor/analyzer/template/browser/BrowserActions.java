package com.pribelor.analyzer.template.browser;

import com.pribelor.analyzer.template.browser.actions.FontSizeAction;
import com.pribelor.analyzer.template.browser.actions.TemplatePageSelectionAction;

import javax.swing.Action;

/**
 * The actions of the template browser tool bar: choose a page, and make the text larger, smaller
 * or its normal size.
 */
public class BrowserActions {

	public Action pageSelection;
	public Action increaseFont;
	public Action decreaseFont;
	public Action resetFont;

	public BrowserActions(final BrowserStartup root) {
		pageSelection = new TemplatePageSelectionAction(root);

		increaseFont = new FontSizeAction(root, FontSizeAction.INCREMENT);
		increaseFont.putValue(Action.NAME, "A+");
		increaseFont.putValue(Action.SHORT_DESCRIPTION, "Larger text");

		decreaseFont = new FontSizeAction(root, FontSizeAction.DECREMENT);
		decreaseFont.putValue(Action.NAME, "A-");
		decreaseFont.putValue(Action.SHORT_DESCRIPTION, "Smaller text");

		resetFont = new FontSizeAction(root, FontSizeAction.RESET);
		resetFont.putValue(Action.NAME, "A");
		resetFont.putValue(Action.SHORT_DESCRIPTION, "Normal text size");
	}
}
