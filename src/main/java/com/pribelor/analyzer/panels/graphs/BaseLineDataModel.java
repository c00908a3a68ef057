/*
 * Provides a chart data model base that can hide individual series, returning a one-point zero
 * placeholder for any hidden series and otherwise delegating to the overridable getXSeriesValues
 * and getYSeriesValues. Hidden flags live in an array sized from getNumSeries, built lazily on the
 * first getXSeries or setSeriesHidden call. Each visibility change fires reload so listening
 * charts redraw.
 */
package com.pribelor.analyzer.panels.graphs;

import com.klg.jclass.chart.ChartDataManageable;
import com.klg.jclass.chart.ChartDataManager;
import com.klg.jclass.chart.ChartDataModel;
import com.klg.jclass.chart.ChartDataSupport;
import com.klg.jclass.chart.LabelledChartDataModel;

public class BaseLineDataModel extends ChartDataSupport implements ChartDataModel, LabelledChartDataModel,
		ChartDataManageable
{
	// Placeholder data returned for a series that is hidden.
	public static double[] HIDDEN_SERIES_X = new double[] { 0d };
	public static double[] HIDDEN_SERIES_Y = new double[] { 0d };
	
	protected boolean[] mHiddenSeries = null;
	
	// ----------------------------------------------------------
	public void setSeriesHidden (int seriesIndex, boolean hidden )
	{	
		// The stored flag is the hidden state, so passing true hides the series. The array is
		// created here if the first getXSeries call has not created it yet.
		if (mHiddenSeries == null)
			mHiddenSeries = new boolean[getNumSeries()];
		// seriesIndex must be below the series count taken when the array was built.
		mHiddenSeries[seriesIndex] = hidden;
		
		reload();
	}
	
	// ----------------------------------------------------------
	public boolean isSeriesHidden(int seriesIndex)
	{
		// Before the array exists no series has been hidden, so false is returned.
		if (mHiddenSeries != null)
			return mHiddenSeries[seriesIndex];
		
		return false;
	}
	
	// ----------------------------------------------------------
	public void makeAllSeriesVisible()
	{
		if (mHiddenSeries != null)
			for (int i = 0; i < mHiddenSeries.length; i++)
				mHiddenSeries[i] = false;
		
		reload();
	}
	
	// ----------------------------------------------------------
	public double[] getXSeries(int seriesIndex)
	{
		// Created on the first X request, the array's size is fixed at the series count at that
		// moment.
		if (mHiddenSeries == null)
		{
			mHiddenSeries = new boolean[getNumSeries()];
			// set it to all visible the first time around.
			for (int i = 0; i < mHiddenSeries.length; i++)
				mHiddenSeries[i] = false;
		}
		
		if (isSeriesHidden(seriesIndex))
			return HIDDEN_SERIES_X;
		
		return getXSeriesValues(seriesIndex);
	}
	
	
	// ----------------------------------------------------------
	protected double[] getXSeriesValues(int seriesIndex)
	{
		return null;
	}
	
	// ----------------------------------------------------------
	public double[] getYSeries(int seriesIndex)
	{
		// Checked per axis, so a hidden series yields the one-point arrays for both X and Y.
		if (isSeriesHidden(seriesIndex))
			return HIDDEN_SERIES_Y;
		
		return getYSeriesValues(seriesIndex);
	}
	
	// ----------------------------------------------------------
	protected double[] getYSeriesValues(int seriesIndex)
	{
		return null;
	}
	
	// ----------------------------------------------------------
	public int getNumSeries()
	{
		// Subclasses override these defaults; with zero series the chart gets no data.
		return 0;
	}
	
	// ----------------------------------------------------------
	public String[] getPointLabels()
	{
		return null;
	}
	
	// ----------------------------------------------------------
	public String[] getSeriesLabels()
	{
		return null;
	}
	
	// ----------------------------------------------------------
	public String getDataSourceName()
	{
		return "";
	}
	
	// ----------------------------------------------------------
	public ChartDataManager getChartDataManager()
	{
		// The model serves as its own data manager through ChartDataSupport.
		return this;
	}
	
	// ----------------------------------------------------------
	public void reload()
	{
		// Notifies listening charts so they re-query the series; called after every visibility
		// change.
		fireChartDataEvent(12, 0, 0);
	}
}
