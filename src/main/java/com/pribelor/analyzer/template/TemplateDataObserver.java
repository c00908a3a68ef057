/*
 * Declares one argumentless callback, handleTemplateNameChange, for implementers to receive.
 */
package com.pribelor.analyzer.template;

public interface TemplateDataObserver {
	
	public void handleTemplateNameChange();

}
