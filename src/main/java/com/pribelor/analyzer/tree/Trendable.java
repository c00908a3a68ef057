package com.pribelor.analyzer.tree;

import com.pribelor.analyzer.panels.graphs.AbstractGraphObject;

import java.util.ArrayList;

/**
 * Classes should implement this interface if they
 * contain objects that can be trended.  
 */
public interface Trendable 
{
	/**
	 * Lists are untyped ArrayLists, and callers cast the elements themselves.
	 */
	public ArrayList getTrendGraphObjects();
	public void addTrendGraphObject(AbstractGraphObject inObject);
	public void removeTrendGraphObject(AbstractGraphObject inObject);
	public void clearTrendGraphObjects();
	public ArrayList getTrendableDocuments(int inDocumentType);
}
