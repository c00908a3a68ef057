/*
 * Bar chart of receive error counters for each device that includes only the error columns with at
 * least one non-zero row. createNonZeroColumnsList builds a filtered list of column names and
 * matching labels on the first call from getBarValues or getSeriesLabels. Both methods then index
 * that filtered list, so each series' values and label stay aligned. When every counter is zero,
 * both filtered arrays are empty.
 */
package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.NetworkDriverStatsData;

import java.awt.Color;
import java.util.ArrayList;

public class ND_ReceiveErrors extends BaseMultiBarGraph {

    // Data column names, not display labels
    protected static final String[] DATA_NAMES    = {"RxOverruns",    
                                                     "RxUnderruns", 
                                                     "RxCollisions",
                                                     "RxFCDiscards",
                                                     "RxDescErrors",
                                                     "RxCRCErrors",  
                                                     "RxRunts",  
                                                     "RxMiscErrors"};  

    /**
     * These must match DATA_NAMES position by position, because the filter copies entry i from
     * both arrays together.
     */
    protected static final String[] SERIES_LABELS = {"Overruns",    
                                                     "Underruns", 
                                                     "Collisions",
                                                     "FCDiscards",
                                                     "DescErrors",
                                                     "CRCErrors",  
                                                     "Runts",  
                                                     "MiscErrors"}; 

    protected static final String  CHART_TITLE    = "Receive Errors";

    protected String[]             mSetLabels         = null;
    /**
     * Stays null until the filter runs, and that null is what tells createNonZeroColumnsList
     * whether to build the lists.
     */
    protected String[]             mNonZeroDataNames  = null;
    protected String[]             mNonZeroSeriesLabels  = null;

    public ND_ReceiveErrors(String name, DataType data) {
        super(name, data);
        create();
    }

    public AbstractGraphObject duplicate() {
        return new ND_ReceiveErrors(getName(), getData());
    }

    // Skip series where all points are zero
    protected void createNonZeroColumnsList() {
        // The filter is built once from the data seen at the first call and is not rebuilt
        // afterward. For example, if only RxOverruns has a non-zero row, the names become
        // {"RxOverruns"} and the labels {"Overruns"}.
        if (mNonZeroDataNames == null) {
            ArrayList nonZeroDataNames = new ArrayList();
            ArrayList nonZeroSeriesLabels = new ArrayList();

            for (int i = 0; i < DATA_NAMES.length; i++) {
                if (!areBarValuesZero(i)) {
                    nonZeroDataNames.add(DATA_NAMES[i]);
                    nonZeroSeriesLabels.add(SERIES_LABELS[i]);
                }
            }
            // Passing a String array sized to the list makes toArray return a String[], which the
            // cast needs.
            mNonZeroDataNames = (String[]) nonZeroDataNames.toArray(
                new String[nonZeroDataNames.size()]);
            mNonZeroSeriesLabels = (String[]) nonZeroSeriesLabels.toArray(
                new String[nonZeroSeriesLabels.size()]);
        }
    }

    /**
     * seriesIndex indexes the full DATA_NAMES. Returns true only if every device row reads exactly
     * 0.0, and also when there are no devices.
     */
    protected boolean areBarValuesZero(int seriesIndex) {
        // The loop stops at the first non-zero row. For example, rows reading 0.0, 0.0 and 3
        // return false at row 2 without reading further.
        int numSets = getSetLabels().length;

        NetworkDriverStatsData data = (NetworkDriverStatsData) getData();
        int col = data.getColumnIndex(DATA_NAMES[seriesIndex], null);

        int row = 0;
        while (row < numSets) {
            Number value = data.getNumberValueAt(row, col);
            if (value.doubleValue() != 0.0) {
                return false;
            }
            row++;
        }  
        return true;
    }

    protected String getEmptyGraphLabel() {
        return "No Receive Errors";
    }

    /**
     * seriesIndex indexes the filtered list, so series line up with getSeriesLabels. For example, if
     * only CRCErrors and Runts are non-zero, index 1 reads RxRunts.
     */
    protected Number[] getBarValues(int seriesIndex) {
        // The filter must exist before mNonZeroDataNames is indexed, because the field is null
        // until createNonZeroColumnsList runs.
        createNonZeroColumnsList();
        int numSets = getSetLabels().length;

        NetworkDriverStatsData data = (NetworkDriverStatsData) getData();
        int col = data.getColumnIndex(mNonZeroDataNames[seriesIndex], null);

        Number num[] = new Number[numSets];
        for (int row = 0; row < numSets; row++) {
            num[row] = data.getNumberValueAt(row, col);
        }

        return num;
    }

    protected Color[] getSeriesColors() {
        return null;
    }

    public String[] getSeriesLabels() {
        // Building the filter here as well keeps labels and values consistent whichever of the two
        // methods is called first.
        createNonZeroColumnsList();
        return mNonZeroSeriesLabels;
    }

    public String getDataSourceName() {
        return CHART_TITLE;
    }

    public String[] getSetLabels() {
        // Device names are fetched once and reused, including by the filter's zero checks.
        if (mSetLabels == null) {
            NetworkDriverStatsData g = (NetworkDriverStatsData) getData();
            mSetLabels = g.getDeviceNames();
        }
        return mSetLabels;
    }
}
