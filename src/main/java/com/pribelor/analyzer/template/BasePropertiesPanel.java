package com.pribelor.analyzer.template;

import javax.swing.JPanel;

/**
 * All properties panels will derive from this class.
 * 
 */
public class BasePropertiesPanel extends JPanel
{
	/** LayoutContent element if any */
	protected transient LayoutContent mLayoutContent = null;
	
	/** TemplateData associated with the layout element */
	protected transient TemplateData mTemplateData = null;

	/**
	 * Returns the type of this properties panel. This is used to return a TemplateData element. 
	 * Don't confuse this with the type returned in the LayoutContent.getType method which returns
	 * a String for switching in the UI. 
	 * 
	 * @return a String indicating the type of thing this BasePropertiesPanel represents.
	 */
	public String getType()
	{
		// The base panel has no type. Subclasses that map to a TemplateData element return one.
		return null;
	}
	
	/**
	 * Initialize the panel.
	 * 
	 * @param lc LayoutContent element whose properties will be set in this panel (can be null)
	 * @param td associated TemplateData element whose contents will be used to populate this panel
	 */
	public void setLayoutContent(LayoutContent lc, TemplateData td)
	{
		mLayoutContent = lc;
		mTemplateData  = td;
		
		// Both fields are assigned before condition() so that subclass overrides can read them. lc
		// may be null.
		condition();
	}
	
	/**
	 * Returns the LayoutContent element associated with this panel (can be null)
	 * 
	 * @return a LayoutContent instance associated with this panel (can be null)
	 */
	public LayoutContent getLayoutContent()
	{
		return mLayoutContent;
	}
	
	/**
	 * Initialize the panel.
	 * Should be implemented in derived class. 
	 */
	protected void condition()
	{
		
	}
	
	/**
	 * Stash values from dialog into TemplateData and LayoutContent objects.
	 * Should be implemented in derived class.
	 */
	protected void flush()
	{
		
	}
}
