/*
 * Compares completed RADIUS authentications by EAP type as two bars, MD5 and other. Bar index 0 or
 * 1 selects a column name, label and color from three parallel arrays that must stay the same
 * length and order. The class also acts as a JClass chart data source. When the data changes, it
 * fires a chart data event to any registered listener and rebuilds the bar value labels.
 */
package com.pribelor.analyzer.panels.graphs.radius;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.MutableDataListener;
import com.pribelor.analyzer.data.radius.RadiusStatisticsData;
import com.pribelor.analyzer.panels.graphs.AbstractGraphObject;
import com.pribelor.analyzer.panels.graphs.BaseBarGraph;
import com.klg.jclass.chart.ChartDataManageable;
import com.klg.jclass.chart.ChartDataManager;
import com.klg.jclass.chart.ChartDataSupport;

import java.awt.Color;

public class RadiusRequestsEap extends BaseBarGraph
                                  implements MutableDataListener,
                                             ChartDataManageable {

    protected static final String[] DATA_COLUMN_NAMES = {
        "EAP-MD5 Authentication completed",
        "Other Authentication completed"
    };

    protected static final String[] SERIES_LABELS = {
        "MD5",
        "Other"
    };

    protected static final Color[] SERIES_COLORS = {
        Color.green,
        Color.yellow
    };


    public static final String CHART_TITLE = "Authentication Requests by EAP Type";

    public RadiusRequestsEap(String name, DataType dataSource) {
        super(name, dataSource);

        create();
    }

    public AbstractGraphObject duplicate() {
        return new RadiusRequestsEap(getName(), getData());
    }

   /**********************************************************************
    *
    * Implementation of ChartDataManagable
    *
    **********************************************************************/
    protected ChartDataSupport mSupport = null;

    public ChartDataManager getChartDataManager() {
        // The support object is created on first use and reused afterwards, so all listeners share
        // it.
        if (mSupport == null) {
            mSupport = new ChartDataSupport(this);
        }
        return mSupport;
    }

   /**********************************************************************
    *
    * Implementation of MutableDataListener
    *
    **********************************************************************/
    public void mutableDataChanged() {
        // Guarded because mSupport is null until getChartDataManager runs. The labels are rebuilt
        // even when no event is sent.
        if (mSupport != null) {
            mSupport.fireChartDataEvent(13, 0, 0);
        }
        generateBarValueLabels();
    }

   /**********************************************************************
    *
    * Implementation of Abstract methods.
    *
    **********************************************************************/

    protected java.lang.Number getBarValue(int seriesIdx) {
        // Finds the column by its exact name. With only two columns, a series index of 2 or more
        // throws, and a source of another type fails the cast.
        return ((RadiusStatisticsData)getData()).getNumberValueForName(DATA_COLUMN_NAMES[seriesIdx]);
    }

    protected Color[] getSeriesColors() {
        return SERIES_COLORS;
    }

    public String[] getSeriesLabels() {
        return SERIES_LABELS;
    }

    public String getDataSourceName() {
        return CHART_TITLE;
    }
}
