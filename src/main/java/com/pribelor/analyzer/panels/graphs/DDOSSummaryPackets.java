package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.DDOSSummaryData;
import com.pribelor.analyzer.data.DataType;

import java.awt.Color;
import java.util.List;

/**
 * This is the first level of graph for the DDOS summary.  This one shows
 * the packets per attack summed over all interfaces that were scanned by
 * this agent.
 */
public class DDOSSummaryPackets extends BaseBarGraph  {

   protected static final String CHART_TITLE = "DDOS Packet Summary (All Interfaces)";
   protected String[] mSeriesLabels = new String[0];

    /**
     * anAbstractData must be a DDOSSummaryData. mSeriesLabels is filled before create, so the
     * chart sees every attack name across all interfaces.
     */
    public DDOSSummaryPackets( String aName, DataType anAbstractData )  {

      super( aName, anAbstractData );

      List l = ((DDOSSummaryData) anAbstractData).getAttackNames();

      String[] stringArray = new String[l.size()];
      mSeriesLabels = (String[]) l.toArray(stringArray);
      create();

    }

    public AbstractGraphObject duplicate()  {

      // The copy re-reads the attack names from the shared data and builds its own chart.
      return new DDOSSummaryPackets( getName(), getData() );
    }

   protected Number getBarValue( int aSeries )  {
      DDOSSummaryData data = (DDOSSummaryData)getData();
      // The index follows mSeriesLabels order, so bar i is the packet count of the i-th attack.
      return data.getPacketsForAttack( mSeriesLabels[aSeries] );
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
     // The footer is always this constant, independent of the name given to the constructor.
     return CHART_TITLE;
   }




}
