package com.pribelor.analyzer.template.browser;

/**
 * Ties a template browser panel to its actions; the actions reach the panel through
 * {@link #panel}.
 */
public class BrowserStartup {

	/** The panel showing the template pages. */
	public BrowserPanel panel;

	/** The actions of the panel's tool bar. */
	public BrowserActions actions;

	public BrowserStartup(BrowserPanel panel) {
		this.panel = panel;
		this.actions = new BrowserActions(this);
	}
}
