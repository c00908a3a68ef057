/*
 * Draws a two-bar chart of RTCP byte totals sent and received, read from a
 * ReflectorRTSPSummaryData by column name. The values are byte counts, not packet counts like the
 * other RTCP bar graphs.
 */
package com.pribelor.analyzer.panels.graphs.reflector;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.reflector.ReflectorRTSPSummaryData;
import com.pribelor.analyzer.panels.graphs.AbstractGraphObject;
import com.pribelor.analyzer.panels.graphs.BaseBarGraph;

public class ReflectorRTCPData extends BaseBarGraph
{
   /**
    * Index 0 is bytes sent and index 1 is bytes received, matching SERIES_LABELS.
    */
   protected static final String[] DATA_COLUMN_NAMES = { "Total RTCP Data Sent(bytes)",
                                                         "Total RTCP Data Received(bytes)" };
   protected static final String[] SERIES_LABELS     = { "Sent", "Received" };

   public static final String CHART_TITLE = "Total RTCP Data";

   public ReflectorRTCPData(  String name, DataType data )
   {
      super(  name, data );
      create();
   }
   
   public AbstractGraphObject duplicate()
   {
      return new ReflectorRTCPData(  getName(), getData() );
   }

   protected Number getBarValue( int numSeries )
   {
      // numSeries must be 0 or 1. The cast fails with ClassCastException if the data is not RTSP
      // summary data.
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
