/*
 * Draws a bar chart of six RTSP request counts, one per method from OPTIONS to TEARDOWN, each read
 * from a ReflectorRTSPSummaryData by column name. The constructor calls create() so the chart
 * exists on construction.
 */
package com.pribelor.analyzer.panels.graphs.reflector;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.reflector.ReflectorRTSPSummaryData;
import com.pribelor.analyzer.panels.graphs.AbstractGraphObject;
import com.pribelor.analyzer.panels.graphs.BaseBarGraph;

public class ReflectorRTSPMessagesReceived extends BaseBarGraph
{
   /**
    * Bars follow this order, which SERIES_LABELS repeats with short names. Adding a method means
    * adding to both arrays at the same index.
    */
   protected static final String[] DATA_COLUMN_NAMES =
      { "Total RTSP OPTIONS Requests Received",
        "Total RTSP DESCRIBE Requests Received",
        "Total RTSP SETUP Requests Received",
        "Total RTSP PLAY Requests Received",
        "Total RTSP PAUSE Requests Received",
        "Total RTSP TEARDOWN Requests Received" };

   protected static final String[] SERIES_LABELS =
      { "Options", "Describe", "Setup", "Play", "Pause", "Teardown" };

   public static final String CHART_TITLE = "Messages Received";

   public ReflectorRTSPMessagesReceived(  String name, DataType data )
   {
      super(  name, data );
      create();
   }
   
   public AbstractGraphObject duplicate()
   {
      return new ReflectorRTSPMessagesReceived(  getName(), getData() );
   }

   protected Number getBarValue( int numSeries )
   {
      // numSeries indexes the column array directly and must be 0 to 5. The cast throws
      // ClassCastException if the data is not RTSP summary data.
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
