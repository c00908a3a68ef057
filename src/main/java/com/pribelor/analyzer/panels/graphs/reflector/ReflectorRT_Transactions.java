/*
 * Draws a line graph of new transactions per second against elapsed time, reading both columns
 * from data that implements RealTimeStatsInterface. The constructor calls create(), which builds
 * the chart from the inner data model. That model reads the outer graph's current data on every
 * call, so it shares that data rather than holding its own.
 */
package com.pribelor.analyzer.panels.graphs.reflector;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.RealTimeStatsInterface;
import com.pribelor.analyzer.panels.graphs.AbstractGraphObject;
import com.pribelor.analyzer.panels.graphs.BaseLineDataModel;
import com.pribelor.analyzer.panels.graphs.BaseLineGraph;

public class ReflectorRT_Transactions extends BaseLineGraph
{
   public static final String CHART_TITLE = "Transactions Per Second";

   private String[] AXIS_LABELS = { "Elapsed Time (Seconds)",
                                    "Transactions/Sec" };

   public ReflectorRT_Transactions(  String name, DataType data )
   {
      super(  name, data );
      create();
   }
   
   public void create()
   {
      // Returns early once a chart exists, so calling create() again does not build a second data
      // source or chart.
      if ( getChart() != null ) return;
      create( new MyDataSource() );
   }

   public AbstractGraphObject duplicate()
   {
      return new ReflectorRT_Transactions(  getName(), getData() );
   }

   protected String[] getAxisLabels()
   {
      return AXIS_LABELS;
   }


   /**
    * An inner class, so each call reaches the enclosing graph's getData() instead of keeping its
    * own copy.
    */
   class MyDataSource extends BaseLineDataModel
   {
      /**
       * One label, so getNumSeries() returns 1, matching the single case that getYSeriesValues
       * handles.
       */
      protected String[]              seriesLabels = { "New" };

      protected double[] getXSeriesValues( int numSeries )
      {
         // Each series uses the same time column for its x values, whatever numSeries is.
         return ((RealTimeStatsInterface)ReflectorRT_Transactions.this.getData()).getTimeColumnAsDoubleArray();
      }

      protected double[] getYSeriesValues( int numSeries )
      {
         RealTimeStatsInterface data = (RealTimeStatsInterface)ReflectorRT_Transactions.this.getData();
         double[] values = null;

         // Only series 0 maps to a column. Any other series number leaves values null.
         switch( numSeries ) {
            case 0 :
               String colName = "New Transactions/Second";
               values = data.getColumnAsDoubleArray( colName, null );
               break;
         }
         return values;
      }

      public int getNumSeries()
      {
         return seriesLabels.length;
      }

      public String[] getSeriesLabels()
      {
         return seriesLabels;
      }
   }

}
