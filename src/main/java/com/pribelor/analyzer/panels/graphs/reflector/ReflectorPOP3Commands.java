/*
 * Draws a bar chart with one bar for each of eight POP3 command counts, each read from a
 * ReflectorPOP3SummaryData by column name. The constructor calls create() so the chart is built at
 * once. duplicate() makes a new graph over the same name and data object.
 */
package com.pribelor.analyzer.panels.graphs.reflector;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.reflector.ReflectorPOP3SummaryData;
import com.pribelor.analyzer.panels.graphs.AbstractGraphObject;
import com.pribelor.analyzer.panels.graphs.BaseBarGraph;

public class ReflectorPOP3Commands extends BaseBarGraph
{
   /**
    * One column per bar, in the same order as SERIES_LABELS. Adding a command means adding to both
    * arrays at the same position.
    */
   protected static final String[] DATA_COLUMN_NAMES = { "Total POP3 USER Cmd",
                                                         "Total POP3 PASS Cmd",
                                                         "Total POP3 RETR Cmd",
                                                         "Total POP3 LIST Cmd",
                                                         "Total POP3 STAT Cmd",
                                                         "Total POP3 DELE Cmd",
                                                         "Total POP3 UIDL Cmd",
                                                         "Total POP3 QUIT Cmd" };
   protected static final String[] SERIES_LABELS     = { "USER", "PASS", "RETR", "LIST", "STAT", "DELE", "UIDL", "QUIT" };

   public static final String CHART_TITLE = "POP3 Commands";

   public ReflectorPOP3Commands(  String name, DataType data )
   {
      super(  name, data );
      create();
   }
   
   public AbstractGraphObject duplicate()
   {
      return new ReflectorPOP3Commands(  getName(), getData() );
   }

   /**
    * numSeries indexes DATA_COLUMN_NAMES directly, so it must be 0 to 7. The cast throws
    * ClassCastException if the data is of another type.
    */
   protected Number getBarValue( int numSeries )
   {
      return 
         ((ReflectorPOP3SummaryData)getData()).getNumberValueForPartialName( DATA_COLUMN_NAMES[ numSeries ] );
   }


   public String[] getSeriesLabels()
   {
      return SERIES_LABELS;
   }

   public String getDataSourceName()
   {
      return CHART_TITLE;
   }

}
