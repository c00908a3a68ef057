/*
 * Holds one FTP results summary and, when asked, appends its two graphs to the caller's list:
 * average response time first, then file transfer rate.
 */
package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.FTPResultsSummaryData;

import java.util.ArrayList;

public class FTPSummaryGraphs
  implements Grapher {


   FTPResultsSummaryData mData = null;


   public FTPSummaryGraphs( FTPResultsSummaryData aData )  {
      mData = aData;
   }

   public void addGraphObjects( ArrayList aList )   {
      aList.add( new FTPSummaryAverageResponseTime( "Average Response Time", mData ) );
      aList.add( new FTPSummaryTransferRate( "FTP File Transfer Rate", mData ) );
   }

}
