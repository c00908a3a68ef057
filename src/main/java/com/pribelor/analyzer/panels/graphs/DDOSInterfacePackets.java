package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.DDOSSummaryData;
import com.pribelor.analyzer.data.DataType;

import java.awt.Color;
import java.util.List;

/**
 * This is the second level of graph for the DDOS summary.  This one shows
 * the packets per attack for a single interface that was scanned by this
 * agent.
 */
public class DDOSInterfacePackets extends BaseBarGraph  {


   protected static final String CHART_TITLE = "DDOS Packet Summary";
   protected String[] mSeriesLabels = new String[0];
   protected String mInterfaceName = "";

    public static String getTitle( String anInterfaceName )  {
       return "DDOS Packet Summary - " + anInterfaceName;
    }

    /**
     * The fields are set only after super returns, then create is called once they are filled, so
     * the chart is built with this interface's attack names.
     */
    public DDOSInterfacePackets( String aName, String anInterfaceName, DataType anAbstractData )  {

      super( aName, anAbstractData );

      mInterfaceName = anInterfaceName;

      // The cast requires a DDOSSummaryData, and the list is restricted to attacks seen on this
      // interface.
      List l = ((DDOSSummaryData) anAbstractData).getAttackNames( mInterfaceName );
      String[] stringArray = new String[l.size()];
      mSeriesLabels = (String[]) l.toArray(stringArray);
      create();

    }

    public AbstractGraphObject duplicate()  {

      // The copy rebuilds its labels and chart from the shared data rather than reusing this
      // instance's state.
      return new DDOSInterfacePackets( getName(), mInterfaceName, getData() );
    }

   protected Number getBarValue( int aSeries )  {
      // The index follows mSeriesLabels, so bar i shows packets for the i-th attack on this
      // interface.
      return ((DDOSSummaryData)getData()).getPacketsForAttack( mSeriesLabels[aSeries], mInterfaceName );
   }

   /**
     * Force the super class to use the default set of colors.
     */
   protected Color[] getSeriesColors()  {
       return null;
   }

   public String[] getSeriesLabels()  {
      return mSeriesLabels;
   }

   public String getDataSourceName()  {
     // The footer names the interface through the same title used when the graph is registered.
     return getTitle( mInterfaceName );
   }

}
