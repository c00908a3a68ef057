/*
 * A JPanel subclass, optionally built with a layout manager, whose tabDeselected hook does nothing
 * unless overridden.
 */
package com.pribelor.analyzer.template;

import java.awt.LayoutManager;

import javax.swing.JPanel;

public class TemplateEditorTab extends JPanel {
	
	public TemplateEditorTab(LayoutManager layoutManager ) {
		super (layoutManager);
	}
	
	public TemplateEditorTab() {}
	
	public void tabDeselected() {}

}
