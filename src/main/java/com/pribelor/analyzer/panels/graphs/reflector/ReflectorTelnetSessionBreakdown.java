/*
 * Pie chart of Telnet session outcomes, with option-negotiation failures kept as their own slice,
 * read from a Telnet summary data object. After BasePieGraph gets name and data, create() builds
 * the chart. Slice i uses DATA_COLUMN_NAMES[i] for its value, SERIES_LABELS[i] for its name and
 * SERIES_COLORS[i] for its colour, so the four-entry arrays must stay aligned.
 */
package com.pribelor.analyzer.panels.graphs.reflector;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.reflector.ReflectorTelnetSummaryData;
import com.pribelor.analyzer.panels.graphs.AbstractGraphObject;
import com.pribelor.analyzer.panels.graphs.BasePieGraph;

import java.awt.Color;

public class ReflectorTelnetSessionBreakdown extends BasePieGraph {

   protected static final String[] DATA_COLUMN_NAMES =
   {
      "Total Successful Sessions",
      "Total Unsuccessful Sessions",
	  "Total Unsuccessful due to Option Negotiation Sessions",
      "Total Aborted Sessions"      
   };
   
   protected static final String[] SERIES_LABELS = { "Successful", "Unsuccessful", "Unsuccessful (Negotation)", "Aborted" };

   public static final String CHART_TITLE = "Telnet Breakdown";

   /**
    * Blue marks the option-negotiation slice at index 2. The other colours match the SMTP
    * breakdown.
    */
   protected static final Color[] SERIES_COLORS =
   {
		   Color.green,
		   Color.red,
		   Color.blue,
		   Color.yellow      
   };

   public ReflectorTelnetSessionBreakdown( String name, DataType data )
   {
      super( name, data );
      create();
   }

   public AbstractGraphObject duplicate()
   {
      return new ReflectorTelnetSessionBreakdown( getName(), getData() );
   }

   protected Number getPieSliceValue( int data_index )
   {
      // The cast requires ReflectorTelnetSummaryData. Any other DataType throws
      // ClassCastException.
      return ((ReflectorTelnetSummaryData)getData()).getNumberValueForPartialName(DATA_COLUMN_NAMES[data_index]);
   }
   
   /**
    * One decimal place, truncated: 12.349 becomes 123.49, then 123, then 12.3, giving "12.3%".
    */
   protected String getPieSliceValueLabel( int data_index )
   {
       final double percentage = (int)(calculateSlicePercentage(data_index)*10)/(double)10;
       return Double.toString(percentage)+"%";
   }
   
   protected Color[] getSeriesColors() { return SERIES_COLORS; }

   public String[] getSeriesLabels() { return SERIES_LABELS; }

   public String getDataSourceName() { return ReflectorTelnetSessionBreakdown.CHART_TITLE; }
   
}
