package com.pribelor.analyzer.sqlite;

import com.klg.jclass.chart.ChartDataModel;
import com.klg.jclass.chart.LabelledChartDataModel;
import com.pribelor.analyzer.template.ChartSeries;

/**
 * Supplies the series of an EotResultNode to the chart.
 */
@SuppressWarnings("unchecked")
class SQLChartDataModel implements ChartDataModel, LabelledChartDataModel
{

	/**
	 * mDataSource
	 *	<p>
	 *    Data source for this real time graph.
	 */
	protected EotResultNode mDataSource = null;

	public SQLChartDataModel(EotResultNode dataSource)
	{
		this.mDataSource = dataSource;
	}

	public double[] getXSeries(int s)
	{
		// mSeries holds ChartSeries items. Valid s runs from 0 to getNumSeries() - 1.
		ChartSeries namedSeries = mDataSource.mSeries.get(s);		
		return namedSeries.getX();
	}

	public double[] getYSeries(int s)
	{
		ChartSeries namedSeries = mDataSource.mSeries.get(s);
		return namedSeries.getY();
	}

	public int getNumSeries()
	{
		return mDataSource.mSeries.size();
	}

	public String[] getPointLabels()
	{
		// Null means the chart gets no point labels.
		return null;
	}

	public String[] getSeriesLabels()
	{
		// Labels are built in series order so label i names series i.
		int nTotal					=	getNumSeries();
		String as[]					=	new String[nTotal];

		for (int i = 0; i < nTotal; i++)
		{
			ChartSeries namedSeries	=	mDataSource.mSeries.get(i);
			as[i]						=	namedSeries.getName();
		}

		return as;
	}

	public String getDataSourceName()
	{
		// The chart title serves as the data source name.
		return mDataSource.mChartTitle;
	}
}
