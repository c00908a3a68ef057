/*
 * Draws a two-bar chart of RTCP BYE packets sent and received, with both counts read from a
 * ReflectorRTSPSummaryData by column name. The constructor calls create() so the chart is built
 * immediately.
 */
package com.pribelor.analyzer.panels.graphs.reflector;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.reflector.ReflectorRTSPSummaryData;
import com.pribelor.analyzer.panels.graphs.AbstractGraphObject;
import com.pribelor.analyzer.panels.graphs.BaseBarGraph;

public class ReflectorRTCPByePackets extends BaseBarGraph
{
   /**
    * Bar order matches SERIES_LABELS: index 0 is sent and index 1 is received.
    */
   protected static final String[] DATA_COLUMN_NAMES =
      { "Total RTCP BYE Packets Sent",
        "Total RTCP BYE Packets Received" };

   protected static final String[] SERIES_LABELS =
      { "Sent", "Received" };

   public static final String CHART_TITLE = "Total RTCP BYE Packets";

   public ReflectorRTCPByePackets(  String name, DataType data )
   {
      super(  name, data );
      create();
   }
   
   public AbstractGraphObject duplicate()
   {
      return new ReflectorRTCPByePackets(  getName(), getData() );
   }

   protected Number getBarValue( int numSeries )
   {
      // numSeries must be 0 or 1. The cast fails with ClassCastException for any data that is not
      // RTSP summary data.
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
