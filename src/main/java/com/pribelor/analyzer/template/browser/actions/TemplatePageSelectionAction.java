/*
 * Swing action for the template page combo box: it reads the selected item's URL from the combo's
 * model and loads it into the browser panel held by root.
 */
package com.pribelor.analyzer.template.browser.actions;

import com.pribelor.analyzer.template.browser.BrowserPanel;
import com.pribelor.analyzer.template.browser.BrowserStartup;
import com.pribelor.analyzer.template.browser.TemplatePageComboBoxModel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;

public class TemplatePageSelectionAction extends AbstractAction {

	
	private static final long serialVersionUID = 1L;
	
	protected BrowserStartup root;

	public TemplatePageSelectionAction(BrowserStartup root) {
		super("");
		this.root = root;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JComboBox combo = (JComboBox) e.getSource();

		TemplatePageComboBoxModel model = (TemplatePageComboBoxModel) combo
				.getModel();
		BrowserPanel panel = root.panel;
		
		String url = model.getSelectedItemUrl();
				
		// An empty URL or the page already shown causes no reload, so choosing the current entry
		// again does nothing.
		if (!url.equals(panel.getCurrentUrl()) && !url.equals("")) {
			panel.loadPage(url);
		}

	}
}
