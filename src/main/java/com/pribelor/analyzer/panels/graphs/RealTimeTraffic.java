package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.RealTimeStatsInterface;
import com.klg.jclass.util.legend.JCLegend;

/**
 * Plots incoming and outgoing traffic in Kbps against elapsed time, as two line series.
 */
public class RealTimeTraffic extends BaseLineGraph
{
	private String AXIS_LABELS[] = new String[] { "Elapsed Time (Seconds)", "Traffic (Kbps)" };
	
	public RealTimeTraffic(String title, DataType data)
	{
		super(title, data);
		create();
	}
	
	public void create()
	{
		// Returns early once a chart exists, so repeated calls build the chart only once.
		if (getChart() != null)
        	return;
        
        MyDataSource dataSource = new MyDataSource();
        create(dataSource);
	}

	public AbstractGraphObject duplicate()
	{
        // The copy shares the data object but builds its own chart in its constructor.
        return new RealTimeTraffic(getName(), getData());
	}
	
	/**
	 * Provide the labels for the x and y axis. 
	 * 
	 * @return the labels for the x and y axis.
	 */
	protected String[] getAxisLabels()
	{
		return AXIS_LABELS;
	}
	
	/**
	 * Customize the default legend settings.
	 */
    protected void customizeLegend(JCLegend legend)
    {
		legend.setAnchor(17);
    	legend.setOrientation(0);
    	
    }
	     
	class MyDataSource extends BaseLineDataModel
	{
		// Series labels automatically appear in the legend.
	    protected String[] seriesLabels = { "Incoming", "Outgoing" };
	    
	    /**
	     * The series index is ignored, so every series shares the same time column as its X
	     * values.
	     */
	    protected double[] getXSeriesValues(int series) 
	    {	    	
	    	// We return the time as an array of data.
	    	return ((RealTimeStatsInterface)RealTimeTraffic.this.getData()).getTimeColumnAsDoubleArray();
	    }   

	    protected double[] getYSeriesValues(int series) 
	    {
			double[] result = null;
			RealTimeStatsInterface rtsi = ((RealTimeStatsInterface)RealTimeTraffic.this.getData());
			// Columns are looked up by their exact names. Any series other than 0 yields outgoing
			// traffic.
			if (series == 0)		// Incoming Traffic
				result = rtsi.getColumnAsDoubleArray("Incoming Traffic (Kbps)", null);
			else					// Outgoing Traffic
				result = rtsi.getColumnAsDoubleArray("Outgoing Traffic (Kbps)", null);
			return result;
		}
	    
		public int getNumSeries() 
		{
	        // Must match the length of seriesLabels; index 0 is incoming and 1 is outgoing.
	        return 2;
		}
		
		/**
		 * Return the series labels to be used in the legend.
		 * @return String[] Returns the series for the chart.
		 */
		public String[] getSeriesLabels() 
		{
			return seriesLabels;
	    }
	}
}
