/*
 * Runs the series test on each row of a category dataset in turn. Before each pass it points the
 * shared iiRow field at the row, so the accessors read that row's columns.
 */
package com.jalririx.tc.core.mining;

import java.awt.Dimension;
import java.util.Map;

import org.jfree.data.category.CategoryDataset;

public class CategoryAnomalyFinder extends AnomalyFinder {
	private final transient CategoryDataset dataset;

	private transient int iiRow;
	
	public CategoryAnomalyFinder( CategoryDataset d) {
		dataset = d;
	}
	
	@Override
	protected double getValueAt(int i) {
		double flVal = 0;
		// A missing cell counts as zero and still enters the mean and deviation.
		if( null != dataset.getValue( iiRow, i)) {
			flVal = dataset.getValue( iiRow, i).doubleValue();
		}
		
		return flVal;
	}
	
	@Override
	protected int getCount() {
		return dataset.getColumnCount();
	}
	
	protected java.awt.Dimension getDimension( int i) {
		// Width holds the row index and height the column index.
		return new java.awt.Dimension( iiRow,  i);
	}
	
	public Map<Dimension, Boolean> findAnomalies( ) 
	{
		
		int iCount = dataset.getRowCount();
		for( int ii =0; ii < iCount; ii++) {
			iiRow = ii;
			findSeriesAnomalies();
		}
		
		return mapAnomalies;
	}	

}
