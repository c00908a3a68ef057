/*
 * Single-row CategoryDataset mock whose column count is four times the requested anomaly count;
 * the first anomalyCount columns hold Integer.MAX_VALUE and the rest hold zero, while key lookups
 * and listener methods are inert stubs.
 */
package com.jalririx.tc.core.mining.test;

import java.util.List;

import org.jfree.data.category.CategoryDataset;
import org.jfree.data.general.DatasetChangeListener;
import org.jfree.data.general.DatasetGroup;

public class MockCategoryDataset implements CategoryDataset {

	private final transient int ciAnomalies;
	private final transient int ciValues;
	
	public MockCategoryDataset(int anomalyCount) {
		this.ciAnomalies = anomalyCount;
		
		// For 10 anomalies this gives 40 columns, 10 at MAX_VALUE and 30 at zero, so anomalies are
		// a quarter of the data; for 0 anomalies there are no columns at all.
		this.ciValues = ciAnomalies * 4;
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
	public int getColumnIndex(Comparable key) {
		return 0;
	}

	@Override
	public Comparable getColumnKey(int column) {
		return new Integer(column);
	}

	@Override
	public List getColumnKeys() {
		return null;
	}

	@Override
	public int getRowIndex(Comparable key) {
		return 0;
	}

	@Override
	public Comparable getRowKey(int row) {
		return null;
	}

	@Override
	public List getRowKeys() {
		return null;
	}

	@Override
	public Number getValue(Comparable rowKey, Comparable columnKey) {
		// Only the index-based getValue carries data; lookup by keys returns null.
		return null;
	}

	@Override
	public int getColumnCount() {
		return this.ciValues;
	}

	@Override
	public int getRowCount() {
		return 1;
	}

	@Override
	public Number getValue(int row, int column) {
		// The row argument is ignored because getRowCount reports a single row.
		int value = 0;
		
		if (column < this.ciAnomalies) {
			// make first n values anomalous
			value = Integer.MAX_VALUE;
		}
		
		return value;
	}

}
