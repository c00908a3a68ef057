package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.RealTimeStatsInterface;
import com.klg.jclass.util.legend.JCLegend;

/**
 * Plots the desired and current load of a real-time run against elapsed time, as two line series.
 */
public class RealTimeDesiredVsCurrentLoad extends BaseLineGraph
{
	// The Y axis label is replaced by the load type of the document when one is set.
	private String AXIS_LABELS[] = new String[] { "Elapsed Time (Seconds)", "Load" };
	
	public RealTimeDesiredVsCurrentLoad(String title, DataType data)
	{
		super(title, data);
		// Builds the chart straight away, so a new instance is ready to display once constructed.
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
        return new RealTimeDesiredVsCurrentLoad(getName(), getData());
	}
	
	/**
	 * Provide the labels for the x and y axis. 
	 * 
	 * @return the labels for the x and y axis.
	 */
	protected String[] getAxisLabels()
	{
		// Get the load type so we can update the label.
		String loadType = ((RealTimeStatsInterface)getData()).getDocument().getLoadType();
		
		// The load type must not be null. This array belongs to the instance, so a load type once
		// written stays until a later non-empty one replaces it.
		if (loadType.length() > 0)
			AXIS_LABELS[1] = loadType;
		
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
	    protected String[] seriesLabels = { "Desired", "Current" };
	    
	    protected double[] getXSeriesValues(int series) 
	    {	    	
	    	// We return the time as an array of data.
	    	return ((RealTimeStatsInterface)RealTimeDesiredVsCurrentLoad.this.getData()).getTimeColumnAsDoubleArray();
	    }   

	    protected double[] getYSeriesValues(int series) 
	    {
			double[] result = null;
			RealTimeStatsInterface rtsi = ((RealTimeStatsInterface)RealTimeDesiredVsCurrentLoad.this.getData());
			// Any series other than 0 yields the current load. Columns are found through
			// getPartialColumnIndex rather than by the exact name used in the other real-time
			// graphs.
			if (series == 0)		// Desired Load
				result = rtsi.getColumnAsDoubleArray(rtsi.getPartialColumnIndex("Desired Load", null));
			else					// Current Load
				result = rtsi.getColumnAsDoubleArray(rtsi.getPartialColumnIndex("Current Load", null));
			return result;
		}
	    
		public int getNumSeries() 
		{
	        // Must match the length of seriesLabels and the branches in getYSeriesValues.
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
