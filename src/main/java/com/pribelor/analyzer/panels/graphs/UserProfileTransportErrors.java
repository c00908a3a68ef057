/*
 * Draws a bar graph of transport errors summed over pages of user profile data, showing only the
 * error columns whose totals are non-zero. createNonZeroColumnsList filters DATA_COLUMN_NAMES and
 * SERIES_COLORS in step, so each remaining bar keeps the color of its original column. getBarValue
 * and getSeriesLabels build those lists on first use, while getSeriesColors returns the cached
 * colors as they stand.
 */
package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.UserProfileData;

import java.awt.Color;
import java.util.ArrayList;

public class UserProfileTransportErrors extends BaseBarGraph
{
    // Data column names, one per bar
    //
    protected static final String[] DATA_COLUMN_NAMES   =
    {
        "Data Timeout",
        "Connection Timeout",
        "Connection Reset",
        "Connection Error"
    };
    
    /**
     * Parallel to DATA_COLUMN_NAMES: color k belongs to column k, so both arrays must keep the
     * same length and order.
     */
    protected static final Color[] SERIES_COLORS =
            new Color[]
            {
                Color.lightGray,
                Color.blue,
                Color.yellow,
                Color.red
            };

    protected static final String CHART_TITLE = "Transport Error Analysis";
    
    private String[] mNonZeroDataColumns = null;
    /**
     * Stays null until createNonZeroColumnsList has run, for example through getSeriesLabels or
     * getBarValue.
     */
    private Color[] mSeriesColors        = null;
    
    public UserProfileTransportErrors(final String chartTitle, final DataType data)
    {
        super(chartTitle, data);
        create();
    }

    public AbstractGraphObject duplicate()
    {
        return new UserProfileTransportErrors(this.getName(), this.getData());
    }
    
    // Only columns with non-zero values are shown, so bar indexes map to the
    // filtered column and color lists built here.
    //
    protected void createNonZeroColumnsList()
    {
        if (mNonZeroDataColumns == null)
        {
            ArrayList nonZeroColumns    = new ArrayList();
            ArrayList nonZeroColors     = new ArrayList();
            
            for (int colIdx = 0; colIdx < DATA_COLUMN_NAMES.length; ++colIdx)
            {
                Number dataVal = getBarValueUnfiltered(colIdx);
                if (dataVal.doubleValue() != 0)
                {
                    nonZeroColumns.add(DATA_COLUMN_NAMES[colIdx]);
                    // Example: if only Connection Timeout and Connection Error are non-zero, the
                    // lists become those two names with blue and red, so bar 1 is drawn red.
                    nonZeroColors.add(SERIES_COLORS[colIdx]);
                }
            }

            mNonZeroDataColumns = (String[])nonZeroColumns.toArray(
                    new String[nonZeroColumns.size()]);
            mSeriesColors = (Color[])nonZeroColors.toArray(
                    new Color[nonZeroColumns.size()]);
        }
    }
    
    // Value for a column index in the full, unfiltered DATA_COLUMN_NAMES list.

    protected Number getBarValueUnfiltered(int i)
    {
         return ((UserProfileData)getData()).sumColumnForPages(DATA_COLUMN_NAMES[i], null);
    }
    
    protected String getEmptyGraphLabel() { return "No Transport Errors"; }

    protected Number getBarValue(int i)
    {
         createNonZeroColumnsList();
         return ((UserProfileData)getData()).sumColumnForPages(mNonZeroDataColumns[i], null);
    }

    protected Color[] getSeriesColors() { return mSeriesColors; }

    public String[] getSeriesLabels() { createNonZeroColumnsList(); return mNonZeroDataColumns; }

    public String getDataSourceName() { return CHART_TITLE; }
}
