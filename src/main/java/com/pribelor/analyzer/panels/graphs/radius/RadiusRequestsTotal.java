/*
 * Draws a pie chart of RADIUS supplicant authentication results: accepted, cancelled and rejected.
 * Each slice index selects a column name, label and color from parallel arrays. The label method
 * formats the base class's slice percentage to one truncated decimal.
 */
package com.pribelor.analyzer.panels.graphs.radius;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.radius.RadiusStatisticsData;
import com.pribelor.analyzer.panels.graphs.AbstractGraphObject;
import com.pribelor.analyzer.panels.graphs.BasePieGraph;

import java.awt.Color;

public class RadiusRequestsTotal extends BasePieGraph {

    protected static final String[] DATA_COLUMN_NAMES = {
        "Supplicant authentication accepted",
        "Supplicant authentication cancelled",
        "Supplicant authentication rejected"
    };

    protected static final String[] SERIES_LABELS = {
        "Accepted",
        "Canceled",
        "Rejected"
    };

    protected static final Color[] SERIES_COLORS = {
        Color.green,
        Color.red,
        Color.yellow
    };

    protected static final String CHART_TITLE = "RADIUS Authentication Requests";

    public RadiusRequestsTotal(String name,  DataType dataSource) {
        super(name, dataSource);

        create();
   }

   public AbstractGraphObject duplicate() {
       return new RadiusRequestsTotal(getName(), getData());
   }

    protected java.lang.Number getPieSliceValue(int sliceIdx) {
        // Looks up the slice's column by exact name. A source that isn't RadiusStatisticsData
        // fails the cast.
        return ((RadiusStatisticsData)getData()).getNumberValueForName(DATA_COLUMN_NAMES[sliceIdx]);
    }

    protected String getPieSliceValueLabel(int sliceIdx) {
        double percent = this.calculateSlicePercentage(sliceIdx);
        // Truncates rather than rounds: 66.66 becomes 666.6, then 666, then 66.6, shown as
        // "66.6%".
        percent = (int)(percent * 10) / 10.0;
        return Double.toString(percent) + "%";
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
