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
 * Class to render line graphs in the template.
 *
 */
public class TemplateLineGraph extends SimpleChart 
	implements ChartDataModel, LabelledChartDataModel, ImageFactory
{
	/** Helper class that parsed the report data. */
	protected transient GraphData mData = null;
	

	/**
	 * C'tor.
	 * 
	 * @param aData	Data object filled by template parser.
	 */
	public TemplateLineGraph(GraphData aData)
	{
		// initChart reads the title and axis labels from mData, so mData must be assigned before
		// it runs.
		mData = aData;
		initChart();
	}
	

    /**
     * Initialize the chart.
     */
    protected void initChart() 
    {
        ChartDataView aDataView = new ChartDataView();
        // The chart pulls its series through this object's ChartDataModel methods, so the data
        // comes from mData each time it is read.
        aDataView.setDataSource(this);
        this.setDataView(0, aDataView);
        this.setOpaque(true);
        this.setBackground(Color.white);
        this.setLegendVisible(true);
             
        getChartArea().getXAxis(0).getTitle().setText(mData.mXAxisLabel);

        getChartArea().getYAxis(0).getTitle().setText(mData.mYAxisLabel);
        
        ((JLabel)this.getHeader()).setText(mData.mTitle);
        this.getHeader().setVisible(true);
    }

	
    /**
     * Get the chart object to display.
     * 
     * @return object to render in the template.
     */
	public Object getGraphObject()
	{
		return this;
	}
	
	
    /**
     * Render the chart into an image of the given size.
     * 
     * @return snapshot of the chart.
     */
	public Image graphToImage(int aWidth, int aHeight) throws Exception
	{
		ServerJPanel aPanel = new ServerJPanel();
		aPanel.setLayout(new BorderLayout());
		// The chart is placed in a fresh panel sized to the requested image, and the snapshot is
		// taken at that size.
		aPanel.add(this, BorderLayout.CENTER);
		aPanel.setSize(aWidth, aHeight);

		return aPanel.serverSnapshot();
	}
    
	
	public int getNumSeries()
	{
		return mData.mStats.size();
	}

	
	public double[] getXSeries(int aSeries)
	{
		// Every series shares the same X values; the series index is ignored.
		return (double[])mData.mXStat.mValue;
	}

	
	public double[] getYSeries(int aSeries)
	{
		StatisticData aStat = mData.mStats.get(aSeries);
		return (double[])aStat.getValueObject();
	}

	
	public String getDataSourceName()
	{
		return "";
	}


	public String[] getPointLabels()
	{
		// Null means the chart draws no point labels.
		return null;
	}


	public String[] getSeriesLabels()
	{
		// Labels follow list order, so mLabels must line up index by index with mStats for legend
		// names to match getYSeries.
		return mData.mLabels.toArray(new String[mData.mLabels.size()]);
	}

}
