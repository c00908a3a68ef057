/*
 * Draws a three-bar graph of minimum, average and maximum session time, taken from the name-value
 * pairs of user profile data. Each bar value is found by a partial-name lookup of the matching
 * DATA_COLUMN_NAMES entry, and bar i shares its index with SERIES_LABELS and SERIES_COLORS. The
 * graph registers as a listener on the data, so later changes regenerate the value labels and,
 * once a chart data manager exists, also notify it.
 */
package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.MutableDataListener;
import com.pribelor.analyzer.data.UserProfileData;
import com.klg.jclass.chart.ChartDataManageable;
import com.klg.jclass.chart.ChartDataManager;
import com.klg.jclass.chart.ChartDataSupport;

import java.awt.Color;

public class UserProfileSessionTimes extends BaseBarGraph
implements MutableDataListener, ChartDataManageable
{
    // Data column names, one per bar
    //
    protected static final String[] DATA_COLUMN_NAMES =
    {
        "Minimum Session Time",
        "Average Session Time",
        "Maximum Session Time"
    };

    protected static final String[] SERIES_LABELS =
            new String[] { "Minimum", "Average", "Maximum" };
    protected static final Color[] SERIES_COLORS =
            new Color[] { Color.green, Color.yellow, Color.red };
    
    public static final String CHART_TITLE = "Session Times";
    
    
    /**
     * Created lazily by getChartDataManager; until a chart asks for it, mutableDataChanged fires
     * no chart event and only regenerates the value labels.
     */
    protected ChartDataSupport mSupport = null;

    public UserProfileSessionTimes(
            final String chartTitle, final DataType data)
    {
        super(chartTitle, data);
        create();

        ((UserProfileData)getData()).addMutableDataListener(this);
    }

    public AbstractGraphObject duplicate()
    {
        return new UserProfileSessionTimes(this.getName(), this.getData());
    }

    public ChartDataManager getChartDataManager()
    {
        if (mSupport == null)
            mSupport = new ChartDataSupport(this);
        return mSupport;
    }

    public void mutableDataChanged()
    {
        if (mSupport != null)
            mSupport.fireChartDataEvent(13, 0, 0);
        generateBarValueLabels();
    }

    protected Number getBarValue(int i)
    {
         return ((UserProfileData)getData()).getNameValuePairs().getNumberValueForPartialName(
                 DATA_COLUMN_NAMES[i]);
    }

    protected Color[] getSeriesColors() { return SERIES_COLORS; }

    public String[] getSeriesLabels() { return SERIES_LABELS; }

    public String getDataSourceName() { return CHART_TITLE; }
}
