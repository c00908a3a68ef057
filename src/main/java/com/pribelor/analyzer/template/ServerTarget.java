/*
 * Declares what a target must support: opening and updating templates, opening and closing
 * databases, and stop requests.
 */
package com.pribelor.analyzer.template;

public interface ServerTarget {
	public void openTemplate(String templatePath) throws Exception;
	public TemplateData getTemplateData();
	public void updateTemplate(boolean restart);
	public boolean openDB(String dbData);
	public void closeAllDBs();
	public void stopReceived();
}
