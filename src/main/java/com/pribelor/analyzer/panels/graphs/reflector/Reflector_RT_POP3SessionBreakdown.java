/*
 * Line chart over elapsed time of POP3 session totals (attempted, successful, unsuccessful and
 * aborted), read from real-time statistics. The constructor runs the overridden create(), which
 * wraps a new inner MyDataSource in a chart only if none exists yet. The model pulls X values from
 * the shared time column and Y values for series i from seriesSourceColumns[i], always through the
 * enclosing graph's getData(). Labels and the four plot colours match the columns by index.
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

public class Reflector_RT_POP3SessionBreakdown extends BaseLineGraph {

   public static String CHART_TITLE = "POP3 Session Breakdown";

   public static String[] AXIS_LABELS = {"Elapsed Time (Seconds)","POP3 Sessions"};
   
   public Reflector_RT_POP3SessionBreakdown( String name, DataType data )
   {
      super( name, data );
      create();
   }

   public void create()
   {
      // Once a chart exists this returns without building anything, so a second call leaves the
      // current chart in place.
      if ( getChart() != null )
         return;

      create( new MyDataSource() );
   }

   public AbstractGraphObject duplicate()
   {
      return new Reflector_RT_POP3SessionBreakdown( getName(), getData() );
   }

   protected String[] getAxisLabels() { return AXIS_LABELS; }

   protected void customizeLegend( JCLegend legend ) {
   	// Same anchor and orientation values as the other real-time breakdown charts here.
   	legend.setAnchor( 17 );
   	legend.setOrientation( 0 );
   }
   
   public Color[] getPlotColors(ChartDataModel model) {
   	// Colours by series index: blue attempted, green successful, red unsuccessful, yellow aborted.
   	// A fresh array is built each call.
   	return new Color[] {Color.blue, Color.green, Color.red,Color.yellow};
   }   

   
   /**
    * Reads through the outer graph instance. Entry i of seriesLabels labels the column at entry i
    * of seriesSourceColumns.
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
		  "Total POP3 Sessions Attempted",
		  "Total POP3 Successful Sessions",
		  "Total POP3 Unsuccessful Sessions",
		  "Total POP3 Aborted Sessions"
      };

      protected double[] getXSeriesValues( int series_index )
      {
    	  // Ignores series_index, so every line shares one time axis.
    	  return ((RealTimeStatsInterface)Reflector_RT_POP3SessionBreakdown.this.getData()).getTimeColumnAsDoubleArray();	
      }

      protected double[] getYSeriesValues( int series_index )
      {
    	  // Series 3 reads "Total POP3 Aborted Sessions" and is labelled "Aborted". The cast needs
    	  // RealTimeStatsInterface data.
    	  return ((RealTimeStatsInterface)Reflector_RT_POP3SessionBreakdown.this.getData()).getColumnAsDoubleArray(this.seriesSourceColumns[series_index],null);    
      }

      public int getNumSeries()
      {
         // Four series, counted from the column names.
         return this.seriesSourceColumns.length;
      }
      
      public String[] getSeriesLabels() { return this.seriesLabels; }
      
   }
   
}
