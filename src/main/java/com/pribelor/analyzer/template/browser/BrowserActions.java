package com.pribelor.analyzer.template.browser;

import com.pribelor.analyzer.template.browser.actions.FontSizeAction;
import com.pribelor.analyzer.template.browser.actions.TemplatePageSelectionAction;

import java.awt.event.ActionEvent;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

/**
 * The actions of the template browser tool bar: choose a page, reload the page shown, and make
 * the text larger, smaller or its normal size.
 */
public class BrowserActions {

	public Action pageSelection;
	public Action reload;
	public Action increaseFont;
	public Action decreaseFont;
	public Action resetFont;

	public BrowserActions(final BrowserStartup root) {
		pageSelection = new TemplatePageSelectionAction(root);

		reload = new AbstractAction("Reload") {
			public void actionPerformed(ActionEvent e) {
				root.panel.reloadPage();
			}
		};
		URL refreshIcon = BrowserActions.class.getClassLoader().getResource("Refresh16.gif");
		if (refreshIcon != null) {
			reload.putValue(Action.SMALL_ICON, new ImageIcon(refreshIcon));
			reload.putValue(Action.NAME, null);
		}
		reload.putValue(Action.SHORT_DESCRIPTION, "Reload the page");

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
