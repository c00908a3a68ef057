/*
 * Loads one template page in a worker: the constructor copies the page name, template data and SQL
 * reader from the given page, performTask either refreshes the shared template data or fetches the
 * page's XML from the template, and done reports the outcome as a property change. Callers choose
 * the branch through setIsPageLoaded, and the XML branch needs setDynamicTemplate first; the
 * result is read back with getLoadedPageXML.
 */
package com.pribelor.analyzer.template.browser;

import com.pribelor.analyzer.sqlite.TemplateWorker;
import com.pribelor.analyzer.template.DynamicTemplate;
import com.pribelor.analyzer.template.DynamicTemplatePage;
import com.pribelor.analyzer.template.TemplateData;
import com.jalririx.tc.core.db.SqlReader;

public class TemplatePageLoader extends TemplateWorker {
	private String mPageName = "";
	private TemplateData mTemplateData = null;
	private SqlReader mSqlReader = null;
	private String mUrlBeingLoaded = "";
	private boolean isPageLoaded = false;
	private DynamicTemplate dynamicTemplate = null;
	private String loadedPageXML = "";

	public TemplatePageLoader(DynamicTemplatePage dynamicTemplatePage) {
		super(dynamicTemplatePage, null, dynamicTemplatePage.getPageName());
		mTemplateData = dynamicTemplatePage.getTemplateData();
		mSqlReader = dynamicTemplatePage.getSqlReader();
		mPageName = dynamicTemplatePage.getPageName();
	}

	@Override
	protected void performTask() {
		// Locking on the template data makes every loader that shares the same TemplateData object
		// take turns, so an update and an XML read never overlap on it.
		synchronized (mTemplateData) {
			if (!isPageLoaded)
				mTemplateData.update(mSqlReader, this);
			else {
				// dynamicTemplate must be set before this branch runs; if it is still null, this
				// call throws NullPointerException.
				String loadedXML = dynamicTemplate.getXMLForPage(mPageName);
				setLoadedPageXML(loadedXML);
			}
		}
	}

	protected void done() {

		if (isCancelled()) {
			firePropertyChange("canceled", null, this);
			return;
		}

		// Listeners get the URL being loaded as the old value and this loader as the new value; a
		// cancelled run sends "canceled" instead and never reaches this.
		firePropertyChange("complete", mUrlBeingLoaded, this);

	}

	public String getPageName() {
		return mPageName;
	}

	public void setPageName(String pageName) {
		this.mPageName = pageName;
	}

	public TemplateData getTemplateData() {
		return mTemplateData;
	}

	public void setTemplateData(TemplateData templateData) {
		this.mTemplateData = templateData;
	}

	public SqlReader getSqlReader() {
		return mSqlReader;
	}

	public void setSqlReader(SqlReader sqlReader) {
		this.mSqlReader = sqlReader;
	}

	public String getUrlBeingLoaded() {
		return mUrlBeingLoaded;
	}

	public void setUrlBeingLoaded(String urlBeingLoaded) {
		this.mUrlBeingLoaded = urlBeingLoaded;
	}

	public boolean getIsPageLoaded() {
		return isPageLoaded;
	}

	public void setIsPageLoaded(boolean isPageLoaded) {
		this.isPageLoaded = isPageLoaded;
	}

	public DynamicTemplate getDynamicTemplate() {
		return dynamicTemplate;
	}

	public void setDynamicTemplate(DynamicTemplate dynamicTemplate) {
		this.dynamicTemplate = dynamicTemplate;
	}

	public String getLoadedPageXML() {
		return loadedPageXML;
	}

	private void setLoadedPageXML(String loadedPageXML) {
		this.loadedPageXML = loadedPageXML;
	}

}
