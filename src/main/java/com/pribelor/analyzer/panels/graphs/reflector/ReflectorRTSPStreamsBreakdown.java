/*
 * Draws a three-slice pie of successful, unsuccessful and aborted RTSP streams, read from a
 * ReflectorRTSPSummaryData by column name. Each slice is labelled with its percentage cut to one
 * decimal place. Green, red and yellow mark the three outcomes in the same order as the columns.
 */
package com.pribelor.analyzer.panels.graphs.reflector;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.reflector.ReflectorRTSPSummaryData;
import com.pribelor.analyzer.panels.graphs.AbstractGraphObject;
import com.pribelor.analyzer.panels.graphs.BasePieGraph;

import java.awt.Color;

public class ReflectorRTSPStreamsBreakdown extends BasePieGraph
{
   /**
    * Slice order must match SERIES_LABELS and SERIES_COLORS, so each outcome keeps its label and
    * colour.
    */
   protected static final String[] DATA_COLUMN_NAMES = { "Total Successful Streams",
                                                         "Total Unsuccessful Streams",
                                                         "Total Aborted Streams"};

   protected static final String[] SERIES_LABELS     = { "Successful", "Unsuccessful", "Aborted" };

   public static final String                CHART_TITLE   = "RTSP Breakdown";
   protected static final Color[]      SERIES_COLORS = { java.awt.Color.green, java.awt.Color.red, java.awt.Color.yellow };

   public ReflectorRTSPStreamsBreakdown(  String name, DataType data )
   {
      super(  name, data );
      create();
   }
   
   public AbstractGraphObject duplicate()
   {
      return new ReflectorRTSPStreamsBreakdown(  getName(), getData() );
   }

   protected Number getPieSliceValue( int sliceNum )
   {
      // sliceNum must be 0 to 2. The cast throws ClassCastException for data of another type.
      return 
         ((ReflectorRTSPSummaryData)getData()).getNumberValueForPartialName( DATA_COLUMN_NAMES[ sliceNum ] );
   }

   protected String getPieSliceValueLabel( int sliceNum )
   {
      // Truncates toward zero. For example, 50.05 times 10 is 500.5, the int cast makes it 500,
      // and the label reads 50.0%.
      double value = (int)( calculateSlicePercentage( sliceNum ) *10 ) / (double)10;
      return Double.toString( value ) + "%";
   }

   protected Color[] getSeriesColors()
   {
      return SERIES_COLORS;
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
