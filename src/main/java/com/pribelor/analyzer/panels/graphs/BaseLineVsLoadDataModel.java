/*
 * Supplies a line data model in which every series shares one X column, taken by name from
 * real-time stats data; subclasses provide the Y values and the series count.
 */
package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.RealTimeStatsInterface;

public abstract class BaseLineVsLoadDataModel extends BaseLineDataModel
{
	protected String mXAxisSeriesName = null;
	protected RealTimeStatsInterface mData = null;
	
	// ----------------------------------------------------------
	public BaseLineVsLoadDataModel(RealTimeStatsInterface data)
	{
		super();
		mData = data;
	}
	
	// ----------------------------------------------------------
	public void setXAxisSeriesName(String name)
	{
		mXAxisSeriesName = name;
		// Reloads so that charts re-query the X values from the new column.
		reload();
	}
	
	// ----------------------------------------------------------
	protected double[] getXSeriesValues(int seriesIndex)
	{
		return mData.getColumnAsDoubleArray(mXAxisSeriesName, null);
	}
}
