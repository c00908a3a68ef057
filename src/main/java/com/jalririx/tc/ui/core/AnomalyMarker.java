package com.jalririx.tc.ui.core;

import org.jfree.chart.JFreeChart;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.general.Dataset;
import org.jfree.data.general.PieDataset;

/**
 * Factory choosing a marker subtype by dataset type.
 */
public abstract class AnomalyMarker {
	public static AnomalyMarker create(final JFreeChart chart, final Dataset dataset) {
		// A dataset of another type, or null, falls back to this, so callers can always call
		// markAnomalies.
		AnomalyMarker marker = new NullAnomalyMarker ();
		if (dataset instanceof CategoryDataset)
			marker = new CategoryAnomalyMarker(chart, (CategoryDataset)dataset);
		else if (dataset instanceof PieDataset)
			marker = new PieAnomalyMarker(chart, (PieDataset)dataset);
		// Other dataset types can be added here. Expand the list of subtypes of 'AnomalyMarker' as needed.
		return marker;
	}
	
	public abstract void markAnomalies ();
}
