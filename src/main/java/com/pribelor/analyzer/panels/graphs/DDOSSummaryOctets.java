package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.DDOSSummaryData;
import com.pribelor.analyzer.data.DataType;

import java.awt.Color;
import java.util.List;

/**
 * This is the first level of graph for the DDOS summary.  This one shows
 * the octets per attack summed over all interfaces that were scanned by
 * this agent.
 */
public class DDOSSummaryOctets extends BaseBarGraph  {

   protected static final String CHART_TITLE = "DDOS Octet Summary (All Interfaces)";
   protected String[] mSeriesLabels = new String[0];

    /**
     * The cast requires DDOSSummaryData. Labels cover attacks across all interfaces and are set
     * before create builds the chart.
     */
    public DDOSSummaryOctets( String aName, DataType anAbstractData )  {

      super( aName, anAbstractData );

      List l = ((DDOSSummaryData) anAbstractData).getAttackNames();

      String[] stringArray = new String[l.size()];
      mSeriesLabels = (String[]) l.toArray(stringArray);
      create();

    }

    public AbstractGraphObject duplicate()  {

      // The copy keeps the name but rebuilds the labels and chart from the same data.
      return new DDOSSummaryOctets( getName(), getData() );
    }

   protected Number getBarValue( int aSeries )  {
      // The octet total for the attack at this label index is looked up without an interface
      // argument.
      return ((DDOSSummaryData)getData()).getOctetsForAttack( mSeriesLabels[aSeries] );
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
     // The footer is this fixed title whatever aName is passed in.
     return CHART_TITLE;
   }

}
