package com.pribelor.analyzer.panels.graphs.reflector;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.reflector.TCPConnectionStatsData;
import com.pribelor.analyzer.panels.graphs.AbstractGraphObject;
import com.pribelor.analyzer.panels.graphs.BasePieGraph;

/** 
  Pie Graph to display Reasons for TCP Connection Terminations.
  */
public class TCPTerminate extends BasePieGraph {

    /** Column names to use when extracting termination counts from a data source. */
    protected static final String[] DATA_COLUMN_NAMES = {
        "Cumulative TCP Close Event",
        "Cumulative TCP Reset Event",
        "Cumulative TCP FIN Event",
        "Cumulative TCP FIN w/Data Event",
        "Cumulative TCP Error Event",
        "Cumulative TCP Abort (HTTP Throttle)",
        "Cumulative TCP Abort (TCP Throttle)",
        "Cumulative TCP Abort (Lost TCP Close)"
    };  
    
    /** Series labels to use for legend while displaying termination reasons. */
    protected static final String[] SERIES_LABELS = {
        "Close",
        "Reset",
        "FIN",
        "FIN w/Data",
        "Error",
        "TCP Application Abort",
        "TCP Throttle Abort",
        "Lost TCP Close Abort"
    };
    
    /** Common Chart Title */
    public static final String CHART_TITLE = "TCP Termination Reasons";
    
    /** Create a default instace of TCPTerminate. */
    public TCPTerminate(String name, DataType data) {
        // The chart is built only after the base constructor has stored the name and data, so
        // getData() is set by the time slice values are read.
        super(name, data);
        create();
    }    
    
    
    /** Creates a duplicate copy of Terminate and returns it. */
    public AbstractGraphObject duplicate() {
        // The copy is built from this graph's name and data, and its constructor builds a new
        // chart.
        return new TCPTerminate(getName(), getData());
    }

    
    /** 
      Gets a slice values at the given index for the associated pie chart.
      
      @param index The pie slice index value. The value should be positive and 
                   not great than the number of data series. 
      @return      The associated pie slice value.
    */
    protected Number getPieSliceValue(int index) {
        // DATA_COLUMN_NAMES and SERIES_LABELS are matched by index, so both arrays must keep the
        // same order and length. An index outside 0..7 throws ArrayIndexOutOfBoundsException.
        String name = DATA_COLUMN_NAMES[index];
        // The cast throws ClassCastException if this graph was given anything other than
        // TCPConnectionStatsData.
        TCPConnectionStatsData data = (TCPConnectionStatsData) getData();
        return data.getNumberValueForPartialName(name);
    }

    
    /** 
      Gets a slice value label for the given index for the associated pie chart.
      
      @param index The pie slice index value. The value should be positive and 
                   not great than the number of data series. 
      @return      The associated pie slice label.
    */    
    protected String getPieSliceValueLabel(int index) {
        // This truncates rather than rounds to one decimal place. A slice of 12.37 becomes 123
        // here and 12.3 below. Negative values truncate toward zero.
        int pct = (int) (calculateSlicePercentage(index) * 10);
        double pct2 = (double) pct / 10;
        // Double.toString always keeps a decimal, so a whole 50 is shown as "50.0%".
        return Double.toString(pct2) + "%";
    }
    
    
    /** Gets the series labels associated with the data. */
    public String[] getSeriesLabels() {
        return SERIES_LABELS;
    }

    
    /** Get a description of the data source. */
    public String getDataSourceName() {
        return CHART_TITLE;
    }
}
