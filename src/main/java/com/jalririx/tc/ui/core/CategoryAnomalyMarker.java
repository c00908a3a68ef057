package com.jalririx.tc.ui.core;

import com.jalririx.tc.core.mining.AnomalyFinder;

import java.awt.Dimension;
import java.util.Map;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.CategoryItemLabelGenerator;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.ui.TextAnchor;

/**
 * Marks anomalous cells of a category chart by relabelling them through AnomalyLabelGenerator.
 */
public class CategoryAnomalyMarker extends AnomalyMarker {

	private final transient JFreeChart chart;
	private final transient CategoryDataset dataset;
	
	public CategoryAnomalyMarker (final JFreeChart chart, final CategoryDataset dataset) {
		super();
		
		this.chart = chart;
		this.dataset = dataset;
	}
	
	@Override
	/**
	 * Adds markers to a category plot to highlight for the viewer observations that depart 
	 * from the norms for the relevant population
	 */
	public void markAnomalies() {
		Map<Dimension, Boolean> anomalies = AnomalyFinder.create(dataset).findAnomalies();
		
		// Assumes the chart's plot is a CategoryPlot; any other plot throws ClassCastException.
		CategoryPlot plot = (CategoryPlot)chart.getPlot();
		CategoryItemRenderer renderer = plot.getRenderer();
		
		renderer.setBaseItemLabelsVisible(true); 	// Labels must be visible for our text to show up
		
		// Replace the default label generator with one that essentially wraps the default one (or another)
		CategoryItemLabelGenerator originalGen = renderer.getBaseItemLabelGenerator();
		renderer.setBaseItemLabelGenerator(new AnomalyLabelGenerator(originalGen, anomalies));
		
		// Position the label text at a slight angle
		renderer.setBasePositiveItemLabelPosition(new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12, 
				TextAnchor.TOP_LEFT, TextAnchor.TOP_LEFT, (-Math.PI / 8)));
	}

}
