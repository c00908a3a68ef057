package com.pribelor.analyzer.template;

/**
 * Class to listen for model changes in template editor panels.  Defined as a package private
 * since it is only used in other template classes and there is no reason for other classes 
 * to call it.
 *
 */
interface TemplateListener
{
	/**
	 * Method called when the list of data series to report has been changed.
	 */
	public void handleReportedListChange();
	
	
	/**
	 * Method called when the list of data series to compute has been changed.
	 */
	public void handleComputedListChange();
}
