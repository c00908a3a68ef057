/*
 * Draws a three-slice pie chart of aborted, successful and unsuccessful session totals from a raw
 * results summary. The constructor hands name and data to BasePieGraph and then calls create().
 * The overrides here answer per slice index: the value comes from DATA_COLUMN_NAMES, the label
 * from SERIES_LABELS and the colour from SERIES_COLORS, so the three arrays must keep the same
 * order and length.
 */
package com.pribelor.analyzer.panels.graphs.raw;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.raw.RawResultsSummaryData;
import com.pribelor.analyzer.panels.graphs.AbstractGraphObject;
import com.pribelor.analyzer.panels.graphs.BasePieGraph;

import java.awt.Color;

public class RawSessionsGraph extends BasePieGraph
{
    // ************** Public Constants ********************/
    public static final String CHART_TITLE = "RAW Session Statistics"; //$NON-NLS-1$

    // ************** Protected Constants ********************/
    protected static final String []DATA_COLUMN_NAMES = {"Raw Total Aborted Sessions", "Raw Total Successful Sessions", "Raw Total Unsuccessful Sessions"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

    /**
     * Legend text for each slice; entry i names the total read from DATA_COLUMN_NAMES[i].
     */
    protected static final String []SERIES_LABELS = {"Aborted", "Successful", "Unsuccessful"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

    // ************** Protected Class Members ********************/
    protected static final Color[] SERIES_COLORS = {Color.yellow, Color.green, Color.red}; 


    // ************** Public Constructors ********************/
    public RawSessionsGraph( String name, DataType data)
    {
        super( name, data);
        // create() runs only after super() has stored name and data, which the slice overrides
        // read through getData().
        create();
    }

    // ************** Public DataTyper Members ********************/
    public AbstractGraphObject duplicate()
    {
        return new RawSessionsGraph( getName(), getData());
    }

    // ************** Protected Methods ********************/
    protected Number getPieSliceValue( int index)
    {
        // The cast requires the graph's data to be a RawResultsSummaryData; any other type throws
        // ClassCastException.
        RawResultsSummaryData data = (RawResultsSummaryData) getData();
        return data.getNumberValueForPartialName( DATA_COLUMN_NAMES[index]);
    }

    protected String getPieSliceValueLabel( int index)
    {
        double value = calculateSlicePercentage( index);
        
        // Truncates to one decimal rather than rounding: 33.37 becomes 333.7, then 333, then 33.3.
        value = ((int)(value * 10.0)) / 10.0;
        
        // Double.toString keeps a trailing .0 on whole numbers, so a value of 50 is shown as
        // 50.0%.
        return Double.toString( value) + "%"; //$NON-NLS-1$
    }

    // ************** Protected Class Overrides ********************/
    protected Color[] getSeriesColors() 
    {
        return SERIES_COLORS;
    }

    // ************** BasePieGraph Implementation ********************/
    public String[] getSeriesLabels()
    {
        return SERIES_LABELS;
    }

    public String getDataSourceName()
    {
        return RawSessionsGraph.CHART_TITLE;
    }
}
