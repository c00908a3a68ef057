/*
 * Flags outlying values in chart datasets. A subclass exposes one series through getCount,
 * getValueAt and getDimension, and findSeriesAnomalies marks each value more than one sample
 * standard deviation from the series mean. Results collect in mapAnomalies, keyed by each value's
 * position, and a per-user preference switches highlighting on or off.
 */
package com.jalririx.tc.core.mining;

import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;
import java.util.prefs.Preferences;

import org.jfree.data.category.CategoryDataset;
import org.jfree.data.general.Dataset;
import org.jfree.data.general.PieDataset;

public abstract class AnomalyFinder {
	/**
	 * Only flagged positions are stored, each mapped to true; a position with no entry is not an
	 * anomaly.
	 */
	protected transient Map<Dimension, Boolean> mapAnomalies = new HashMap<Dimension, Boolean>();


	private transient CategoryDataset dataset;
	
	protected AnomalyFinder( )
	{
	}
	
	/**
	 * Returns null for any dataset that is neither a category nor a pie dataset, so callers must
	 * check the result.
	 */
	static public AnomalyFinder create( Dataset data)
	{
		AnomalyFinder finder = null;
		
		if( data instanceof CategoryDataset) {
			finder = new CategoryAnomalyFinder((CategoryDataset)data);
		}
		else if( data instanceof PieDataset) {
			finder = new PieAnomalyFinder((PieDataset)data);
		}
		
		return finder;
	}
	
	public static boolean ANOMALY_HIGHLIGHTING_DEFAULT = false;
	public static String ANOMALY_HIGHLIGHTING = "Highlight Anomalies";
	/**
	 * The setting persists across runs in the user preference node for this package.
	 */
	private static Preferences prefs = Preferences.userNodeForPackage( AnomalyFinder.class);
	
	public static boolean isAnomalyHighlightingEnabled( )
	{
		return prefs.getBoolean( ANOMALY_HIGHLIGHTING, ANOMALY_HIGHLIGHTING_DEFAULT);
	}
	
	public static void setAnomalyHighlightingEnabled( boolean bEnabled)
	{
		prefs.putBoolean( ANOMALY_HIGHLIGHTING, bEnabled);
	}
	

	protected abstract double getValueAt( int i);
	
	protected abstract int getCount( );
	
	protected abstract Dimension getDimension( int i);
	
	protected void findSeriesAnomalies( )
	{
		double flSum = 0;
		int iCount = getCount();
		for( int ii=0; ii < iCount; ii++) {
			flSum += getValueAt( ii);
		}
		
		double flAverage = flSum / iCount;
		
		double flDeviationSum = 0;
		for( int ii=0; ii < iCount; ii++) {
			flDeviationSum += Math.pow( getValueAt( ii)-flAverage, 2);
		}
		
		// The sample deviation divides by n-1. For example, values 1, 2, 3 and 10 give a mean of 4
		// and squared deviations summing to 50, so the deviation is sqrt(50/3) ≈ 4.08 and only 10
		// (off by 6) is flagged. With a single value the divisor is zero, the deviation is NaN and
		// no value is flagged.
		double flDeviation = Math.sqrt( flDeviationSum / (iCount - 1));
		
		for( int ii=0; ii < iCount; ii++) {
			if( Math.abs( getValueAt( ii)-flAverage) > flDeviation) {
				mapAnomalies.put( getDimension( ii), true);
			}
		}
	}
	
	public abstract Map<Dimension, Boolean> findAnomalies(  );
}
