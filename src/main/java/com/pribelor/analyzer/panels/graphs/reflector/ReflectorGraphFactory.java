/*
 * Picks graphers for a data object. Each of the four data types tested here gets one
 * ReflectorDataGraphs built on that object and appended to the caller's list, and any other type
 * adds nothing.
 */
package com.pribelor.analyzer.panels.graphs.reflector;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.ProtocolSummaryData;
import com.pribelor.analyzer.data.reflector.EthernetDriverStatsData;
import com.pribelor.analyzer.data.reflector.TCPConnectionStatsData;
import com.pribelor.analyzer.data.reflector.TCPStackStatsData;
import com.pribelor.analyzer.panels.graphs.GraphTypeFactory;
import com.pribelor.analyzer.tree.Container;

import java.util.ArrayList;

public class ReflectorGraphFactory
implements GraphTypeFactory
{
   public void addGraphers( DataType data, ArrayList list )
   {
      // Every branch does the same thing, so the order of the tests does not change the result. A
      // null data fails each instanceof test and leaves the list as it was.
      if ( data instanceof ProtocolSummaryData ) {
         list.add( new ReflectorDataGraphs( data ) );
      } else if ( data instanceof EthernetDriverStatsData ) {
         list.add( new ReflectorDataGraphs( data ) );
      } else if ( data instanceof TCPConnectionStatsData ) {
         list.add( new ReflectorDataGraphs( data ) );
      } else if ( data instanceof TCPStackStatsData ) {
         list.add( new ReflectorDataGraphs( data ) );
      } 
   }
   
   /**
    * Containers never get graphers here; the list is left unchanged.
    */
   public void addGraphers( Container container, ArrayList list )
   {
   }

}
