package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.ResultsSummaryData;

import java.awt.Color;

/**
 * The TransactionStatisticGraphObject defines the graph used to present the transaction
 * statistics information. It is a BasePieGraph and extends it as necessary. Its slice
 * values are read from the ResultsSummaryData and formatted for presentation.
 * <p>
 */
public class TransactionStatisticsGraphObject extends BasePieGraph {

	// These define the columns and format the graph object
    protected static final String[] DATA_COLUMN_NAMES = {"Total Aborted Transactions", "Total Successful Transactions", "Total UnSuccessful Transactions"};
    /**
     * DATA_COLUMN_NAMES, SERIES_LABELS and SERIES_COLORS are parallel by index and must keep the
     * same length and order.
     */
    protected static final String[] SERIES_LABELS = {"Aborted", "Successful", "Unsuccessful"};
    protected static final Color[] SERIES_COLORS = {Color.yellow, Color.green, Color.red}; 

    public static final String CHART_TITLE = "Transaction Statistics";
    
    /**
     * Constructor
     * 
     * @param name String naming the graph object
     * @param data DataType the container or specific data object
     */
    public TransactionStatisticsGraphObject(String name, DataType data) {
        super(name, data);
        create();
    }
    
    /**
     * duplicate creates a new TransactionStatisticsGraphObject object that is the same class as this
     * one.
     * 
     * @return AbstractGraphObject the duplicated template
     */
    public AbstractGraphObject duplicate() {
        return new TransactionStatisticsGraphObject(getName(), getData());
    }
    
    /**
     * getPieSliceValue returns the value of the selected slice of the pie
     * 
     * @return Number the slice value to be displayed
     */
    protected Number getPieSliceValue(int i) {
        ResultsSummaryData data = (ResultsSummaryData)getData();
        // The value is looked up by the DATA_COLUMN_NAMES entry at the same index as the slice
        // label.
        return data.getNumberValueForPartialName(DATA_COLUMN_NAMES[i]);
    }
    
    /**
     * getPieSliceValueLabel returns a string representation of the percentage of the
     * indicated slice, truncated to one decimal
     * 
     * @return String the string representation of of slice value
     */
    protected String getPieSliceValueLabel(int i) {
        // Truncates toward zero instead of rounding: 33.37 becomes 333.7, then 333, then 33.3.
        // Shown slices can therefore sum to less than 100%.
        double d = ((int)(calculateSlicePercentage(i) * 10)) / 10.0;
        return Double.toString(d) + "%";
    }
    
    /**
     * getSeriesColors returns the colors of each defined slice of the chart
     * 
     * @return Color[] array the colors used for each slice of the pie
     */
    protected Color[] getSeriesColors() {
        return SERIES_COLORS;
    }

	public String[] getSeriesLabels() {
        return SERIES_LABELS;
    }

	public String getDataSourceName() {
		// The source name is the fixed chart title, not the instance name.
		return CHART_TITLE;
	}
}
