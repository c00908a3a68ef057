/*
 * Draws a pie chart of POP3 session outcomes from a POP3ResultsSummaryData source. The base pie
 * graph asks for each slice by index. The three parallel arrays map that index to a data column, a
 * legend label and a color, so they must keep the same length and order. The label method turns
 * the base class's slice percentage into display text.
 */
package com.pribelor.analyzer.panels.graphs.pop;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.pop.POP3ResultsSummaryData;
import com.pribelor.analyzer.panels.graphs.AbstractGraphObject;
import com.pribelor.analyzer.panels.graphs.BasePieGraph;

import java.awt.Color;

public class POP3SessionsGraph extends BasePieGraph {

    protected static final String[] DATA_COLUMN_NAMES = {
        "Pop3 Total Aborted Sessions",
        "Pop3 Total Successful Sessions",
        "Pop3 Total Unsuccessful Sessions"
    };

    protected static final String[] SERIES_LABELS = {
        "Aborted",
        "Successful",
        "Unsuccessful",
    };

    protected static final Color[] SERIES_COLORS = {
        Color.yellow,
        Color.green,
        Color.red
    };

    public static final String CHART_TITLE = "POP3 Session Statistics";

    public POP3SessionsGraph(String name,  DataType dataSource) {
        super(name, dataSource);

        create();
   }

   public AbstractGraphObject duplicate() {
       return new POP3SessionsGraph(getName(), getData());
   }

    /**
     * The slice index selects a column name, which is looked up by partial name. A data source
     * that is not POP3ResultsSummaryData fails the cast, and an index past two throws.
     */
    protected java.lang.Number getPieSliceValue(int sliceIdx) {
        return ((POP3ResultsSummaryData)getData()).getNumberValueForPartialName(DATA_COLUMN_NAMES[sliceIdx]);
    }

    protected String getPieSliceValueLabel(int sliceIdx) {
        // Multiplying by ten, truncating to int and dividing by 10.0 cuts the value to one decimal
        // without rounding: 33.37 becomes 333.7, then 333, then 33.3, shown as "33.3%".
        double percent = this.calculateSlicePercentage(sliceIdx);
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
