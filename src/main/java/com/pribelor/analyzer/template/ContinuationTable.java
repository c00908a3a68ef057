/*
 * Records which points of a table have already been continued, together with the table, its layout
 * content and a starting row-and-column point.
 */
package com.pribelor.analyzer.template;

import com.pribelor.analyzer.components.table.RenderableTable;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContinuationTable
{
	protected transient List mPastContinuations = null;
	protected transient RenderableTable mTable = null;
	protected transient TableLayoutContent mTableLayoutContent = null;
	protected transient Point mStartRowColumn = null;
	
	public ContinuationTable( RenderableTable table, TableLayoutContent tlc, Point startRowColumn )
	{
		mTable = table;
		mTableLayoutContent = tlc;
		mStartRowColumn = startRowColumn;
		mPastContinuations = new ArrayList();
	}
	
	public boolean containsContinuation( Point point )
	{
		Point past = null;
		for( Iterator itr = mPastContinuations.iterator(); itr.hasNext(); )
		{
			past = (Point)itr.next();
			// Matches by x and y rather than identity, so a new Point with the same coordinates
			// counts as already recorded.
			if( ( past.x == point.x ) && ( past.y == point.y ) )
			{
				return true;
			}
		}
		
		return false;
	}
	
	public void addContinutation( Point pt )
	{
		// Appends without checking for duplicates.
		mPastContinuations.add( pt );
	}
}
