/*
 * Builds the DDOS bar graphs for one summary data object and appends them to the caller's list:
 * first the packet and octet totals across all interfaces, then a packet graph and an octet graph
 * for each interface name.
 */
package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.DDOSSummaryData;

import java.util.ArrayList;
import java.util.Iterator;

public class DDOSSummaryGraphs
  implements Grapher {


   DDOSSummaryData mData = null;


   public DDOSSummaryGraphs( DDOSSummaryData aData )  {
      mData = aData;
   }

   public void addGraphObjects(ArrayList aList )   {

      aList.add( new DDOSSummaryPackets("DDOS Packet Summary (All Interfaces)", mData ) );
      aList.add( new DDOSSummaryOctets("DDOS Octet Summary (All Interfaces)", mData ) );

      Iterator itr = mData.getInterfaceNames().iterator();

       // Add an object for each interface which was scanned by this agent
      while (itr.hasNext() )  {
         String intf = (String) itr.next();
         // Each interface graph is named with its own title, so its name matches the footer it
         // shows.
         aList.add( new DDOSInterfacePackets( DDOSInterfacePackets.getTitle(intf), intf, mData ) );
         aList.add( new DDOSInterfaceOctets( DDOSInterfaceOctets.getTitle(intf), intf, mData ) );
     }
   }

}
