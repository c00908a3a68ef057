/*
 * Builds a JFreeChart pie chart, flat or 3D, from the statistics in a GraphData and hands it out
 * through ImageFactory. The constructor stores its arguments before calling initChart, because
 * initChart reads all of them; initChart in turn calls createDataset to fill the chart. Slice
 * colors and the chart and plot backgrounds come from color strings passed through Substitutions.
 * Slice colors are keyed by statistic label, the same key createDataset uses for single-value
 * statistics.
 */
package com.pribelor.analyzer.template;

import com.jalririx.tc.core.log.Log;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Image;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;

public class TemplatePieGraph2 implements ImageFactory
{
	protected transient GraphData mData = null;
	protected transient JFreeChart mChart = null;
	protected transient boolean m3D = false;
	protected transient Substitutions mSubstitutions = null;
	protected transient boolean  mLegend= true;
	
	public TemplatePieGraph2(GraphData aData, boolean a3D, Substitutions aSubstitutions, boolean aLegend)
	{
		mData = aData;
		m3D = a3D;
		mLegend = aLegend;
		mSubstitutions = aSubstitutions;
		initChart();
	}
	// ImageFactory interface
	@Override
	public Object getGraphObject()
	{
		// Each call replaces the backgrounds chosen in initChart with white and a vertical
		// gradient from light blue at y=0 to white at y=600, and these paints stay on the chart
		// for later renders.
		if ( null != mChart )
		{
			mChart.setBackgroundPaint( Color.white );
			mChart.getPlot().setBackgroundPaint( new GradientPaint( 0.0f, 0.0f, new Color( 219, 229, 241 ), 0.0f, 600, Color.white ) );
		}
		return mChart;
	}
	@Override
	public Image graphToImage(int aXSize, int aYSize) throws Exception
	{
		// Renders with whatever backgrounds the chart holds at that moment, so the output depends
		// on whether getGraphObject ran first.
		return mChart.createBufferedImage(aXSize, aYSize);
	}
	protected void initChart()
	{
		// The flag picks the factory method; the legend flag is passed through, while tooltips and
		// URLs are turned off.
		if ( m3D )
		{
			mChart = ChartFactory.createPieChart3D(mData.mTitle, createDataset(), mLegend, false, false);
		}
		else
		{
			mChart = ChartFactory.createPieChart(mData.mTitle, createDataset(), mLegend, false, false);
		}
		PiePlot plot = (PiePlot)mChart.getPlot();
		for ( int i = 0; i < mData.mStats.size(); ++i )
		{
			StatisticData stat = mData.mStats.get(i);
			// A null or empty color after substitution leaves that slice on its default paint.
			String color = mSubstitutions.doSubstitutions(mData.getColorForStatistic(stat));
			if ( null != color && color.length() > 0 )
			{
				try
				{
					// Color.decode accepts forms like "#3366CC" or "0x3366CC"; a bad or null
					// string throws, which is logged and leaves the default paint.
					Color c = Color.decode(color);
					plot.setSectionPaint(mData.getLabelForStatistic(stat), c);					
				}
				catch( Exception  ex )
				{
					Log.error("Color invalid: " + color);
				}
			}
		}
		String sbgcolor = mSubstitutions.doSubstitutions(mData.mBackgroundColor);
		try
		{
			// Same handling as the slice colors: a background string that will not decode is
			// logged and the chart keeps its existing background.
			Color bgColor = Color.decode(sbgcolor);
			mChart.setBackgroundPaint(bgColor);
		}
		catch( Exception  ex )
		{
			Log.error("Color invalid: " + sbgcolor);
		}
		sbgcolor = mSubstitutions.doSubstitutions(mData.mPlotBackgroundColor);
		try
		{
			Color bgColor = Color.decode(sbgcolor);
			plot.setBackgroundPaint(bgColor);
		}
		catch( Exception  ex )
		{
			Log.error("Color invalid: " + sbgcolor);
		}
	}
	public PieDataset createDataset() 
	{
	    DefaultPieDataset dataset = new DefaultPieDataset();
	    // Each statistic adds one or more slices; because setValue updates an existing key, a
	    // later slice with the same key replaces an earlier one.
	    for ( int i = 0; i < mData.mStats.size(); ++i )
	    {
	    	// An exception inside one statistic stops only that statistic; slices it already added
	    	// remain and the loop moves on.
	    	try
	    	{
		    	StatisticData stat = mData.mStats.get(i);
		    	String[] xValues = (String[])mData.mXStat.mValue;
		    	if ( stat.getValueObject() != null )
		    	{
			    	if ( stat.getValueObject() instanceof String[] )
			    	{
			    		// this is for a pie chart tracking the same statistic on different entities (e.g. % Packet Loss for 10 dst ips)
			    		String[] values = (String[])stat.getValueObject();
			    		for ( int j = 0; j < values.length; ++j )
			    		{
			    			double dbl = Double.parseDouble(values[j]);;
			    			// Values beyond the x labels are keyed by their index, e.g. three
			    			// values with two x labels give keys x0, x1 and "2".
			    			if ( j < xValues.length )
			    			{
			    				dataset.setValue(xValues[j], dbl);
			    			}
			    			else
			    			{
			    				dataset.setValue(String.valueOf(j), dbl);
			    			}
			    		}
			    	}
			    	else
			    	{
			    		// one slice per statistic, labelled with the statistic's label
			    		String val = (String)stat.getValueObject();
				    	double dbl = Double.parseDouble(val);
			    		dataset.setValue(mData.getLabelForStatistic(stat), dbl);
			    	}
		    	}
	    	}
	    	catch( Exception ignore )
	    	{
	    		ignore.printStackTrace();
	    	}
	    }
	    return dataset;
	}
}
