/*
 * Pie chart splitting SMTP sessions into successful, unsuccessful and aborted, read from an SMTP
 * summary data object. BasePieGraph receives name and data, and then create() runs. Slice i reads
 * DATA_COLUMN_NAMES[i], is named SERIES_LABELS[i] and is drawn in SERIES_COLORS[i], so all three
 * arrays share length and order.
 */
package com.pribelor.analyzer.panels.graphs.reflector;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.reflector.ReflectorSMTPSummaryData;
import com.pribelor.analyzer.panels.graphs.AbstractGraphObject;
import com.pribelor.analyzer.panels.graphs.BasePieGraph;

import java.awt.Color;

public class ReflectorSMTPSessionBreakdown extends BasePieGraph {

   protected static final String[] DATA_COLUMN_NAMES =
   {
      "Total Successful Sessions",
      "Total Unsuccessful Sessions",
      "Total Aborted Sessions"      
   };
   
   protected static final String[] SERIES_LABELS = { "Successful", "Unsuccessful", "Aborted" };

   public static final String CHART_TITLE = "SMTP Breakdown";

   /**
    * Colours by slice position: green for successful, red for unsuccessful, yellow for aborted.
    */
   protected static final Color[] SERIES_COLORS =
   {
		   Color.green,
		   Color.red,
		   Color.yellow      
   };

   public ReflectorSMTPSessionBreakdown( String name, DataType data )
   {
      super( name, data );
      create();
   }

   public AbstractGraphObject duplicate()
   {
      return new ReflectorSMTPSessionBreakdown( getName(), getData() );
   }

   protected Number getPieSliceValue( int data_index )
   {
      // Casts to ReflectorSMTPSummaryData, so other data types throw ClassCastException.
      return ((ReflectorSMTPSummaryData)getData()).getNumberValueForPartialName(DATA_COLUMN_NAMES[data_index]);
   }
   
   /**
    * Truncates to one decimal place rather than rounding. A percentage of 66.666 becomes 666.66,
    * then 666, then 66.6, shown as "66.6%". An exact 50 shows as "50.0%".
    */
   protected String getPieSliceValueLabel( int data_index )
   {
       final double percentage = (int)(calculateSlicePercentage(data_index)*10)/(double)10;
       return Double.toString(percentage)+"%";
   }
   
   protected Color[] getSeriesColors() { return SERIES_COLORS; }

   public String[] getSeriesLabels() { return SERIES_LABELS; }

   public String getDataSourceName() { return ReflectorSMTPSessionBreakdown.CHART_TITLE; }
   
}
