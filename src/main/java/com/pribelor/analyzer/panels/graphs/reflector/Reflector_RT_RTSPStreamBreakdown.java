/*
 * Line chart of cumulative RTSP stream counts (attempted, successful, unsuccessful and aborted)
 * against elapsed time, from real-time statistics. The constructor triggers the overridden
 * create(), which builds the chart around a new inner MyDataSource unless one already exists. Each
 * series uses the shared time column as X and its own cumulative column as Y, both fetched through
 * the enclosing graph's getData() whenever requested. The four labels and four colours follow the
 * column order.
 */
package com.pribelor.analyzer.panels.graphs.reflector;

import com.pribelor.analyzer.data.DataType;
import com.pribelor.analyzer.data.RealTimeStatsInterface;
import com.pribelor.analyzer.panels.graphs.AbstractGraphObject;
import com.pribelor.analyzer.panels.graphs.BaseLineDataModel;
import com.pribelor.analyzer.panels.graphs.BaseLineGraph;
import com.klg.jclass.chart.ChartDataModel;
import com.klg.jclass.util.legend.JCLegend;

import java.awt.Color;

public class Reflector_RT_RTSPStreamBreakdown extends BaseLineGraph {

   public static String CHART_TITLE = "RTSP Stream Breakdown";

   public static String[] AXIS_LABELS = {"Elapsed Time (Seconds)","RTSP Streams"};
   
   public Reflector_RT_RTSPStreamBreakdown( String name, DataType data )
   {
      super( name, data );
      create();
   }

   public void create()
   {
      // Early return keeps a second create() call from replacing the existing chart and data
      // model.
      if ( getChart() != null )
         return;

      create( new MyDataSource() );
   }

   public AbstractGraphObject duplicate()
   {
      return new Reflector_RT_RTSPStreamBreakdown( getName(), getData() );
   }

   protected String[] getAxisLabels() { return AXIS_LABELS; }

   protected void customizeLegend( JCLegend legend ) {
   	// These anchor and orientation values are repeated unchanged in every real-time breakdown
   	// chart of this package.
   	legend.setAnchor( 17 );
   	legend.setOrientation( 0 );
   }
   
   public Color[] getPlotColors(ChartDataModel model) {
   	// Blue, green, red and yellow map to attempted, successful, unsuccessful and aborted by
   	// position.
   	return new Color[] {Color.blue, Color.green, Color.red,Color.yellow};
   }   

   
   /**
    * Inner data model that reads the outer graph's data. seriesLabels[i] pairs with
    * seriesSourceColumns[i].
    */
   class MyDataSource extends BaseLineDataModel
   {      
      protected String[] seriesLabels = 
      {
    		  "Attempted",
    		  "Successful",
    		  "Unsuccessful",
    		  "Aborted"
      };
      protected String[] seriesSourceColumns =
      {
          "Cumulative Number of Attempted Streams",
          "Cumulative Number of Successful Streams",
          "Cumulative Number of Unsuccessful Streams",
          "Cumulative Number of Aborted Streams"
      };

      protected double[] getXSeriesValues( int series_index )
      {
    	  // The X values are the same time column for all series, since series_index is unused.
    	  return ((RealTimeStatsInterface)Reflector_RT_RTSPStreamBreakdown.this.getData()).getTimeColumnAsDoubleArray();	
      }

      protected double[] getYSeriesValues( int series_index )
      {
    	  // For example, series 0 reads "Cumulative Number of Attempted Streams" and shows as
    	  // "Attempted". Data must implement RealTimeStatsInterface or the cast throws
    	  // ClassCastException.
    	  return ((RealTimeStatsInterface)Reflector_RT_RTSPStreamBreakdown.this.getData()).getColumnAsDoubleArray(this.seriesSourceColumns[series_index],null);    
      }

      public int getNumSeries()
      {
         // Four series, counted from seriesSourceColumns.
         return this.seriesSourceColumns.length;
      }
      
      public String[] getSeriesLabels() { return this.seriesLabels; }
      
   }
   
}
