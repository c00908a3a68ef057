/*
 * Draws a two-bar chart that sets sender-report packets sent beside receiver-report packets
 * received. Both counts are read from a ReflectorRTSPSummaryData by column name, and the
 * constructor builds the chart at once.
 */
package com.pribelor.analyzer.panels.graphs.reflector;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.reflector.ReflectorRTSPSummaryData;
import com.pribelor.analyzer.panels.graphs.AbstractGraphObject;
import com.pribelor.analyzer.panels.graphs.BaseBarGraph;

public class ReflectorRTCP_SR_RR_Packets extends BaseBarGraph
{
   /**
    * The two bars are different packet types, not one type's sent and received counts, and
    * SERIES_LABELS says so in the same order.
    */
   protected static final String[] DATA_COLUMN_NAMES =
      { "Total RTCP SR Packets Sent",
        "Total RTCP RR Packets Received" };

   protected static final String[] SERIES_LABELS =
      { "SR Sent", "RR Received" };

   public static final String CHART_TITLE = "Total RTCP SR/RR Packets";

   public ReflectorRTCP_SR_RR_Packets(  String name, DataType data )
   {
      super(  name, data );
      create();
   }
   
   public AbstractGraphObject duplicate()
   {
      return new ReflectorRTCP_SR_RR_Packets(  getName(), getData() );
   }

   protected Number getBarValue( int numSeries )
   {
      // numSeries must be 0 or 1. The cast fails with ClassCastException for other data types.
      return 
         ((ReflectorRTSPSummaryData)getData()).getNumberValueForPartialName( DATA_COLUMN_NAMES[ numSeries ] );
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
