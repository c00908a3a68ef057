/*
 * Bar chart of transmit and receive octet counts for each network driver device. Each series is
 * one NetworkDriverStatsData column named in DATA_NAMES, and each set is one device row, labeled
 * by the device names. Series i pairs DATA_NAMES[i], SERIES_LABELS[i] and SERIES_COLORS[i], so the
 * three arrays must keep the same length and order.
 */
package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.NetworkDriverStatsData;

import java.awt.Color;

public class ND_ReceiveAnalysis extends BaseMultiBarGraph {

    // Data column names, not display labels
    protected static final String[] DATA_NAMES    = {"TxOctetsOK",
                                                     "RxOctetsOK"};

    protected static final String[] SERIES_LABELS = {"Transmit Octets",
                                                     "Receive Octets"};

    protected static final Color[] SERIES_COLORS  = {Color.green,
                                                     Color.cyan};

    protected static final String  CHART_TITLE    = "Octet Analysis";

    protected String[]             mSetLabels     = null;

    public ND_ReceiveAnalysis(String name, DataType data) {
        super(name, data);
        create();
    }

    public AbstractGraphObject duplicate() {
        return new ND_ReceiveAnalysis(getName(), getData());
    }

    /**
     * seriesIndex picks the column from DATA_NAMES. The result holds
     * one value per device row.
     */
    protected Number[] getBarValues(int seriesIndex) {
        // The row count comes from the device-name count, so row i is read as the device labeled
        // getSetLabels()[i].
        int numSets = getSetLabels().length;

        NetworkDriverStatsData data = (NetworkDriverStatsData) getData();
        // The column is looked up by its data name, so a name in DATA_NAMES must match a column in
        // the stats data.
        int col = data.getColumnIndex(DATA_NAMES[seriesIndex], null);

        Number num[] = new Number[numSets];
        for (int row = 0; row < numSets; row++) {
            num[row] = data.getNumberValueAt(row, col);
        }

        return num;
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

    public String[] getSetLabels() {
        // Device names are fetched from the data once and kept for all later calls.
        if (mSetLabels == null) {
            NetworkDriverStatsData g = (NetworkDriverStatsData) getData();
            mSetLabels = g.getDeviceNames();
        }
        return mSetLabels;
    }
}
