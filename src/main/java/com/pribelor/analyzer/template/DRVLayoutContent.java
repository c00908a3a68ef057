/*
 * Layout content holding a DRV name and a font size that defaults to 12; it reports its type from
 * PropertiesPanel's content-type table.
 */
package com.pribelor.analyzer.template;

public class DRVLayoutContent extends LayoutContent {
	
	public String drvName = null;
	public int mFontSize = 12;
	
	/**
	 * Constructor.
	 */
	public DRVLayoutContent() {
		super();
	}
	
	public DRVLayoutContent(String name) {
		super(name);
	}
	
	public String getDRVName() {
		return drvName;
	}
	
	public void setDRVName(String drvName) {
		this.drvName = drvName;
	}
	
	public String getType() {
		return (PropertiesPanel.CONTENT_TYPES[PropertiesPanel.DRV_CONTENT]);
	}
	
}
