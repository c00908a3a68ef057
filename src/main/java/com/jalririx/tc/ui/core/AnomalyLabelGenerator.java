/*
 * A JFreeChart category label generator that labels only the points listed as anomalies and uses
 * another generator for the base text. Anomalies are keyed by a Dimension whose width is the row
 * index and height is the column index. Only the presence of a key matters; its Boolean value is
 * never read. A null base generator is replaced by NullLabelGenerator.
 */
package com.jalririx.tc.ui.core;

import com.jalririx.tc.core.log.Log;

import java.awt.Dimension;
import java.util.Map;

import org.jfree.chart.labels.CategoryItemLabelGenerator;
import org.jfree.data.category.CategoryDataset;

public class AnomalyLabelGenerator implements CategoryItemLabelGenerator {
	private Map<Dimension, Boolean> mapAnomalies;
	private String strAnomalyPrefix = "* ";
	CategoryItemLabelGenerator generatorBase;
	
	public AnomalyLabelGenerator(CategoryItemLabelGenerator gen, Map<Dimension, Boolean> anomalies) {
		Log.debug("Creating anomaly generator");
		this.mapAnomalies = anomalies;
		this.generatorBase = gen;
	
		if (null == this.generatorBase) {
			this.generatorBase = new NullLabelGenerator();
		}
	}
	
	/**
	 * Row and column labels are always empty, so only item labels show anomaly text.
	 */
	@Override
	public String generateRowLabel(CategoryDataset ds, int row) {
		return "";
	}

	@Override
	public String generateColumnLabel(CategoryDataset ds, int column) {
		return "";
	}

	@Override
	public String generateLabel(final CategoryDataset ds, int row, int column) {
		String strOutput = "";

		// Only anomalous points get a label, marked with the prefix
		if (this.isAnomalous(ds, row, column))
			strOutput = this.strAnomalyPrefix + this.generatorBase.generateLabel(ds, row, column) + " " 
					+ ds.getValue(row, column) + " : " + ds.getRowKey(row);
					
			
		return strOutput;
	}

	public boolean isAnomalous(final CategoryDataset ds, int row, int column) {
		// Check whether the given dataset 'point' is an anomaly
		return mapAnomalies.containsKey(new Dimension(row, column)); 
	}
}
