/*
 * Draws a pie chart that splits DNS queries into successful, unsuccessful and unsuccessful
 * (domain) totals from a DNS summary. After the base constructor stores name and data, create() is
 * called. For each slice index, the overrides return the total from DATA_COLUMN_NAMES, the label
 * from SERIES_LABELS, the colour from SERIES_COLORS and a percentage label.
 */
package com.pribelor.analyzer.panels.graphs.reflector;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.reflector.ReflectorDNSSummaryData;
import com.pribelor.analyzer.panels.graphs.AbstractGraphObject;
import com.pribelor.analyzer.panels.graphs.BasePieGraph;

import java.awt.Color;

public class ReflectorDNSQueryBreakdown extends BasePieGraph
{
    // ************** Public Constants ********************/
    public static final String CHART_TITLE = "DNS Breakdown"; //$NON-NLS-1$

    // ************** Protected Constants ********************/
    protected static final String []DATA_COLUMN_NAMES = {"Total Successful Queries", "Total Unsuccessful Queries", "Total Unsuccessful Queries (Domain)"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

    /**
     * Slice legend text, index-aligned with DATA_COLUMN_NAMES and SERIES_COLORS: green for
     * success, and red and yellow for the two failure totals.
     */
    protected static final String []SERIES_LABELS = {"Successful", "Unsuccessful", "Unsuccessful (Domain)"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

    // ************** Protected Class Members ********************/
    protected static final Color[] SERIES_COLORS = {Color.green, Color.red, Color.yellow}; 

    // ************** Public Constructors ********************/
    public ReflectorDNSQueryBreakdown( String name, DataType data)
    {
        super( name, data);
        create();
    }

    // ************** Public DataTyper Members ********************/
    public AbstractGraphObject duplicate()
    {
        return new ReflectorDNSQueryBreakdown( getName(), getData());
    }

    // ************** Protected Methods ********************/
    protected Number getPieSliceValue( int index)
    {
        // Requires ReflectorDNSSummaryData; any other data type throws ClassCastException here.
        ReflectorDNSSummaryData data = (ReflectorDNSSummaryData) getData();
        return data.getNumberValueForPartialName( DATA_COLUMN_NAMES[index]);
    }

    protected String getPieSliceValueLabel( int index)
    {
        double value = calculateSlicePercentage( index);
        
        // Cuts to one decimal without rounding: 66.66 becomes 666.6, then 666, then 66.6.
        value = ((int)(value * 10.0)) / 10.0;
        
        // Double.toString keeps a trailing .0 on whole values, so 50 is shown as 50.0%.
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
        return ReflectorDNSQueryBreakdown.CHART_TITLE;
    }
}
