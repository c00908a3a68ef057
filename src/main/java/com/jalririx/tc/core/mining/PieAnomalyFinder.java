/*
 * Adapts a JFreeChart PieDataset to AnomalyFinder by supplying its item count and values through
 * the overridden accessors; findAnomalies runs the inherited series scan and returns the inherited
 * anomaly map.
 */
package com.jalririx.tc.core.mining;

import java.awt.Dimension;
import java.util.Map;

import org.jfree.data.general.PieDataset;

public class PieAnomalyFinder extends AnomalyFinder {

	private final transient PieDataset dataset; 
	
	public PieAnomalyFinder(PieDataset dataset) {
		this.dataset = dataset;
	}
	
	@Override
	protected double getValueAt(int itemIndex) {
		return this.dataset.getValue(itemIndex).doubleValue();
	}
	
	@Override
	protected int getCount() {
		return this.dataset.getItemCount();
	}
	
	@Override
	protected Dimension getDimension(int index) {
		// A pie item has only one index, so it fills both fields; item 3 becomes Dimension(3, 3).
		return new Dimension(index, index);
	}

	@Override
	public Map<Dimension, Boolean> findAnomalies() {
		findSeriesAnomalies();
		
		return this.mapAnomalies;
	}

}
