/*
 * PieDataset mock with four items per requested anomaly; the first count items are
 * Integer.MAX_VALUE and the rest zero, while key-based methods and listeners are inert stubs.
 */
package com.jalririx.tc.core.mining.test;

import java.util.List;

import org.jfree.data.general.DatasetChangeListener;
import org.jfree.data.general.DatasetGroup;
import org.jfree.data.general.PieDataset;

public class MockPieDataset implements PieDataset {

	private final transient int ciAnomalies;
	private final transient int ciValues;
	
	public MockPieDataset(int count) {
		this.ciAnomalies = count;
		// With count 1 there are 4 items, one anomalous; count 0 gives an empty dataset.
		this.ciValues = (count * 4);
	}

	@Override
	public void addChangeListener(DatasetChangeListener listener) {
	}

	@Override
	public DatasetGroup getGroup() {
		return null;
	}

	@Override
	public void removeChangeListener(DatasetChangeListener listener) {
	}

	@Override
	public void setGroup(DatasetGroup group) {
	}

	@Override
	public int getIndex(Comparable key) {
		return 0;
	}

	@Override
	public Comparable getKey(int index) {
		return null;
	}

	@Override
	public List getKeys() {
		return null;
	}

	@Override
	public Number getValue(Comparable key) {
		return null;
	}

	@Override
	public int getItemCount() {
		return this.ciValues;
	}

	@Override
	public Number getValue(int item) {
		int value = 0;
		// Items below ciAnomalies get MAX_VALUE and all others stay zero.
		if (item < this.ciAnomalies) {
			// make first n values anomalous
			value = Integer.MAX_VALUE;
		}
		
		return value;
	}

}
