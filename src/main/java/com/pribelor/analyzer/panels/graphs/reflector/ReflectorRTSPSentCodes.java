/*
 * Draws a bar chart of streams sent, grouped into five status-code ranges, with each count read
 * from a ReflectorRTSPSummaryData by column name. The constructor calls create() so the chart is
 * built immediately.
 */
package com.pribelor.analyzer.panels.graphs.reflector;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.reflector.ReflectorRTSPSummaryData;
import com.pribelor.analyzer.panels.graphs.AbstractGraphObject;
import com.pribelor.analyzer.panels.graphs.BaseBarGraph;

public class ReflectorRTSPSentCodes extends BaseBarGraph
{
   /**
    * Column text must be given in full as stored. The labels shown to the user are the shorter
    * strings in SERIES_LABELS, at the same positions.
    */
   protected static final String[] DATA_COLUMN_NAMES =
      { "Total Streams Sent with a Successful Code(2xx)",
        "Total Streams Sent with a 300 Status Code(3xx)",
        "Total Streams Sent with a 400 Error Code(4xx)",
        "Total Streams Sent with a 500 Error Code(5xx)",
        "Total Streams Sent with Other Status Code(6xx-1xxx)" };

   protected static final String[] SERIES_LABELS =
      { "Successful (2xx)",
        "Status Code(3xx)",
        "Error Code(4xx)",
        "Error Code(5xx)",
        "Other Status Code(6xx-1xxx)" };

   public static final String CHART_TITLE = "Status Codes Sent";

   public ReflectorRTSPSentCodes(  String name, DataType data )
   {
      super(  name, data );
      create();
   }
   
   public AbstractGraphObject duplicate()
   {
      return new ReflectorRTSPSentCodes(  getName(), getData() );
   }

   protected Number getBarValue( int numSeries )
   {
      // numSeries must be 0 to 4. The cast throws ClassCastException for data of another type.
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
