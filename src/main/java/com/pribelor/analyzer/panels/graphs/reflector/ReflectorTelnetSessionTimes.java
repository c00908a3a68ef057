/*
 * Bar chart comparing the minimum, average and maximum Telnet session time from a Telnet summary
 * data object. The constructor passes name and data to BaseBarGraph and calls create(). Bar i gets
 * its value from DATA_COLUMN_NAMES[i], its label from SERIES_LABELS[i] and its colour from
 * SERIES_COLORS[i].
 */
package com.pribelor.analyzer.panels.graphs.reflector;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.reflector.ReflectorTelnetSummaryData;
import com.pribelor.analyzer.panels.graphs.AbstractGraphObject;
import com.pribelor.analyzer.panels.graphs.BaseBarGraph;

import java.awt.Color;

public class ReflectorTelnetSessionTimes extends BaseBarGraph {

   protected static final String[] DATA_COLUMN_NAMES =
   {
      "Minimum Telnet Session Time",
      "Average Telnet Session Time",
      "Maximum Telnet Session Time",
   };
   
   protected static final String[] SERIES_LABELS = { "Minimum", "Average", "Maximum" };
   
   /**
    * Green, yellow and red follow the minimum, average and maximum bars by position.
    */
   protected static final Color[] SERIES_COLORS =
   {
		   Color.green,
		   Color.yellow,
		   Color.red,    
   };

   public static final String CHART_TITLE = "Telnet Session Times";

   public ReflectorTelnetSessionTimes( String name, DataType data )
   {
      super( name, data );
      create();
   }

   public AbstractGraphObject duplicate()
   {
      return new ReflectorTelnetSessionTimes( getName(), getData() );
   }

   protected Number getBarValue( int data_index )
   {
      // Index 1 reads "Average Telnet Session Time". The cast fails with ClassCastException for
      // other data types.
      return ((ReflectorTelnetSummaryData)getData()).getNumberValueForPartialName(DATA_COLUMN_NAMES[data_index]);
   }

   protected Color[] getSeriesColors() { return SERIES_COLORS; }

   public String[] getSeriesLabels() { return SERIES_LABELS; }

   public String getDataSourceName() { return ReflectorTelnetSessionTimes.CHART_TITLE; }
   
}
