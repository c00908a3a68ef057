package com.pribelor.analyzer.template;

import com.klg.jclass.chart.ChartDataModel;
import com.klg.jclass.chart.ChartDataView;
import com.klg.jclass.chart.LabelledChartDataModel;
import com.klg.jclass.chart.beans.SimpleChart;
import com.klg.jclass.util.ServerJPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Image;

import javax.swing.JLabel;

/**
 * A chart that serves as its own data source: one series per entry of mData.mStats, each series
 * made of two points.
 */
public class TemplateBarGraph extends SimpleChart implements ChartDataModel, LabelledChartDataModel, ImageFactory
{
	protected GraphData mData = null;
	
	public TemplateBarGraph(GraphData data)
	{
		super();
		
		// mData must be set before initChart, which reads mTitle and registers this object as the
		// data source.
		mData = data;
		
		initChart();
	}
	
	protected void initChart()
	{
		ChartDataView dataView = new ChartDataView();
		dataView.setChartType(9);
		this.setAxisOrientation(5);
		this.setXAxisAnnotationMethod(3);
		this.setXAxisVisible(true);
		this.setYAxisVisible(true);
		this.setYAxisGridVisible(true);
		dataView.setDataSource(this);
		this.setDataView(0, dataView);
		
		this.setOpaque(true);
		this.setBackground(Color.white);
		setLegendVisible(true);
		
		((JLabel)this.getHeader()).setText(mData.mTitle);
		getHeader().setVisible(true);
	}
    
    public Object getGraphObject()
    {
        return this;
    }
    
    public Image graphToImage(int width, int height) throws Exception
    {
    	ServerJPanel jp = new ServerJPanel();
    	jp.setLayout(new BorderLayout());
    	// Swing lets a component have only one parent, so adding the chart here takes it out of
    	// any container that held it before.
    	jp.add(this, BorderLayout.CENTER);
    	jp.setSize(width, height);
    	return jp.serverSnapshot();
    }
    
	/**
	 * Returns the number of data series for the chart.
	 */
	public int getNumSeries()
	{
		return mData.mStats.size();
	}
	
	/**
	 * Returns the X values for a specific series.
	 * @param series the index of the series for which the points are to be returned.
	 * @return a double array containing the points.
	 */
	public double[] getXSeries(int series)
	{
		// Every series puts both points at X = 1, so all series share one X position.
		double[] retval = new double[2];
		retval[0] = 1;
		retval[1] = 1;
		return retval;
	}
	
	/**
	 * Returns the Y values for a specific series; the second point holds the statistic's value.
	 * @param series the index of the series for which the points are to be returned.
	 * @return a double array containing the points.
	 */
	public double[] getYSeries(int series)
	{
		StatisticData sd = mData.mStats.get(series);
		
		// Point 0 always stays 0. A null value, or one that is not a String that parses as a
		// number, leaves point 1 at 0 too, and the exception is only printed.
		double[] retval = new double[2];
		retval[1] = 0;
		retval[0] = 0;
		try
		{
			if (sd.getValueObject() != null)
			{
				retval[1] = Double.parseDouble((String)sd.getValueObject());
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return retval;
	}
	/**
	 * Returns the name of the DataModel.
	 * @return the name of the DataModel.
	 */
	public String getDataSourceName()
	{
		return "";
	}
	
	/**
	 * Returns labels for points in the DataModel.
	 * @return a String array containing the labels.
	 */
	public String[] getPointLabels()
	{
		return null;
	}
	
	/**
	 * Returns labels for the series.
	 * @return a String array containing the labels.
	 */
	public String[] getSeriesLabels()
	{
		// The label at index i names series i, so mLabels has to follow the order of mStats.
		return mData.mLabels.toArray(new String[mData.mLabels.size()]);
	}
}
