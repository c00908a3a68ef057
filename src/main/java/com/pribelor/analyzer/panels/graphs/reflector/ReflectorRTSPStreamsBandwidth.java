/*
 * Draws a pie chart splitting RTSP streams into five bandwidth bands, with each band's stream
 * count read from a ReflectorRTSPSummaryData by column name. Each slice is labelled with its
 * percentage cut to one decimal place. Unlike the breakdown pies, it defines no colours of its
 * own, so whatever colours the parent supplies are used. The constructor calls create() so the
 * chart exists once constructed.
 */
package com.pribelor.analyzer.panels.graphs.reflector;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.reflector.ReflectorRTSPSummaryData;
import com.pribelor.analyzer.panels.graphs.AbstractGraphObject;
import com.pribelor.analyzer.panels.graphs.BasePieGraph;

public class ReflectorRTSPStreamsBandwidth extends BasePieGraph
{
   /**
    * Bands run from lowest to highest bandwidth, in the same order as the display strings in
    * SERIES_LABELS.
    */
   protected static final String[] DATA_COLUMN_NAMES = { "Streams With Bandwidth Less Than 30kb/s",
                                                         "Streams With Bandwidth Between 31kb/s And 100 kb/s",
                                                         "Streams With Bandwidth Between 101kb/s And 300 kb/s",
                                                         "Streams With Bandwidth Between 301kb/s And 1 mb/s",
                                                         "Streams With Bandwidth Greater Than 1mb/s"};

   protected static final String[] SERIES_LABELS     = { "< 30 kb/s",
                                                         "Between 31 kb/s and 100 kb/s",
                                                         "Between 101 kb/s and 300 kb/s",
                                                         "Between 301 kb/s and 1 mb/s",
                                                         "> 1 mb/s" };

   public static final String CHART_TITLE   = "RTSP Streams Bandwidth";

   public ReflectorRTSPStreamsBandwidth(  String name, DataType data )
   {
      super(  name, data );
      create();
   }
   
   public AbstractGraphObject duplicate()
   {
      return new ReflectorRTSPStreamsBandwidth(  getName(), getData() );
   }

   protected Number getPieSliceValue( int sliceNum )
   {
      // sliceNum indexes the column array directly and must be 0 to 4. The cast throws
      // ClassCastException if the data is not RTSP summary data.
      return 
         ((ReflectorRTSPSummaryData)getData()).getNumberValueForPartialName( DATA_COLUMN_NAMES[ sliceNum ] );
   }

   protected String getPieSliceValueLabel( int sliceNum )
   {
      // Truncates instead of rounding. For example, 12.58 times 10 is 125.8, the int cast makes it
      // 125, and the label reads 12.5%.
      double value = (int)( calculateSlicePercentage( sliceNum ) *10 ) / (double)10;
      return Double.toString( value ) + "%";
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
