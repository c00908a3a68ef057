package com.pribelor.analyzer.template;

import com.klg.jclass.chart.ChartDataModel;
import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.JCPieChartFormat;
import com.klg.jclass.chart.LabelledChartDataModel;
import com.klg.jclass.chart.beans.SimpleChart;
import com.klg.jclass.util.ServerJPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Image;

import javax.swing.JLabel;

public class TemplatePieGraph extends SimpleChart implements ChartDataModel, LabelledChartDataModel, ImageFactory 
{
	protected transient GraphData mData = null;
	
	public TemplatePieGraph(GraphData aData)
	{
		mData = aData;
		initChart();		
	}
	protected void initChart()
	{
	 	// Create a pie chart view backed by this data model
	     ChartDataView dv = new ChartDataView();
	     dv.setChartType(11);
	     JCPieChartFormat pcf = ( JCPieChartFormat ) dv.getChartFormat();
	     pcf.setThresholdValue( .000001 );
	     pcf.setStartAngle( 0.0 );
	     dv.setDataSource(this);		
		setDataView(0, dv);
		setOpaque(true);
		setBackground(Color.white);
		
		setLegendVisible(true);
		
		((JLabel)getHeader()).setText(mData.mTitle);
		getHeader().setVisible(true);
	}
	//ImageFactory implementation
	/**
	 * Returns the chart or graph object that this object renders.
	 * This might be a JFreeChart chart object or a JClass graph or chart
	 * object or whatever the case might be.
	 */
	@Override
	public Object getGraphObject()
	{
		return this;
	}
	/**
	 * @param aXSize the x size in pixels of the image
	 * @param aYSize the y size in pixels of the image
	 * @return the image that this graph renders
	 */
	@Override
	public Image graphToImage(int aXSize, int aYSize) throws Exception
	{
		ServerJPanel p = new ServerJPanel();
		p.setLayout(new BorderLayout());
		p.add(this, BorderLayout.CENTER);
		p.setSize(aXSize, aYSize);
		return p.serverSnapshot();
	}
	
	// ChartDataModel implementation	
	public int getNumSeries()
	{
		return mData.mStats.size();
	}
	public double[] getXSeries(int aSeries)
	{
		// always return the same value - works fine for pie graphs
		double[] x = new double[1];
		x[0] = 1;
		return x;
	}
	public double[] getYSeries(int aSeries)
	{
		StatisticData stat = mData.mStats.get(aSeries);
		double[] y = new double[1];
		y[0] = 0;
		try
		{
			if ( stat.getValueObject() != null )
			{
				String val = (String)stat.getValueObject();
				double dbl = Double.parseDouble(val);
				y[0] = dbl;
			}
		}
		catch( Exception ignore )
		{
			ignore.printStackTrace();
		}
		return y;
	}
	public String getDataSourceName()
	{
		return "";
	}
	
	// LabelledChartDataModel implementation
	public String[] getPointLabels()
	{
		return null;
	}
	public String[] getSeriesLabels()
	{
		return mData.mLabels.toArray(new String[mData.mLabels.size()]);
	}
}
