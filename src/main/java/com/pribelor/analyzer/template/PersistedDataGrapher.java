/*
 * Turns a list of PersistedData records that share one name into a JFreeChart line chart and
 * renders it as an image. The constructor builds the chart at once. The dataset's shape depends on
 * the first record's value: String values give one series across dates, and double[] values give
 * one series per date across array positions. createGraph is the one-call path at 600 by 400
 * pixels.
 */
package com.pribelor.analyzer.template;

import java.awt.Image;
import java.util.List;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

public class PersistedDataGrapher
	implements ImageFactory
{
	
	protected transient JFreeChart mChart = null;
	protected transient List mDataList = null;
	protected transient String mDataName = "";
	
	public PersistedDataGrapher(List dataList, String dataName)
	{
		mDataList = dataList;
		mDataName = dataName;

		initChart();
	}
	
	public Object getGraphObject()
	{
		return mChart;
	}
	
	protected void initChart()
	{
		// The title is the data name and both axis labels are empty; the legend is on, while
		// tooltips and URLs are off.
		mChart = ChartFactory.createLineChart(mDataName, "", "", createCategoryDataset(), PlotOrientation.VERTICAL, true, false, false); 
		CategoryPlot categoryplot = (CategoryPlot)mChart.getPlot();

		LineAndShapeRenderer lineandshaperenderer = (LineAndShapeRenderer)categoryplot.getRenderer();
		// Shapes mark each point, and zero category margins put the first and last categories on
		// the plot edges.
		lineandshaperenderer.setBaseShapesVisible(true);

		CategoryAxis categoryaxis = categoryplot.getDomainAxis();
		categoryaxis.setLowerMargin(0.0d);
		categoryaxis.setUpperMargin(0.0d);
	}
	
	//convert the persisted data list to a category dataset
	private CategoryDataset createCategoryDataset()
	{
		DefaultCategoryDataset categorydataset = new DefaultCategoryDataset();
		// Each String value is parsed as a double, one point per formatted date; e.g. "0" and "1"
		// give 0.0 and 1.0. Records formatted to the same minute share a category, and the later
		// value replaces the earlier one.
		if( isSingleSeries() ) {
			for( int i=0; i < mDataList.size(); i++ ) {
				PersistedData p = (PersistedData)mDataList.get(i);
				categorydataset.addValue(Double.parseDouble((String)p.getValueObject()), mDataName, p.getDateFormatted());
			}
		} else {
			// Each record's date becomes a row and each array index a column; e.g. {19.4, 19.4}
			// gives points at categories "0" and "1".
			for( int i=0; i < mDataList.size(); i++ ) {
				PersistedData p = (PersistedData)mDataList.get(i);
				double[] v = (double[])p.getValueObject();
				for( int x=0; x < v.length; x++ ) {
					categorydataset.addValue(v[x], p.getDateFormatted(), Integer.toString(x));
				}
			}
		}
		
		return categorydataset;
	}
	
	public Image graphToImage(int width, int height)
		throws Exception
	{
		return mChart.createBufferedImage(width, height);
	}

	public boolean isSingleSeries()
	{
		// Only the first element decides. An empty list counts as a single series, and a raw
		// double[] element counts as multi-series just as a wrapped one does.
		if( mDataList.size() > 0 ) {
			Object first = mDataList.get(0);
			if( first instanceof PersistedData )
				first = ((PersistedData)first).getValueObject();
			if( first instanceof double[] )
				return false;
		}

		return true;
	}
	
	public static Image createGraph(List dataList, String dataName)
		throws Exception
	{
		PersistedDataGrapher pdg = new PersistedDataGrapher(dataList, dataName);
		return pdg.graphToImage(600, 400);		
	}
}
