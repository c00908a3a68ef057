/*
 * Shows four average FTP timings as a bar graph, with one bar per series, each value found in the
 * FTP results summary by partial name.
 */
package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.FTPResultsSummaryData;

import java.awt.Color;

/**
  *  This object is the graph which extracts the Average Response Timings
  *  from the FTP test results and displays them in a bar-graph.
  */


public class FTPSummaryAverageResponseTime extends BaseBarGraph  {

   /**
    * Matched by index with SERIES_LABELS and SERIES_COLORS: series i reads its value through
    * DATA_NAMES[i] in getBarValue, so the three arrays must stay the same length.
    */
   protected static final String[] DATA_NAMES = new String[] {
     "Average FTP Control Connection",
     "Average FTP Login Time",
     "Average FTP Data Connection",
     "Average FTP time To Issue a RETR command"};




   protected static final String[] SERIES_LABELS = new String[] {
     "FTP Control Connection",
     "FTP Login",
     "FTP Data Connection",
     "FTP RETR" };

   protected static final Color[] SERIES_COLORS = new Color[] {
      Color.yellow, Color.red, Color.green, Color.gray };

   protected static final String CHART_TITLE = "Average Response Time (ms)";

   public FTPSummaryAverageResponseTime( String aName, DataType anAbstractData )  {

      super( aName, anAbstractData );
      // The chart is built in the constructor after super has stored the data; the static arrays
      // it reads are ready before any instance exists.
      create();
   }

    public AbstractGraphObject duplicate()  {

      return new FTPSummaryAverageResponseTime( getName(), getData() );
    }

   protected Number getBarValue( int aSeries )   {

      return ((FTPResultsSummaryData)getData()).getNumberValueForPartialName( DATA_NAMES[aSeries] );

   }


   protected Color[] getSeriesColors() {
      return SERIES_COLORS;
   }

   public String[] getSeriesLabels()  {
     return SERIES_LABELS;
   }

   public String getDataSourceName()  {
     return CHART_TITLE;
   }





}
