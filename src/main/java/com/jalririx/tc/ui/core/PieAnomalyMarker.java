/*
 * Looks for anomalies in the pie dataset through AnomalyFinder and pulls each matching section out
 * of the chart's pie plot. The chart's plot must be a PiePlot, or markAnomalies fails on the cast.
 */
package com.jalririx.tc.ui.core;

import com.jalririx.tc.core.mining.AnomalyFinder;

import java.awt.Dimension;
import java.util.Map;
import java.util.Set;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.PieDataset;

/**
 * 
 * This class searches for anomalies in a PieDataset and explodes the matching pie sections.
 * 
 */
public class PieAnomalyMarker extends AnomalyMarker {
    
    private final transient JFreeChart chart;
    private final transient PieDataset dataset;
    
    
    public PieAnomalyMarker(final JFreeChart chart, final PieDataset dataset) {
        this.chart = chart;
        this.dataset = dataset;
    }

    @Override
    public void markAnomalies() {
        final Map anomalies = AnomalyFinder.create(dataset).findAnomalies();
        
        final PiePlot plot = (PiePlot) chart.getPlot();
        
        for (Dimension rowAndColumn : (Set<Dimension>) anomalies.keySet()) {
            // The height of each Dimension key is used as the section index, and getKey turns it
            // into the section's key. The value 0.5 moves that section out by half the pie radius.
            plot.setExplodePercent(dataset.getKey((int) rowAndColumn.getHeight()), 0.5);
        }
    }

}
