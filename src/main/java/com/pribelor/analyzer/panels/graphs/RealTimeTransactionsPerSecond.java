package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.RealTimeStatsInterface;

/**
 * Plots attempted, successful, aborted and unsuccessful transactions per second against elapsed
 * time.
 */
public class RealTimeTransactionsPerSecond extends BaseLineGraph
{
	public static final String CHART_TITLE = "Transactions Per Second";
    
	private String AXIS_LABELS[] = new String[] { "Elapsed Time (Seconds)", "Transactions/Sec" };
	
	public RealTimeTransactionsPerSecond(String title, DataType data)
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

	public AbstractGraphObject duplicate() {
        // The copy shares the data object but builds its own chart in its constructor.
        return new RealTimeTransactionsPerSecond(getName(), getData());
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
	
	class MyDataSource extends BaseLineDataModel
	{
		// Series labels automatically appear in the legend.
	    protected String[] seriesLabels = { "Attempted", "Successful", "Aborted", "Unsuccessful" };
	    
	    /**
	     * The index is ignored, so all four series share the same time column as their X values.
	     */
	    protected double[] getXSeriesValues(int i) 
	    {
	    	// We return the time as an array of data.
	    	return ((RealTimeStatsInterface)RealTimeTransactionsPerSecond.this.getData()).getTimeColumnAsDoubleArray();
	    }   

	    protected double[] getYSeriesValues(int series) 
	    {
			double[] result = null;
			RealTimeStatsInterface rtsi = ((RealTimeStatsInterface)RealTimeTransactionsPerSecond.this.getData());
			// Series i takes its label from seriesLabels[i]. An index outside 0 to 3 returns null.
			if (series == 0)		// Attempted Transactions
				result = rtsi.getColumnAsDoubleArray("Attempted Transactions/Second", null);
			else if (series == 1)	// Successful Transactions
				result = rtsi.getColumnAsDoubleArray("Successful Transactions/Second", null);
			else if (series == 2)   // Aborted Transactions
				result = rtsi.getColumnAsDoubleArray("Aborted Transactions/Second", null);
			else if (series == 3)   // Unsuccessful Transactions
				result = rtsi.getColumnAsDoubleArray("Unsuccessful Transactions/Second", null);
			
			return result;
		}
	    
		public int getNumSeries() 
		{
	        // Must equal the number of seriesLabels and the branches in getYSeriesValues, which is
	        // 4.
	        return 4;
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
