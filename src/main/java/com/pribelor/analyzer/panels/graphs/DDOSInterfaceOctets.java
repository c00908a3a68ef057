package com.pribelor.analyzer.panels.graphs;

import com.pribelor.analyzer.data.DDOSSummaryData;
import com.pribelor.analyzer.data.DataType;

import java.awt.Color;
import java.util.List;

/**
 * This is the second level of graph for the DDOS summary.  This one shows
 * the octets per attack for a single interface that was scanned by this
 * agent.
 */
public class DDOSInterfaceOctets extends BaseBarGraph  {


   protected static final String CHART_TITLE = "DDOS Octet Summary";
   protected String[] mSeriesLabels = new String[0];
   protected String mInterfaceName = "";

    public static String getTitle( String anInterfaceName )  {
       return "DDOS Octet Summary - " + anInterfaceName;
    }

    /**
     * Field initializers run only after super returns, so mSeriesLabels and mInterfaceName are
     * unset during the superclass constructor. They are filled before create is called.
     */
    public DDOSInterfaceOctets( String aName, String anInterfaceName, DataType anAbstractData )  {

      super( aName, anAbstractData );

      mInterfaceName = anInterfaceName;

      // anAbstractData must be a DDOSSummaryData, or the cast throws ClassCastException. The
      // attack names are limited to this interface.
      List l = ((DDOSSummaryData) anAbstractData).getAttackNames( mInterfaceName );
      String[] stringArray = new String[l.size()];
      mSeriesLabels = (String[]) l.toArray(stringArray);
      create();

    }

    public AbstractGraphObject duplicate()  {

      // The copy re-reads the attack names from the same data object and builds its own chart.
      return new DDOSInterfaceOctets( getName(), mInterfaceName, getData() );
    }

   protected Number getBarValue( int aSeries )  {
      // aSeries indexes mSeriesLabels, so the bar order follows the order of getAttackNames.
      return ((DDOSSummaryData)getData()).getOctetsForAttack( mSeriesLabels[aSeries], mInterfaceName );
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
     // The footer text carries the interface name, for example "DDOS Octet Summary - " followed by
     // it.
     return getTitle( mInterfaceName );
   }

}
