/*
 * Draws a pie chart of aborted, successful and unsuccessful URL transactions summed from user
 * profile data; slice i uses entry i of DATA_COLUMN_NAMES, SERIES_LABELS and SERIES_COLORS
 * together.
 */
package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.UserProfileData;

import java.awt.Color;

public class UserProfileURLTransactions
extends BasePieGraph
{
    // Data column names, one per pie slice
    //
    protected static final String[] DATA_COLUMN_NAMES   =
    {
        "Aborted Transactions",
        "Successful Transactions",
        "UnSuccessful Transactions"
    };
    
    /**
     * Shorter slice labels, in the same order as DATA_COLUMN_NAMES.
     */
    protected static final String[] SERIES_LABELS       = new String[]
        {
            "Aborted",
            "Successful",
            "Unsuccessful"
        };
    
    protected static final Color[] SERIES_COLORS  =
            new Color[] { Color.yellow, Color.green, Color.red };

    protected static final String CHART_TITLE = "URL Transactions";

    public UserProfileURLTransactions(final String chartTitle, final DataType data)
    {
        super(chartTitle, data);
        create();
    }

    public AbstractGraphObject duplicate()
    {
        return new UserProfileURLTransactions(this.getName(), this.getData());
    }

    protected Number getPieSliceValue(int i)
    {
         return ((UserProfileData)getData()).sumColumnForURLs(DATA_COLUMN_NAMES[i], null);
    }

    protected String getPieSliceValueLabel(int i)
    {
        // The percentage is truncated, not rounded, to one decimal place: 33.37 becomes 333.7, is
        // cast to 333, then becomes 33.3 and is shown as "33.3%".
        double slicePercentage =
                (int)(calculateSlicePercentage(i) * 10.0) / 10.0;
        return Double.toString(slicePercentage) + "%";
    }
    
    protected Color[] getSeriesColors() { return SERIES_COLORS; }

    public String[] getSeriesLabels() { return SERIES_LABELS; }

    public String getDataSourceName() { return CHART_TITLE; }
}
